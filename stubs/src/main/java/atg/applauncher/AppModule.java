/*
 * Stand-in for the platform class atg.applauncher.AppModule (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.applauncher;

public class AppModule {
  public AppModule() {}
  public String getName() { return null; }
  public String getAttribute(String arg0) { return null; }
  public java.util.List getListAttribute(String arg0) { return null; }
}
