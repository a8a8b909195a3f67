/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.ModuleFinder (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher.tools.dependency;

public class ModuleFinder {
  public ModuleFinder() {}
  public void setMaxDepth(int arg0) {}
  public void buildModuleList(Object arg0, java.io.File arg1) throws java.io.IOException {}
  public java.util.Map<String, atg.applauncher.tools.dependency.Module> getModules() { return null; }
}
