/*
 * Stand-in for the platform class atg.nucleus.ConfigurationFileSystems (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class ConfigurationFileSystems {
  public ConfigurationFileSystems(String[] arg0) throws java.io.IOException {}
  public atg.vfs.VirtualFileSystem[] getFileSystems() { return null; }
}
