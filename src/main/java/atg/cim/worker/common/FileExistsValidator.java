/*
 * Confirms that a path names an existing regular file. canValidate always allows the check.
 * validate fails a null or blank path; otherwise it tests the path with File and stores a pass or
 * fail message from resources, with the path as the argument. CheckJarFileContentsValidator calls
 * this validate first and reads the path through getAbsPathToFile.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validates that a file exists on the file system
 * by using a File object
 * 
 */
public class FileExistsValidator extends Validator implements ITextInputValidator {
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/FileExistsValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 
	
	/**
	 * Protected so subclasses can read it directly. It is set by either setAbsPathToFile or
	 * setTextToValidate.
	 */
	protected String mAbsPathToFile;
	
	public FileExistsValidator() {
	}
	
	public String getAbsPathToFile()
	{
		return mAbsPathToFile;
	}

	
	public void setAbsPathToFile(String pAbsPathToFile)
	{
		mAbsPathToFile = pAbsPathToFile;
	}
		
	public void setTextToValidate(String pTextToValidate) {
		mAbsPathToFile = pTextToValidate;
	}
	
	public boolean canValidate()
	{
		return true;
	}

	
	@Override
	public boolean validate() throws ValidatorException {
		
		// path must be set
		if (Util.isNullOrBlank(mAbsPathToFile))
		{
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPathToFile );
			return false;
		}
		
	    File file = new File(mAbsPathToFile);  
	    // A directory at the path fails, because isFile returns false for it.
	    boolean found = file.exists() && file.isFile();
		
	    if(found)
	    {
			mMessage = getMsgResource("FileExistsValidator.passMessage", mAbsPathToFile );
		}
		else
		{
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPathToFile );
		}

	    return found;
	}
}
