/*
 * Stand-in for the platform class atg.nucleus.Configuration (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class Configuration {
  public Configuration() {}
  public Object createNewInstance(Object arg0) { return null; }
  public void configureService(Object arg0, atg.naming.NameResolver arg1, Object arg2) {}
}
