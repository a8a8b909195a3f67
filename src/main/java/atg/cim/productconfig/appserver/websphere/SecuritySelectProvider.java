/*
 * Offers the two WebSphere security choices, Enabled and Disabled, to a select input and
 * preselects whichever one matches the "wasSecurity" property already stored on the product
 * context's app server selection. When the user answers, it records the id of the chosen option in
 * this instance's own field. provideChoices only reads the shared selection and setUserSelection
 * only writes local state, so the two can be called in either order.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

public class SecuritySelectProvider extends SelectProvider {

	//-----------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/SecuritySelectProvider.java#2 $$Change: 651448 $";
		
	/**
	 * Id of the last option seen as selected; it stays empty until setUserSelection finds a
	 * selected choice.
	 */
	private String mWasSecurity = "";

	@Override
	public boolean canProvide() {
			return true;
	}

	@Override
	public List<SelectProviderOption> provideChoices() throws ProviderException {
		AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
			List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(2);
			
			String wasSecurity = appServerSelection.getProps().getProperty("wasSecurity");

			SelectProviderOption spo = new SelectProviderOption("Enabled", "Enabled");
				// Calling equals on the constant handles a missing property: if "wasSecurity" is
				// null or some other text, neither option is preselected.
				if( "Enabled".equals( wasSecurity ) ) spo.setSelected( true );
				choices.add( 0, spo );
			
			spo = new SelectProviderOption("Disabled", "Disabled");
				if( "Disabled".equals( wasSecurity ) ) spo.setSelected( true );
				choices.add( 1, spo );
			
			return choices;
	}

	@Override
	public void setUserSelection(List<SelectProviderOption> pChoices)
			throws ProviderException {
		if(pChoices == null){
				return;
		}
		// If several options are marked selected, the last one wins; if none is, the stored value
		// is left as it was.
		for(SelectProviderOption option : pChoices) {
				if(option.isSelected()){
					setWasSecurity(option.getId());
				}
		}
	}

	public void setWasSecurity(String pWasSecurity) {
			mWasSecurity = pWasSecurity;
	}
	
	public String getWasSecurity() {
			return mWasSecurity;
	}

}
