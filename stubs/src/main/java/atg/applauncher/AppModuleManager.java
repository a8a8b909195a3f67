/*
 * Stand-in for the platform class atg.applauncher.AppModuleManager (the platform is served by no registry):
 * only the members this program calls, and findModule, which AppLauncher uses.
 */
package atg.applauncher;

public interface AppModuleManager {
  /** A file of a module, by its path in the module folder; null if the module or the file is absent. */
  java.io.File getResourceFile(String pModule, String pPath);
  /** The URL of getResourceFile, or null. */
  java.net.URL getResource(String pModule, String pPath);
  /** The module by name; AppLauncherException if it is not installed. */
  AppModule findModule(String pModule) throws AppLauncherException;
}
