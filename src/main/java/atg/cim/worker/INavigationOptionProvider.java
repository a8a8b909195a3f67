package atg.cim.worker;

import atg.cim.model.NavigationOption;

import java.util.List;

/**
 * The interface implemented by a class which provides custom navigation
 * options.
 */
public interface INavigationOptionProvider {
  
  /**
   * The class version details.
   */
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/INavigationOptionProvider.java#2 $$Change: 651448 $";  
			/*** Use to return the custom definitions of a button ***/
			List<NavigationOption> provide();
			
}
