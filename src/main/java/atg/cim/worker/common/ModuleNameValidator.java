package atg.cim.worker.common;

import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Checks to see if a string is the name of a known module.
 * 
 *@beaninfo description: Check if a string is an existing module name.
 */
public class ModuleNameValidator extends Validator implements ITextInputValidator {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/ModuleNameValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    /**
     * The text to be validated.
     */
    protected String mTextToValidate;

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
     * @return true if the text to validate field is set, otherwise false with a message.
     */
    @Override
    public boolean canValidate() {
        // Blank text is rejected here. validate checks again, so it still fails cleanly when
        // called without canValidate.
        if(Util.isNullOrBlank(getTextToValidate())) {
            mMessage = "No text to validate set.";
            return false;
        }
        return true;

    }

    /**
     * @see atg.cim.worker.IValidator#validate()
     */
    @Override
    public boolean validate() throws ValidatorException {

        if(Util.isNullOrBlank(getTextToValidate())) {
            mMessage = getMsgResource("ModuleNameValidator.failMessage", mTextToValidate); //$NON-NLS-1$
            return false;
        }
   
        // A new module manager is built on each call from the session's Dynamo root and temp
        // directory, so no module state is kept between validations.
        SearchPathLocalAppModuleManager moduleManager = 
            new SearchPathLocalAppModuleManager(
                    SessionContext.getDynamoRoot(), new File(SessionContext.getTempDirectory()));

        boolean bSuccess;
        try {
            // A null result means the name is unknown. An AppLauncherException is logged and
            // treated as a failed validation rather than rethrown.
            AppModule foundModule = moduleManager.findModule(getTextToValidate());
            if(foundModule != null) {
                mMessage = getMsgResource("ModuleNameValidator.passMessage", mTextToValidate); //$NON-NLS-1$
                bSuccess = true;
            } else {
                mMessage = getMsgResource("ModuleNameValidator.failMessage", getTextToValidate()); //$NON-NLS-1$
                bSuccess = false;
            }
        } catch (AppLauncherException e) {
            mMessage = getMsgResource("ModuleNameValidator.failMessage", getTextToValidate()); //$NON-NLS-1$
            SessionContext.getLogger().logError(
                    "There was an error using the module manager.", e);
            bSuccess = false;
        }

        return bSuccess;
    }

}
