/*
 * Stand-in for the platform class atg.applauncher.AppUtils (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class AppUtils {
  public AppUtils() {}
  public static String[] getInstalledModuleNames(String arg0) { return null; }
  public static java.io.File getURLFile(java.net.URL arg0) { return null; }
}
