package atg.cim.worker.common;

import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *  A SelectProvider that provides a Yes and a No choice. The user's choice is cached
 *  and can be checked by the {@link #isChoice()} method. The property name of the
 *  choice is "yes". 
 *  
 *
 */
public class YesNoSelectProvider extends SelectProvider  {

	/** The version for this class */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/YesNoSelectProvider.java#2 $$Change: 651448 $";
	
	/** boolean for whether or not the user selected Yes */
	private boolean mChoice ;
	
	/**
	 * Gets the user's choice
	 * 
	 * @return the user's choice
	 */
	public boolean isChoice() {
		// This is false until setUserSelection or setChoice runs, whatever mDefaultYes is set to.
		return mChoice;
	}

	/**
	 * Sets the user's choice
	 * 
	 * @param pChoice the user's choice
	 */
	public void setChoice(boolean pChoice) {
		this.mChoice = pChoice;
	}
	
	/** boolean for the default choice; defaults to true (Yes) */
	private boolean mDefaultYes = true;	
	
	/** The List of choices */
	private List<SelectProviderOption> mChoices ;
	
	/**
	 * Checks if is deafault yes.
	 * 
	 * @return true, if is deafault yes
	 */
	public boolean isDefaultYes() {
		return mDefaultYes ;
	}
	
	/**
	 * Sets the default yes.
	 * 
	 * @param pDefaultYes boolean for the default choice
	 */
	public void setDefaultYes(boolean pDefaultYes) {
		mDefaultYes = pDefaultYes ;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.SelectProvider#canProvide()
	 */
	public boolean canProvide() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.SelectProvider#provideChoices()
	 */
	public List<SelectProviderOption>  provideChoices() throws ProviderException {
		// The list is rebuilt on each call. Index 0 is always Yes and index 1 is always No, and
		// exactly one is preselected from mDefaultYes.
		mChoices = new ArrayList<SelectProviderOption>(2);
		mChoices.add(0, new SelectProviderOption("yes", "Yes",
					 "Y", mDefaultYes));
		mChoices.add(1, new SelectProviderOption("no", "No",
				 "N", !mDefaultYes));
		return mChoices ;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.SelectProvider#setUserSelection(java.util.List)
	 */
	public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
			mChoices = pChoices;
			// This depends on the order from provideChoices: the choice is true only when the
			// first option is selected. An empty list throws here.
			if(mChoices.get(0).isSelected()) {
				mChoice = true;
			} else {
				mChoice = false ;
			}
	}
	

}
