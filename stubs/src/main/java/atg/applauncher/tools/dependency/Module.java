/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.Module (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher.tools.dependency;

public class Module {
  public Module() {}
  public java.io.File getDirectory() { return null; }
}
