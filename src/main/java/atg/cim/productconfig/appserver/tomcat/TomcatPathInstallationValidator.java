/*
 * Checks that a text input names an existing path containing each library listed in TOMCAT_LIBS,
 * and leaves a message describing the outcome for the caller.
 */
package atg.cim.productconfig.appserver.tomcat;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validates that the specified path exists and contains an installation of Tomcat.
 */
public class TomcatPathInstallationValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatPathInstallationValidator.java#2 $" +
    "$Change: 651448 $";
  /**
   * Each entry is resolved under the entered home, so input /opt/tc checks
   * /opt/tc/lib/catalina.jar.
   */
  private static final String[] TOMCAT_LIBS = {"/lib/catalina.jar"};
  private String mPath = null;

  public void setTextToValidate(String pTextToValidate)
  {
    mPath = pTextToValidate;
  }

  public boolean canValidate()
  {
    // Null or blank input makes the validator decline to run rather than report a failure.
    return !Util.isNullOrBlank(mPath);
  }

  public boolean validate() throws ValidatorException
  {
    mMessage = null;
    File tomcatHomeFile = new File(mPath);
    if (!tomcatHomeFile.exists())
    {
      mMessage = "Path doesn't exist";
      return false;
    }
    // The first missing library ends the check with a failure naming the entered path.
    for (String lib: TOMCAT_LIBS)
    {
      File libFile = new File(tomcatHomeFile, lib);
      if (!libFile.exists())
      {
        mMessage = mPath + " is not a valid Tomcat directory";
        return false;
      }
    }
    mMessage = "Tomcat home set to " + tomcatHomeFile.getAbsolutePath();
    return true;
  }
}
