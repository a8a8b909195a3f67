/*
 * Checks that a piece of text contains only letters and digits, producing a localized message from
 * the atg.cim.BaseResources bundle on both pass and failure. The caller sets the text, then calls
 * canValidate, which rejects null or empty input. It then calls validate, which hands the
 * character test to StringUtils.isAlphaNumOnly. getMessage reports whatever the last of those two
 * calls stored.
 */
package atg.cim.worker.common;

import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.ResourceBundle;

// Worker will call canValidate() initially to validate whether the worker can be
// executed with given data. If canValidate() returns true, validate() method will be called.
public class AllowOnlyAlphaNumericInputValidator implements ITextInputValidator {
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/AllowOnlyAlphaNumericInputValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 

	/**
	 * The bundle is loaded once when the class initializes. If it cannot be found,
	 * ResourceBundle.getBundle throws MissingResourceException and loading this class fails.
	 */
	public static final ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.BaseResources");

	String mTextToValidate;
	String mMessage;
	
	
    public String getTextToValidate()
    {
        return mTextToValidate;
    }
    
    
    public void setTextToValidate(String pText)
    {
    	mTextToValidate = pText;
    }
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.IValidator#canValidate()
	 */
	public boolean canValidate() {
		
		// Only null and "" are rejected here, so whitespace-only text passes on to validate.
		if( mTextToValidate == null || mTextToValidate.equals("")) {
            // Empty input reuses the fail message, with the text itself, possibly null, as its
            // single argument.
            mMessage =   ResourceUtils.getMsgResource( "AllowOnlyAlphaNumericValidator.failMessage", "atg.cim.BaseResources", sResourceBundle, 
                   	new String[] {mTextToValidate } );
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.IValidator#validate()
	 */
	public boolean validate() throws ValidatorException {
		boolean isAlphaNumeric = (StringUtils.isAlphaNumOnly(mTextToValidate));
		if(isAlphaNumeric) {
            // A message is stored on both outcomes, so after validate, getMessage never returns
            // the text left by canValidate.
            mMessage = ResourceUtils.getMsgResource( "AllowOnlyAlphaNumericValidator.passMessage", "atg.cim.BaseResources", sResourceBundle, 
            	new String[] {mTextToValidate } );
		}
		else {
            mMessage =   ResourceUtils.getMsgResource( "AllowOnlyAlphaNumericValidator.failMessage", "atg.cim.BaseResources", sResourceBundle, 
            		new String[] {mTextToValidate } );
		}
		return isAlphaNumeric;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.IValidator#getMessage()
	 */
	public String getMessage() {
		return mMessage;
	}

}
