package atg.cim.worker;

import atg.cim.model.SelectProviderOption;

import java.util.List;

/**
 * The number of selections is bounded by minOccurs and maxOccurs. Implementors of setUserSelection
 * enforce the bound and report a breach as ProviderException. SelectProvider defaults both to 1.
 */
public interface ISelectProvider {
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ISelectProvider.java#2 $$Change: 651448 $";
	
	
	/**** Returns true if provideChoices() can supply the choices. ***/
	boolean canProvide();

	/**** Provides the possible choices ***/
	List<SelectProviderOption> provideChoices() throws ProviderException;
	
	/**** Set the options selected by the user. Implementor of the interface 
	 * should check for the maxOccurs and throw exception. ***/
	void setUserSelection(List<SelectProviderOption> pSelection) throws ProviderException;
	
	/**** Set the minimum number of selections a user has to make ***/
	 void setMinOccurs(int pMinOccurs);
	
	/**** Set the maximum number of selections a user can make ***/
	 void setMaxOccurs(int pMaxOccurs);
	
	/**** Get the minimum number of selections a user has to make ***/
	 int getMinOccurs();
	
	/**** Get the maximum number of selections a user can make ***/
	 int getMaxOccurs();
	
	
}
