/*
 * Accepts text only when it is non-blank and has no whitespace character. The class implements
 * ITextInputValidator directly instead of extending Validator. It therefore keeps its own mMessage
 * and looks up its pass and fail messages in the atg.cim.BaseResources bundle through
 * ResourceUtils. canValidate always returns true, so all checking happens in validate.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.ResourceUtils;

import java.util.ResourceBundle;

/**
 * Validate to check if user input has whitespace characters.If user input has whitespace characters return message otherwise success message.
 * 
 * 
 */

public class NoWhiteSpaceInputValidator implements ITextInputValidator {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/NoWhiteSpaceInputValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    /**
     * The list of base resources.
     */
    public static final ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.BaseResources");

    /**
     * Has package-private access, as does mMessage below, and stays null until set.
     */
    String mTextToValidate;

    /**
     * Stays null until validate runs, so getMessage returns null before the first call.
     */
    String mMessage;

    /**
     * @see atg.cim.worker.ITextInputValidator#getTextToValidate()
     */
    public String getTextToValidate() {
        return mTextToValidate;
    }

    /**
     * @see atg.cim.worker.ITextInputValidator#setTextToValidate(java.lang.String)
     */
    @Override
    public void setTextToValidate(String pTextToValidate) {
        mTextToValidate = pTextToValidate;
    }

    /**
     * @see atg.cim.worker.IValidator#canValidate()
     */
    @Override
    public boolean canValidate() {

        return true;
    }

    /**
     * @see atg.cim.worker.IValidator#validate()
     */
    @Override
    public boolean validate() throws ValidatorException {
        // Becomes the return value: it stays true when no whitespace is found and becomes false at
        // the first whitespace character.
        boolean isTextContainWhiteSpace = true;
        // Null or blank text gets the same fail message as text that contains whitespace.
        if (Util.isNullOrBlank(mTextToValidate)) {
            mMessage = ResourceUtils.getMsgResource("NoWhiteSpaceValidator.failMessage", "atg.cim.BaseResources", sResourceBundle,
                                                    new String[] { mTextToValidate });
            return false;
        } else {
            int length = mTextToValidate.length();
            char c = ' ';
            // Stops at the first whitespace character; for "my module" the loop ends at index 2.
            // Character.isWhitespace also catches tabs and line breaks.
            for (int i = 0; i < length; i++) {
                c = mTextToValidate.charAt(i);
                if (Character.isWhitespace(c)) {
                    isTextContainWhiteSpace = false;
                    mMessage = ResourceUtils.getMsgResource("NoWhiteSpaceValidator.failMessage", "atg.cim.BaseResources",
                                                            sResourceBundle, new String[] { mTextToValidate });
                    return isTextContainWhiteSpace;
                }
            }
        }
        // Reached only after every character has been scanned without finding whitespace.
        mMessage = ResourceUtils.getMsgResource("NoWhiteSpaceValidator.passMessage", "atg.cim.BaseResources", sResourceBundle,
                                                new String[] { mTextToValidate });
        return isTextContainWhiteSpace;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
