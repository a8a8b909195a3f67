/*
 * Builds filesystem paths for a named server instance under the Dynamo root from the session
 * context. The instance home is root/home/servers/name/, and the property-file location is that
 * home plus localconfig/. Each path ends in the platform separator.
 */
package atg.cim.productconfig.propertyfiles;

import atg.cim.SessionContext;

import java.io.File;

public class PropertyFileCreationUtils
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/propertyfiles/PropertyFileCreationUtils.java#2 $$Change: 651448 $";

  /**
   * Appends "localconfig" directly because the home path already ends in a separator. For example,
   * root /opt/d and name s1 give /opt/d/home/servers/s1/localconfig/.
   */
  public static String getPropertyFileLocation(String pServerInstanceName)
  {
    StringBuffer buf = new StringBuffer(getServerInstanceHome(pServerInstanceName));
    buf.append("localconfig");
    buf.append(File.separatorChar);
    return buf.toString();
  }

  public static String getServerInstanceHome(String pServerInstanceName)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(SessionContext.getDynamoRoot());
    buf.append(File.separatorChar);
    buf.append("home");
    buf.append(File.separatorChar);
    buf.append("servers");
    buf.append(File.separatorChar);
    buf.append(pServerInstanceName);
    buf.append(File.separatorChar);
    return buf.toString();
  }
  
}
