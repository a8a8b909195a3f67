/*
 * Stand-in for the platform class atg.nucleus.PropertyConfigurationFinder (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class PropertyConfigurationFinder implements atg.nucleus.ConfigurationFinder {
  public PropertyConfigurationFinder(atg.vfs.VirtualFileSystem[] arg0, atg.nucleus.BeanConfigurator arg1) {}
  public atg.nucleus.Configuration findConfiguration(String arg0, boolean arg1, Object arg2, Object arg3) { return null; }
}
