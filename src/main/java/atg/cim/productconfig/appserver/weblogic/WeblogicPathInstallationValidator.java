/*
 * Decides whether a directory is a WebLogic home by checking that its server/lib subdirectory
 * exists and lists every name in WEBLOGIC_IDENTIFIER_JARS. The path arrives either through
 * setPath, which scrubs it, or through setTextToValidate, which stores it raw. getPath scrubs
 * again on read, so both routes give validate the same directory form. Because canValidate returns
 * true unconditionally, the blank-path check happens inside validate. The verdict is left in
 * mMessage.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * This validator checks for existence of weblogic installation path by querying
 * for the existence of {@code weblogic.jar} in {@code server/lib} directory
 * under weblogic installation path
 * 
 */
public class WeblogicPathInstallationValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicPathInstallationValidator.java#2 $$Change: 651448 $";

	/**
	 * Each name must appear exactly (case-sensitive) in the listing of server/lib for the path to
	 * pass.
	 */
	private static final String[] WEBLOGIC_IDENTIFIER_JARS = {"weblogic.jar"};
	private String mPath;
	   
    public void setPath(String pPath) {
   	 mPath = Util.scrubPathSlashesForDirectoryPath(pPath); 
   }

    public String getPath() {
   	 return Util.scrubPathSlashesForDirectoryPath(mPath);
   }
	
	public boolean canValidate() {
		return true;
	}

	public boolean validate() throws ValidatorException {
		boolean valid = false;
		
		 if (Util.isNullOrBlank(mPath)) {
	        	mMessage ="Weblogic Home Path can not be null";
	        	return false;
	        }
                 
         // No separator is inserted, so the scrubbed path is expected to end in one; for example,
         // /opt/wl/ gives /opt/wl/server/lib/.
         String libFolderPath = getPath() + "server/lib/";
		
		String successMessage = "Weblogic path validated. ";
		String failMessage = "Weblogic lib path is not valid : " + libFolderPath;

		if (!(new File(libFolderPath).exists())) {
			mMessage = failMessage;
			return false;
		}

		// A null listing means the path exists but is not a directory, or the listing itself
		// failed.
		String[] fileNames = getFilesInFolder(libFolderPath);
		if (fileNames != null) {
			// Stops at the first missing jar and appends its name to failMessage; with the single
			// identifier, the result is simply whether weblogic.jar is listed.
			for( int i = 0; i < WEBLOGIC_IDENTIFIER_JARS.length; i++) {
				valid = contains(fileNames, WEBLOGIC_IDENTIFIER_JARS[i]);
				if( !valid ) {
					failMessage += "\n"+WEBLOGIC_IDENTIFIER_JARS[i]+" does not exist.";
					break;
				}
			}		
		} else {
			mMessage = failMessage;
			valid = false;
		}
		if (valid) {
			mMessage = successMessage;
		} else {
			mMessage = failMessage;
		}
		return valid;
	}
	
	/**
	 * Returns null unless the path is an existing directory; File.list can also return null on an
	 * I/O error.
	 */
	private String[] getFilesInFolder(String pFolderPath) {
		File dir = new File(pFolderPath);
		if( dir.exists() &&  dir.isDirectory()) {
			return dir.list();
		}else{
			return null;
		}
	}
	
	/**
	 * Linear scan using exact String equality, returning false for an empty array.
	 */
	private boolean contains(String[] pArray, String pValue) {
		boolean found = false;
		for (int i = 0; i < pArray.length; i++) {
			if (pArray[i].equals(pValue)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Stores the text unscrubbed; getPath applies the scrubbing when validate reads it.
	 */
	public void setTextToValidate(String pTextToValidate) {
		mPath = pTextToValidate;
		
	}
}
