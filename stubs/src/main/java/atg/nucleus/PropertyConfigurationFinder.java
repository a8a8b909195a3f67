/*
 * Stand-in for the platform class atg.nucleus.PropertyConfigurationFinder (the platform is served by no registry):
 * finds a component's .properties files in configuration directories; later directories override earlier ones.
 */
package atg.nucleus;

import atg.vfs.VirtualFileOpenerImpl;
import atg.vfs.VirtualFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurationFinder implements ConfigurationFinder {
  private final VirtualFileSystem[] mFileSystems;

  public PropertyConfigurationFinder(VirtualFileSystem[] pFileSystems, BeanConfigurator pConfigurator) {
    mFileSystems = pFileSystems;
  }

  /** @return the configuration of the component at the path, or null if no directory has it */
  public Configuration findConfiguration(String pName, boolean pIgnored, Object pIgnored2, Object pIgnored3) {
    Properties props = new Properties();
    boolean found = false;
    for (VirtualFileSystem fs : mFileSystems) {
      File file = new File(((VirtualFileOpenerImpl.LocalFile) fs).getFile(), pName + ".properties");
      if (!file.isFile()) continue;
      try (InputStream in = new FileInputStream(file)) {
        props.load(in);
        found = true;
      } catch (IOException e) {
        throw new IllegalArgumentException("Unable to read " + file, e);
      }
    }
    return found ? new Configuration(props) : null;
  }
}
