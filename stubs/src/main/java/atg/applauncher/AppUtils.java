/*
 * Stand-in for the platform class atg.applauncher.AppUtils (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

import atg.applauncher.tools.dependency.ModuleFinder;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public class AppUtils {
  /** The names (A.B for the folder A/B) of all module folders under pRoot. */
  public static String[] getInstalledModuleNames(String pRoot) {
    ModuleFinder finder = new ModuleFinder();
    try {
      finder.buildModuleList(null, new File(pRoot));
    } catch (IOException e) {
      return new String[0];
    }
    return finder.getModules().keySet().toArray(new String[0]);
  }

  /** The file of a file: URL. */
  public static File getURLFile(URL pUrl) {
    try {
      return new File(pUrl.toURI());
    } catch (URISyntaxException e) {
      return new File(pUrl.getPath());
    }
  }
}
