package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * The SuffixValidator class is a type of Validator that checks that a text ends with a certain suffix.
 * 
 * 
 */
public class SuffixValidator extends Validator implements ITextInputValidator {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/SuffixValidator.java#2 $$Change: 651448 $";

	/** The mTextToValidate. */
	protected String mTextToValidate;

    /**
     * @param pSuffix the suffix to set
     */
    public void setSuffix(String pSuffix) {
        this.mSuffix = pSuffix;
    }

    /**
     * @return the suffix
     */
    public String getSuffix() {
        return mSuffix;
    }

    /**
     * @param pIgnoringCase the ignoringCase to set
     */
    public void setIgnoringCase(boolean pIgnoringCase) {
        this.mIgnoringCase = pIgnoringCase;
    }

    /**
     * @return the ignoringCase
     */
    public boolean isIgnoringCase() {
        return mIgnoringCase;
    }

    String mSuffix;
    boolean mIgnoringCase;

	/**
	 * Gets the text to validate.
	 * 
	 * @return the text to validate
	 */
	public String getTextToValidate() {
		return this.mTextToValidate;
	}

	/**
	 * Sets the text to validate.
	 * 
	 * @param pTextToValidate
	 *            the text to validate
	 */
	public void setTextToValidate(String pTextToValidate) {
		this.mTextToValidate = pTextToValidate;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Validator#canValidate()
	 */
	@Override
	public boolean canValidate() {

		// validate the suffix
		if (this.getSuffix() == null) {
			// Only the suffix is required here; blank text is rejected later by validate. An empty
			// suffix matches any non-blank text.
			mMessage = "No suffix set.";
			return false;
		}

		return true;
	}
	
	/**
	 * Checks for the existence of the suffix from the String to Check.
	 * 
	 * @return a boolean value indicating if the text ends with the suffix. This is an invoked 
	 * method and should not be called by the client.
	 */
	public boolean validate() throws ValidatorException {

        boolean bSuccess;

        // check to make sure the text value is not blank
        if (Util.isNullOrBlank(this.getTextToValidate())) {

            // Blank text always fails, whatever the suffix is.
            this.mMessage = this.getMsgResource(
                    "SuffixValidator.failMessage", this.mTextToValidate, this.getSuffix());

            return false;
        }

        // now check the suffix
        String strSuffix = this.getSuffix();
        String strValue = this.getTextToValidate();
      
        if (this.isIgnoringCase()) {
        	// When ignoring case, both strings are lower-cased in the default locale. Example:
        	// "App.JAR" then matches the suffix ".jar".
        	strSuffix = strSuffix.toLowerCase();
        	strValue = strValue.toLowerCase();
        }
        
        if (strValue.endsWith(strSuffix)) {

            this.mMessage = this.getMsgResource("FileExistsValidator.passMessage",
                            this.mTextToValidate, this.getSuffix());

            bSuccess = true;

        } else {

            // create a fail message via the super method

            this.mMessage = this.getMsgResource(
                    "SuffixValidator.failMessage", this.getTextToValidate(), this.getSuffix());

            bSuccess = false;
        }

		return bSuccess;
	}

}
