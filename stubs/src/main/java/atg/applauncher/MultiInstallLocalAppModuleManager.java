/*
 * Stand-in for the platform class atg.applauncher.MultiInstallLocalAppModuleManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class MultiInstallLocalAppModuleManager implements atg.applauncher.AppModuleManager {
  public MultiInstallLocalAppModuleManager(String arg0, java.io.File arg1, String arg2) {}
  public java.io.File getResourceFile(String arg0, String arg1) { return null; }
  public java.net.URL getResource(String arg0, String arg1) { return null; }
}
