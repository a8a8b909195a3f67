/*
 * Checks that an entered path is a WebSphere home: it must have a lib folder whose listing
 * contains both j2ee.jar and startup.jar. The framework passes the text through setTextToValidate.
 * canValidate rejects a blank value. validate sets mMessage to success or failure text and returns
 * the result.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

public class WebspherePathInstallationValidator extends Validator implements ITextInputValidator {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebspherePathInstallationValidator.java#2 $$Change: 651448 $";
	
	/**
	 * Each name must appear exactly, with matching case, among the entries of the lib folder for
	 * the path to pass.
	 */
	private static final String[] WEBSPHERE_IDENTIFIER_JARS = {"j2ee.jar", "startup.jar"};
	private String mPath;
	
	/**
	 * Constructor
	 */
	public WebspherePathInstallationValidator(){
	}

	public void setPath(String pPath) {
		// setPath scrubs the slashes on write, while setTextToValidate stores the raw text;
		// getPath scrubs again on read, so a value from either setter is scrubbed before "lib/" is
		// appended.
		mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
	}

	public String getPath() {
		return Util.scrubPathSlashesForDirectoryPath(mPath);
	}

	/**
	 * @param pTextToValidate to the text that we are going to validate
	 */
	public void setTextToValidate(String pTextToValidate) {
		mPath = pTextToValidate;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Validator#canValidate()
	 */
	public boolean canValidate() {
		
		if( Util.isNullOrBlank(mPath)){
			mMessage = "Websphere Home Path can not be null";
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Validator#validate()
	 */
	public boolean validate() throws ValidatorException {
		boolean valid = false;
		// For an entered home path, validate checks the scrubbed path with "lib/" appended.
		String libFolderPath = getPath() + "lib/";
		String successMessage = "Websphere path validated. ";
		String failMessage = "Websphere lib path is not valid : " + libFolderPath;
		
		// A missing lib folder fails at once with the failure message.
		if( !new File(libFolderPath).exists() ){
			mMessage = failMessage;
			return false;
		}
		
		String[] fileNames = getFilesInFolder(libFolderPath);
		// getFilesInFolder returns null when the lib path is not a directory, so that case takes
		// the failure branch.
		if( fileNames != null ){
			// The loop stops at the first jar not found. With j2ee.jar present but no startup.jar,
			// valid turns false on the second pass and the path fails, and an empty lib folder
			// fails on the first pass.
			for( int i = 0; i < WEBSPHERE_IDENTIFIER_JARS.length; i++ )
				{
				valid = contains(fileNames, WEBSPHERE_IDENTIFIER_JARS[i] );
				if( !valid) break;
				}
		}
		else{
			mMessage = failMessage;
			valid = false;
		}
		
		if( valid ){
			mMessage = successMessage;
		}
		else{
			mMessage = failMessage;
		}
		
		return valid;
	}
	
	private String[] getFilesInFolder(String pFolderPath) {
		String[] listOfFiles = null;
		File f = new File(pFolderPath);
		
		if(f.exists() && f.isDirectory()){
			listOfFiles = f.list();
		}
		return listOfFiles;
	}
	
	private boolean contains( String[] pArray, String pValue ){
			boolean found = false;
			// Plain linear scan with exact equals; it returns true at the first matching entry.
			for( int i = 0; i < pArray.length; i++ )
				if ( pArray[i].equals(pValue)) {
					found = true;
					break;
				}
			return found;
	 }
	
}
