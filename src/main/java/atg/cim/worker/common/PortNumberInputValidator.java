package atg.cim.worker.common;

import atg.cim.worker.ValidatorException;

/**
 * Validates user input for a port number. If input not a valid port number, it returns fail message.
 * 
 * @beaninfo description: Ensures a number is a possible TCP port number.
 */
public class PortNumberInputValidator extends PositiveIntegerInputValidator {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/PortNumberInputValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    /**
     * The lowest accepted port number.
     */
    private final static int MIN_PORT_RANGE = 1;

    /**
     * The highest accepted port number.
     */
    private final static int MAX_PORT_RANGE = 65535;

    /**
     * Validate to check if user input is valid port number
     * 
     * @return true if it's a valid port number, otherwise false.
     * @throws ValidatorException
     */
    @Override
    public boolean validate() throws ValidatorException {
        int portNo;
        // The parent chain already rejects blank, non-integer and negative input, so the catch
        // below only guards the second parse.
        if (!super.validate()) {
            return false;
        }
        try {
            portNo = Integer.parseInt(getTextToValidate());
            // Both bounds are inclusive, so "1" and "65535" pass. "0", which the parent accepts,
            // and "65536" both fail with the range message.
            if (portNo >= MIN_PORT_RANGE && portNo <= MAX_PORT_RANGE) {
                mMessage = getMsgResource("PortNumberStringValidator.passMessage", getTextToValidate()); //$NON-NLS-1$
                return true;
            } else {
                mMessage = getMsgResource("PortNumberStringValidator.failRange", getTextToValidate(), Integer.toString(MIN_PORT_RANGE), //$NON-NLS-1$
                                          Integer.toString(MAX_PORT_RANGE));
                return false;
            }
        } catch (NumberFormatException nfe) {
            // failed to parse
            mMessage = getMsgResource("PortNumberStringValidator.failRange", getTextToValidate(), Integer.toString(MIN_PORT_RANGE), //$NON-NLS-1$
                                      Integer.toString(MAX_PORT_RANGE));
            return false;
        }
    }

}
