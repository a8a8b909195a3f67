/*
 * Rejects text that is null or blank as judged by Util.isNullOrBlank. canValidate always lets the
 * check run, so the emptiness test lives in validate, which sets a fixed English failure message.
 * A passing run leaves mMessage unchanged from before.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;

import java.util.ResourceBundle;

/**
 * Text fields cannot be empty.
 */

public class CannotBeBlankValidator implements ITextInputValidator {

	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CannotBeBlankValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$    

	/**
	 * The bundle is loaded at class initialization, but neither method shown here reads it.
	 */
	public static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.BaseResources");	
	
	String mTextToValidate;
	String mMessage;	
	
    public String getTextToValidate()
    {
    	return mTextToValidate;
    }
    

    public void setTextToValidate(String pTextToValidate)
    {
    	mTextToValidate = pTextToValidate;
    }
	
	public boolean canValidate() {		
		return true;
	}
		
	public boolean validate() throws ValidatorException {		
	    
		// Blank as judged by Util.isNullOrBlank, not only the empty string.
		if (Util.isNullOrBlank(mTextToValidate))
		{
			
		    mMessage =   "Input field cannot be left blank";
			
		    return false;
		}
						
	    return true;		
	    
	}
	

	public String getMessage() {
		return mMessage;
	}

	
}
