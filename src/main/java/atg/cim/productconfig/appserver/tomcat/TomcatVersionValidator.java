/*
 * Reads the server number from the ServerInfo.properties entry inside lib/catalina.jar under the
 * entered home and accepts it if it starts with any configured supported version. canValidate
 * screens the input first: the path must exist, and the version list must be present with no null
 * or empty entry. Both methods report through mMessage.
 */
package atg.cim.productconfig.appserver.tomcat;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Validates that the Tomcat installation at the specified path is a supported version.
 */
public class TomcatVersionValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatVersionValidator.java#2 $" +
    "$Change: 651448 $";
  /**
   * Key in ServerInfo.properties whose value is the dotted server number.
   */
  private static final String TOMCAT_VERSION_PROP_NAME = "server.number";

  private String mPath = null;
  /**
   * Prefixes that an installed server number must start with to be accepted.
   */
  private String[] mSupportedVersions;

  public String[] getSupportedVersions()
  {
    return mSupportedVersions;
  }

  public void setSupportedVersions(String[] pSupportedVersions)
  {
    mSupportedVersions = pSupportedVersions;
  }

  public void setTextToValidate(String pTextToValidate)
  {
    mPath = pTextToValidate;
  }

  public boolean canValidate()
  {
    if (Util.isNullOrBlank(mPath)) {
      mMessage = "Path cannot be null";
      return false;
    }
    File tomcatHomeFile = new File(mPath);
    if (!tomcatHomeFile.exists())
    {
      mMessage = "Path doesn't exist";
      return false;
    }
    if (mSupportedVersions == null) {
      mMessage = "Supported Versions is null";
      return false;
    }
    for (int i = 0; i < mSupportedVersions.length; i++) 
    {
      // An empty prefix would match any server number, so one null or empty entry rejects the
      // whole list; this return leaves mMessage as it was.
      if ((mSupportedVersions[i] == null) || (mSupportedVersions[i].equals("")))
      {
        return false;
      }
    }
    return true;
  }

  public boolean validate() throws ValidatorException
  {        
    String catalinaJarPath = mPath + "/lib/catalina.jar";
    JarFile catalinaJar = null;
    try
    {
      catalinaJar = new JarFile(catalinaJarPath);
      Properties properties = new Properties();
      ZipEntry serverInfo = catalinaJar.getEntry("org/apache/catalina/util/ServerInfo.properties");
      // A missing entry is turned into an IOException so it ends in the same read-error message as
      // an unreadable jar.
      if (serverInfo == null) throw new IOException("no ServerInfo.properties in " + catalinaJarPath);
      properties.load(catalinaJar.getInputStream(serverInfo));
      String version = properties.getProperty(TOMCAT_VERSION_PROP_NAME);
      for (String supportedVerion: mSupportedVersions)
      {
        // Prefix match: a server number of 6.0.29 matches 6.0 and returns at once, while 7.0.8
        // matches no entry and falls through to the message below.
        if (version.startsWith(supportedVerion))
        {
          return true;
        }
      }
      mMessage = version + " is not a supported version of Tomcat. Valid versions include "
        + Arrays.toString(mSupportedVersions);
      return false;
    }
    catch (IOException ioe)
    {
      mMessage = "Error reading " + catalinaJarPath;
    }
    finally
    {
      // Closing in finally releases the jar on success, mismatch and read error alike; a close
      // failure is swallowed so it cannot replace the result.
      if (catalinaJar != null)
      {
        try
        {
          catalinaJar.close();
        }
        catch (IOException ioe)
        {
        }
      }
    }
    // Reached only after an IOException, so the message reads like Invalid Tomcat Version: Error
    // reading /opt/tc/lib/catalina.jar.
    mMessage = "Invalid Tomcat Version: " + mMessage;
    return false;
  }
    
}
