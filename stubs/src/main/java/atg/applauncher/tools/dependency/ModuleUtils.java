/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.ModuleUtils (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher.tools.dependency;

public class ModuleUtils {
  public ModuleUtils() {}
  public static java.util.jar.Manifest getManifest(java.io.File arg0) throws java.io.IOException { return null; }
  public static String getManifestAttribute(String arg0, java.util.jar.Manifest arg1) { return null; }
}
