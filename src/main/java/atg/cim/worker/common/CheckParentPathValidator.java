/*
 * Checks that the parent directory of a given path exists as a directory, without requiring the
 * path itself to exist. canValidate rejects a null or blank path. validate derives the parent with
 * File.getParent and tests it on the file system.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

public class CheckParentPathValidator extends Validator implements ITextInputValidator {

	public static String CLASS_VERSION = 
			"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CheckParentPathValidator.java#2 $$Change: 651448 $";

	/**
	 * Holds the parent computed by the most recent validate call.
	 */
	String newPath;
	private String mFilePath;
	
	public void setFilePath(String pFilePath)
	{
		mFilePath = pFilePath;
	}
	
	public String getFilePath()
	{
		return mFilePath;
	}
	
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
		// For "/opt/app/conf.xml" the parent is "/opt/app". For a bare name such as "conf.xml" it
		// is null, and validate returns false without setting a message.
		newPath = file.getParent();
		
		if (!Util.isNullOrBlank(newPath)) {
		    
		    // check for directory
	        File f = new File(newPath);
	        
	        if(!f.isDirectory()) {
	            mMessage = "Not a valid path" + mFilePath;
	    		return false;
	        }
	        // On success, mMessage is left as it was.
	        return true;
	    }

		return false;
	
	}

	@Override
	public String getMessage() {
		return mMessage;
	}
	
}
