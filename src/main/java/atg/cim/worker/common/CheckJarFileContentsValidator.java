/*
 * Extends the file-exists check to confirm that a zip or jar archive opens and contains expected
 * entries. validate first runs the parent check, then opens the archive as a ZipFileSystem and
 * looks up each path a subclass supplies. A subclass can relax the rule from "all paths required"
 * to "at least one present". Every outcome stores a message through overridable hooks, and an
 * opened archive is closed before returning.
 */
package atg.cim.worker.common;

import atg.cim.worker.ValidatorException;
import atg.vfs.VirtualFile;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;

/**
 * Validates that a zip/jar file specified by filepath property 
 * exists and contains entries specified by paths property.
 * 
 */
public abstract class CheckJarFileContentsValidator extends FileExistsValidator
{
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CheckJarFileContentsValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 

	
	/**
	 * Must not return null, because validate iterates over it directly. An empty array means only
	 * the opening of the archive is checked.
	 */
	protected abstract String[] getPathsInJarToValidate();
	
	/**
	 * Overriding this to return false tolerates missing entries, as long as at least one listed
	 * path is present.
	 */
	protected boolean isRequireAllPathsInJar()
	{
	    return true;
	}
	
	protected String getCouldNotOpenFileFailureMessage()
	{
		return "File '" + getAbsPathToFile() + "' could not be opened as a zip or jar file.";
	}
	
	protected String getMissingContentsFailureMessage()
	{
	    return "File '" + getAbsPathToFile() + "' does not appear to have the correct contents.";
	}
	
	protected String getSuccessMessage()
	{
		return "File '" + getAbsPathToFile() + "' exists and appears to have correct contents.";
	}
	

  	@Override
	public boolean validate() throws ValidatorException {
  		// When the parent check fails, the parent's failure message is kept and the archive is
  		// never opened.
  		if (!super.validate()) return false;		
  		
  		ZipFileSystem zfs = null;
  		try
  		{
			zfs = new ZipFileSystem(new File(getAbsPathToFile())) ;
			String[] paths = getPathsInJarToValidate();
			
			boolean bFoundOne = false;
			
			// Example with paths {"a","b"} where only "a" exists: in all-required mode the lookup
			// of "b" fails at once; in any-one mode "a" sets bFoundOne and the check passes.
			for(String strPath : paths)
			{
				// lookup path in jar
                VirtualFile vf = zfs.getFile(strPath);
                if (vf == null || !vf.exists()) {
                	if (isRequireAllPathsInJar())
                	{
                		mMessage = getMissingContentsFailureMessage();
                		return false;
                	}
                }
                else
                {
                	bFoundOne = true;
                }
			}
			
			// This catches any-one mode when nothing matched. The length guard lets an empty path
			// list pass.
			if ((paths.length > 0) && (!bFoundOne))
			{
				mMessage = getMissingContentsFailureMessage();
				return false;
			}
		}
  		catch (IOException e) 
		{	
  			// Reached when opening the archive or looking up an entry throws IOException.
  			mMessage = getCouldNotOpenFileFailureMessage();
  			return false;
		}
  		finally
  		{
  			// close it
  			if (zfs != null)
  			{
  				try
  				{
  					// Close failures are swallowed so they cannot replace the validation result
  					// already decided.
  					zfs.close();
  				}
  				catch (IOException e)
  				{
  					// ignore
  				}
  			}
  		}		
		mMessage = getSuccessMessage();		
	    return true;
	}
}
