package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;

/**
 * Static util functions for the Weblogic app server.
 */
public class WeblogicUtils {

  /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicUtils.java#2 $$Change: 651448 $";



  /**
   *     Get the file extension for scripts created by CIM tasks; the extension
   *     depends on the OS.
   *     @return String representing the file extension for the script.
   */
  public static String getFileExtension() {

    // Any OS that is not Windows gets the ".sh" extension.
    if (Util.sIsWindows) {
      return ".cmd";
    } else {
      // linux
      return ".sh";
    }
  }

}
