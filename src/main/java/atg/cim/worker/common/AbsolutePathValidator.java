/*
 * Checks that a path string is absolute according to java.io.File, without touching the file
 * system. canValidate rejects a null or blank path first. validate then builds a File and, when
 * the path is relative, stores a failure message in the inherited mMessage, which getMessage
 * returns.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

public class AbsolutePathValidator extends Validator implements ITextInputValidator {

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/AbsolutePathValidator.java#2 $$Change: 651448 $";

	private String mFilePath;
	
	public void setFilePath(String pFilePath)
	{
		mFilePath = pFilePath;
	}
	
	public String getFilePath()
	{
		return mFilePath;
	}
	
	/**
	 * Text input is written to the same field as setFilePath, so whichever setter runs last
	 * decides what gets validated.
	 */
	public void setTextToValidate(String pTextToValidate) {
		mFilePath = pTextToValidate;
	}

	@Override
	public boolean canValidate() {

        if (Util.isNullOrBlank(mFilePath)) {

            mMessage = "Cannot validate as path is null or blank" + mFilePath;

            return false;
        }

        return true;
	}

	@Override
	public boolean validate() throws ValidatorException {
		
		File file = new File(mFilePath);
		
		// On Unix-style systems "/opt/app" passes and "opt/app" fails. The rule is the platform's
		// own, so a path that is absolute on one OS may be relative on another.
		if (!file.isAbsolute())
		{
			mMessage = "\"" + mFilePath + "\" must be an absolute path.";
			return false;
		}
		
		System.out.println("Returning true");
		
		return true;
	
	}

	@Override
	public String getMessage() {
		return mMessage;
	}
	
	
	
}
