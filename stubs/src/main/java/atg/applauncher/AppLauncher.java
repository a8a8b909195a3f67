/*
 * Stand-in for the platform class atg.applauncher.AppLauncher (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class AppLauncher {
  public AppLauncher(atg.applauncher.AppModuleManager arg0, java.util.List<String> arg1) throws atg.applauncher.AppLauncherException {}
  public atg.applauncher.AppModuleManager getAppModuleManager() { return null; }
  public java.util.List<atg.applauncher.AppModule> getModules() { return null; }
  public atg.applauncher.AppModule getModule(String arg0) throws atg.applauncher.AppLauncherException { return null; }
  public java.util.List<atg.applauncher.AppModule> getDependentModules(java.util.List<String> arg0) throws atg.applauncher.AppLauncherException { return null; }
}
