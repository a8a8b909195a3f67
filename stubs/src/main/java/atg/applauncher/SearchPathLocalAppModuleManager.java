/*
 * Stand-in for the platform class atg.applauncher.SearchPathLocalAppModuleManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class SearchPathLocalAppModuleManager {
  public SearchPathLocalAppModuleManager(String arg0, java.io.File arg1) {}
  public atg.applauncher.AppModule findModule(String arg0) throws atg.applauncher.AppLauncherException { return null; }
}
