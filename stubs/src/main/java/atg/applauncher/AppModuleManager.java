/*
 * Stand-in for the platform class atg.applauncher.AppModuleManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public interface AppModuleManager {
  java.io.File getResourceFile(String arg0, String arg1);
  java.net.URL getResource(String arg0, String arg1);
}
