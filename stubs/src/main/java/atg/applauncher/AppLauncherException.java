/*
 * Stand-in for the platform class atg.applauncher.AppLauncherException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class AppLauncherException extends Exception {
  public AppLauncherException(String pMessage) {
    super(pMessage);
  }
}
