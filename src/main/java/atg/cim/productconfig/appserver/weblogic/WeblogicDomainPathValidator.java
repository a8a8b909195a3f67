/*
 * Accepts a domain directory when its config subfolder exists and lists every name in
 * WEBLOGIC_IDENTIFIER_FILES, setting a success or failure message either way. canValidate always
 * agrees to run, so blank input is caught inside validate. The path can arrive through setPath,
 * which scrubs slashes on write, or setTextToValidate, which stores it raw. getPath scrubs on
 * read, so validate works from the scrubbed form in both cases.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validates that the Weblogic domain is valid
 */
public class WeblogicDomainPathValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicDomainPathValidator.java#2 $" +
    "$Change: 651448 $";

  /**
   * Names that must appear directly inside the config folder; every entry is required.
   */
  private static final String[] WEBLOGIC_IDENTIFIER_FILES = {"config.xml"};
  private String mPath;

  public void setPath(String pPathToDomain)
  {
    mPath = Util.scrubPathSlashesForDirectoryPath(pPathToDomain);
  }

  public String getPath() {
    return Util.scrubPathSlashesForDirectoryPath(mPath);
  }

  public void setTextToValidate(String pPathToDomain)
  {
    mPath = pPathToDomain;
  }

  public boolean canValidate()
  {
    return true;
  }

  public boolean validate()
    throws ValidatorException
  {
    boolean valid = false;
    if (Util.isNullOrBlank(mPath)) {
      mMessage = "Weblogic domain Path can not be null";
      return false;
    }
    // config/ is appended directly to the scrubbed path with no separator added here.
    String configFolderPath = getPath() + "config/";
    String successMessage = "Weblogic domain path validated. ";
    String failMessage = "Weblogic domain path is not valid. ";
    File configFolder = new File(configFolderPath);
    if (!configFolder.exists()) {
      mMessage = failMessage;
      return false;
    }
    String[] files = getFilesInFolder(configFolderPath);
    // A null listing, from a missing folder or one that is not a directory, counts as a failure.
    if (files != null)
    {
      for (int i = 0; i < WEBLOGIC_IDENTIFIER_FILES.length; i++)
      {
        // Stops at the first missing name; with an empty identifier array valid would stay false.
        valid = contains(files, WEBLOGIC_IDENTIFIER_FILES[i]);
        if (valid == false) {
          break;
        }
      }
    }
    else
    {
      mMessage = failMessage;
      valid = false;
    }
    if (valid) {
      mMessage = successMessage;
    }
    else {
      mMessage = failMessage;
    }
    return valid;
  }

  /**
   * Returns null rather than an empty array when the folder is missing or is not a directory.
   */
  private String[] getFilesInFolder(String pFolderPath)
  {
    File dir = new File(pFolderPath);
    if ((dir.exists()) && (dir.isDirectory())) {
      return dir.list();
    }
    return null;
  }

  /**
   * Exact, case-sensitive comparison of file names; a linear scan over one folder listing.
   */
  private boolean contains(String[] pArray, String pValue)
  {
    boolean found = false;
    for (int i = 0; i < pArray.length; i++)
    {
      if (pArray[i].equals(pValue))
      {
        found = true;
        break;
      }
    }
    return found;
  }
}
