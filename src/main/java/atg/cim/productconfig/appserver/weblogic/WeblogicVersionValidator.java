/*
 * Reads the Implementation-Version attribute from the main manifest attributes of
 * server/lib/weblogic.jar under a WebLogic home, and passes when that value starts with the
 * configured supported version. canValidate requires a non-blank path that exists on disk and a
 * non-blank supported version. validate returns false with a message when the jar is missing. An
 * I/O failure while reading the jar becomes a ValidatorException. The path can be set scrubbed or
 * raw, and getPath scrubs it on read.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * This validator checks for weblogic version at a given home path
 * 
 * 
 */
public class WeblogicVersionValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicVersionValidator.java#2 $$Change: 651448 $";
	
	private String mPath;
	private String mSupportedVersion;

	   
    public void setPath(String pPath) {
   	 mPath = Util.scrubPathSlashesForDirectoryPath(pPath); 
   }

    public String getPath() {
   	 return Util.scrubPathSlashesForDirectoryPath(mPath);
   }
    
	public void setSupportedVersion(String pSupportedVersion) {
		mSupportedVersion  = pSupportedVersion;
	}

	public String getSupportedVersion() {
		return mSupportedVersion;
	}

	/**
	 * Checks existence on the raw stored path, while validate builds the jar path from the
	 * scrubbed getPath.
	 */
	public boolean canValidate() {
		if(Util.isNullOrBlank(mPath)) {
			return false;
		}
		if(! (new File(mPath)).exists() ) {
			return false;
		}
		if(Util.isNullOrBlank(mSupportedVersion)) {
			return false;
		}
		return true;
	}
	
	
	public boolean validate() throws ValidatorException {
		boolean valid = false;

		// The scrubbed path is concatenated without a separator, so /opt/wl/ yields
		// /opt/wl/server/lib/weblogic.jar.
		String  pathToWeblogic = getPath() + "server/lib/weblogic.jar";
		
		File weblogicjar = new File(pathToWeblogic);
		if (weblogicjar.exists()) {
			
			JarFile file = null;
			try {
	            file = new JarFile(pathToWeblogic);
	            Manifest manifest = file.getManifest();
	            Attributes mainAttributes = manifest.getMainAttributes();
	            String currentVersion = mainAttributes.getValue("Implementation-Version");
	            mMessage =  "invalid Weblogic version  current:"+currentVersion+" supported:"+mSupportedVersion;
	            if( currentVersion.startsWith(mSupportedVersion)){
                    valid = true;
	            	mMessage =  "Weblogic version validated. ";
	            }
			} catch (IOException ioe) {
				mMessage = "error attempting to extract version from "+pathToWeblogic;
				throw new ValidatorException(mMessage, ioe);
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException closeException) {
						// nothing more to do once the version has been read
					}
				}
			}
		} else {
			mMessage = "invalid weblogic.jar path : "+pathToWeblogic;
		}

		return valid;
	}
	
	@Override
	public String getMessage(){
		return mMessage;
	}

	/**
	 * Stores the text unscrubbed; getPath scrubs it when validate reads it.
	 */
	public void setTextToValidate(String pTextToValidate) {
		mPath = pTextToValidate;
		
	}
}
