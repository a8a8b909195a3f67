/*
 * Confirms that a path names an existing directory on the file system. canValidate always allows
 * the check, so validate handles a null or blank path itself by failing. Every outcome stores a
 * message built from the FileExistsValidator resource keys, with the path as the argument.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validates that a directory exists on the file system
 * by using a File object
 * 
 */
public class DirectoryExistsValidator extends Validator implements ITextInputValidator {
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/DirectoryExistsValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 
	
	protected String mAbsPath;
	
	public DirectoryExistsValidator() {
	}
	
	public String getAbsPath()
	{
		return mAbsPath;
	}

	
	public void setAbsPath(String pAbsPath)
	{
		mAbsPath = pAbsPath;
	}
		
	/**
	 * Writes the same field as setAbsPath, so whichever setter runs last decides what gets
	 * validated.
	 */
	public void setTextToValidate(String pTextToValidate) {
		mAbsPath = pTextToValidate;
	}
	
	public boolean canValidate()
	{
		return true;
	}

	
	@Override
	public boolean validate() throws ValidatorException {
		
		// path must be set
		if (Util.isNullOrBlank(mAbsPath))
		{
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPath );
			return false;
		}
		
	    File file = new File(mAbsPath);  
	    // File.isDirectory already returns false for a missing path. A regular file at the path
	    // fails the check.
	    boolean found = file.exists() && file.isDirectory();
		
	    if(found)
	    {
			mMessage = getMsgResource("FileExistsValidator.passMessage", mAbsPath );
		}
		else
		{
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPath );
		}

	    return found;
	}
}
