/*
 * Checks a JBoss home path supplied through setTextToValidate or setPath. canValidate rejects a
 * blank path, and validate then requires the path to exist and its lib folder to list every
 * identifier jar. mMessage ends up holding either a pass or a fail resource message.
 */
package atg.cim.productconfig.appserver.jboss;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * The JbossPathInstallationValidator is responsible for making sure the Jboss
 * home directory exists, contains a valid Jboss installation.
 */
public class JbossPathInstallationValidator extends Validator implements ITextInputValidator {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/jboss/JbossPathInstallationValidator.java#2 $$Change: 651448 $";

  /**
   * All three names must appear, matched exactly and case-sensitively against the entries of the
   * lib folder.
   */
  private static final String[] JBOSS_IDENTIFIER_JARS = new String[] { "jboss-kernel.jar",
      "jboss-common-core.jar",
      "jboss-j2se.jar" };

  private String mPath;

  public void setPath(String pPath) {
    mPath = pPath;
  }

  public String getPath() {
    return mPath;
  }

  @Override
  public void setTextToValidate(String pTextToValidate) {
    mPath = pTextToValidate;
  }

  @Override
  public boolean canValidate() {
    if (Util.isNullOrBlank(mPath)) {
      mMessage = "JBoss Home Path can not be null";
      return false;
    }
    return true;
  }

  @Override
  public boolean validate() throws ValidatorException {
    boolean valid = false;

    if (!new File(mPath).exists()) {
      mMessage = "JBoss Home Path is not valid";
      // A missing home returns early with a literal message instead of a resource message.
      return false;
    }

    String libFolderPath = getPath() + File.separator + "lib" + File.separator;
    String[] fileNames = getFilesInFolder(libFolderPath);

    if (fileNames != null) {
      // The loop stops at the first missing jar and logs it, so valid ends true only when every
      // jar was found.
      for (int i = 0; i < JBOSS_IDENTIFIER_JARS.length; i++) {
        valid = this.contains(fileNames, JBOSS_IDENTIFIER_JARS[i]);
        if (valid == false) {
          SessionContext.getLogger().logError(
              "JBoss lib directory doesn't contain " + JBOSS_IDENTIFIER_JARS[i], this);
          break;
        }
      }
    }
    else {
      // Reached when lib is missing, is not a directory, or cannot be listed.
      valid = false;
      mMessage = getMsgResource("JbossPathInstallationValidator.exception");
      valid = false;
    }

    // This pass or fail message replaces any message set above, including the exception resource.
    if (valid) {
      mMessage = getMsgResource("JbossPathInstallationValidator.passMessage", mPath);
    }
    else {
      mMessage = getMsgResource("JbossPathInstallationValidator.failMessage", mPath);
    }
    return valid;
  }

  /**
   * Returns null when the folder is absent or is not a directory; File.list also returns null on
   * an I/O error.
   */
  private String[] getFilesInFolder(String pFolderPath) {
    File dir = new File(pFolderPath);

    if (dir.exists() && dir.isDirectory()) {
      return dir.list();
    }
    else {
      return null;
    }
  }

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
}
