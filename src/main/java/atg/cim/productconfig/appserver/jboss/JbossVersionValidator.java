/*
 * Accepts a JBoss home whose lib/jboss-system.jar manifest declares a Specification-Version
 * beginning with one of the supported version strings. canValidate requires a non-blank existing
 * path and a non-null version array with no null or empty entries. validate opens the jar,
 * compares prefixes and sets a pass or fail message; an I/O error becomes a ValidatorException.
 */
package atg.cim.productconfig.appserver.jboss;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.jar.JarFile;

/**
 * Check the version of the Jboss installation in the directory of {@code path}
 * property
 */
public class JbossVersionValidator extends Validator implements ITextInputValidator {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/jboss/JbossVersionValidator.java#2 $$Change: 651448 $";

  private String mPath;
  private String[] mSupportedVersions;

  public void setPath(String pPath) {
    mPath = pPath;
  }

  public String getPath() {
    return mPath;
  }

  public void setSupportedVersions(String[] pSupportedVersions) {
    mSupportedVersions = pSupportedVersions;
  }

  public String[] getSupportedVersions() {
    return mSupportedVersions;
  }

  @Override
  public boolean canValidate() {
    if (Util.isNullOrBlank(mPath)) {
      return false;
    }
    else if (!new File(mPath).exists()) {
      return false;
    }
    else if (mSupportedVersions == null) {
      return false;
    }
    else {
      // An empty array passes this check, but validate then finds no match and fails.
      for (int i = 0; i < mSupportedVersions.length; i++) {
        if (mSupportedVersions[i] == null || mSupportedVersions[i].equals("")) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean validate() throws ValidatorException {
    boolean valid = false;
    // Despite the variable name, this is the full path of the jar file, not of the folder.
    String libFolderPath = getPath() + File.separator + "lib" + File.separator + "jboss-system.jar";

    // A missing jar fails with its own message.
    if (!new File(libFolderPath).exists()) {
      mMessage = getMsgResource("JbossVersionValidator.fileNotFoundExp", libFolderPath);
      return false;
    }

    JarFile file = null;
    try {
      file = new JarFile(libFolderPath);
      String currentVersion = file.getManifest().getMainAttributes()
          .getValue("Specification-Version");
      for (int i = 0; i < mSupportedVersions.length; i++) {
        // Prefix matching: "5.1.0" accepts a version such as "5.1.0.GA".
        if (currentVersion.startsWith(mSupportedVersions[i])) {
          valid = true;
          break;
        }
      }
    }
    catch (IOException ioe) {
      mMessage = getMsgResource("JbossVersionValidator.exception", ioe.getMessage());
      // Read errors are raised as an exception rather than returned as false, with the resource
      // message kept in mMessage.
      throw new ValidatorException(mMessage, ioe);
    }
    finally {
      if (file != null) {
        try {
          // A failure to close is ignored so that it cannot replace the validation result or the
          // original exception.
          file.close();
        }
        catch (IOException ignored) {
        }
      }
    }

    if (valid) {
      mMessage = getMsgResource("JbossVersionValidator.passMessage", mPath);
    }
    else {
      // The fail message lists the accepted versions, for example [5.0, 5.1.0].
      mMessage = getMsgResource("JbossVersionValidator.failMessage", mPath) +
          "  Valid versions include " + Arrays.toString(mSupportedVersions);
    }

    return valid;
  }

  @Override
  public String getMessage() {
    return mMessage;
  }

  @Override
  public void setTextToValidate(String pTextToValidate) {
    mPath = pTextToValidate;
  }

}
