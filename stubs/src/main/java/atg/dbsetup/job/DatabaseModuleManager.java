/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseModuleManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class DatabaseModuleManager {
  public DatabaseModuleManager() {}
  public void setAppModuleManager(atg.applauncher.AppModuleManager arg0) {}
  public void setAppLauncher(atg.applauncher.AppLauncher arg0) {}
  public String[] getDependentModuleNames(String[] arg0) { return null; }
}
