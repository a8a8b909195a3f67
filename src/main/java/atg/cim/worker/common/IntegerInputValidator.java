package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Validates integer inputs <p>
 * Also responsible for determining if it is an integer
 * @beaninfo description: Ensure a number is an integer.
 */
public class IntegerInputValidator extends Validator implements ITextInputValidator {
    /**
     * Constant to hold class version ID.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/IntegerInputValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    private String mTextToValidate = null;

    /**
     * Sets the text to validate.
     * 
     * @param pTextToValidate The text to validate.
     */
    @Override
    public void setTextToValidate(String pTextToValidate) {
        mTextToValidate = pTextToValidate;
    }

    /**
     * Gets the text to validate.
     * 
     * @return the text to validate.
     */
    public String getTextToValidate() {
        return mTextToValidate;
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean canValidate() {
        return true;
    }

    /**
     * Checks to see if string contains an integer
     * 
     * @throws ValidatorException
     */
    @Override
    public boolean validate() throws ValidatorException {
        // Null or blank text fails here, before parsing, with its own message.
        if (Util.isNullOrBlank(mTextToValidate)) {
            mMessage = "Number can't be blank";
            return false;
        }
        try {
            // Integer.parseInt accepts an optional leading sign but rejects surrounding spaces and
            // values outside the int range. So "-7" passes, while " 7" and "2147483648" fail.
            Integer.parseInt(mTextToValidate);
            return true;
        } catch (NumberFormatException e) {
            // failed to parse
        }
        mMessage = mTextToValidate + " is not a valid integer"; //$NON-NLS-1$
        return false;
    }
}
