package atg.cim.worker.common;

import atg.cim.worker.ValidatorException;

/**
 * Used to validate inputs that must be non-negative (and integral) numbers.
 * 
 * @beaninfo description: Ensure a number is a positive integer.
 */
public class PositiveIntegerInputValidator extends IntegerInputValidator {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/PositiveIntegerInputValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    /**
     * Validates that the text is a non-negative integer
     * 
     * @return true if valid, or false if not.
     * @throws ValidatorException
     */
    @Override
    public boolean validate() throws ValidatorException {

        int value;
        if (!super.validate()) {
            return false;
        }
        try {
            // The text is parsed again because the parent does not keep the parsed value.
            value = Integer.parseInt(getTextToValidate());
        } catch (NumberFormatException e) {
            // failed to parse
            mMessage = getTextToValidate() + " is not a valid integer"; //$NON-NLS-1$
            return false;
        }
        // Zero passes because only values below zero are rejected: "0" is valid and "-1" fails.
        if (value < 0) {
            mMessage = "Number must be positive"; //$NON-NLS-1$
            return false;
        }
        return true;
    }

}
