/*
 * Stand-in for the platform class atg.core.util.ResourceUtils (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.core.util;

public class ResourceUtils {
  public ResourceUtils() {}
  public static String getMsgResource(String arg0, String arg1, java.util.ResourceBundle arg2, Object[] arg3) { return null; }
}
