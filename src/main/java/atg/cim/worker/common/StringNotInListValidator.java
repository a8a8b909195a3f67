package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.util.List;

/**
 * The StringNotInListValidator class is a type of Validator that determines if
 * a String is not present in a passed List.
 * 
 * 
 */
public class StringNotInListValidator extends Validator implements ITextInputValidator {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/StringNotInListValidator.java#2 $$Change: 651448 $";

	/** The mTextToValidate. */
	protected String mTextToValidate;

	/** The List to compare results with. */
	protected List<String> mListToCheck;

	/**
	 * Gets the text to validate.
	 * 
	 * @return the text to validate
	 */
	public String getTextToValidate() {
		return this.mTextToValidate;
	}

	/**
	 * Gets the list to check.
	 * 
	 * @return the listToCheck
	 */
	public List<String> getListToCheck() {
		return mListToCheck;
	}

	/**
	 * Sets the list to check.
	 * 
	 * @param pListToCheck
	 *            the listToCheck to set
	 */
	public void setListToCheck(List<String> pListToCheck) {
		this.mListToCheck = pListToCheck;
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

		// validate the text
		if (Util.isNullOrBlank(this.getTextToValidate())) {
			mMessage = "Cannot validate with blank text.";
			return false;
		}
		// validate the list
		if (this.getListToCheck() == null) {
			// Both the text and the list are required. validate calls contains on the list without
			// a null check.
			mMessage = "Cannot validate with null list.";
			return false;
		}
		return true;
	}
	
	/**
	 * Compares the list of string to check
	 * 
	 * @return a boolean value indicating if the string is not found. This is
	 * an invoked method and should not be called by the client.
	 */
	public boolean validate() throws ValidatorException {

        // check to make sure the text value is not blank
        if (Util.isNullOrBlank(this.getTextToValidate())) {

            // validate checks again and fails on blank text instead of looking it up in the list.
            this.mMessage = this.getMsgResource(
                    "StringNotInListValidator.failMessage", this.mTextToValidate);

            return false;
        }

        // now check to see if the string is in the list
        if(!this.getListToCheck().contains(this.getTextToValidate())) {

                // contains uses exact, case-sensitive equals, so "abc" passes against a list
                // holding "ABC". An empty list passes any non-blank text.
                this.mMessage = this.getMsgResource(
                        "StringNotInListValidator.passMessage", this.mTextToValidate);

                return true;
        	}

            this.mMessage = this.getMsgResource(
                    "StringNotInListValidator.failMessage", this.mTextToValidate);

            return false; 
            
        }

}
