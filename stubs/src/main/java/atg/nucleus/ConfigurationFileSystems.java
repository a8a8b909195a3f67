/*
 * Stand-in for the platform class atg.nucleus.ConfigurationFileSystems (the platform is served by no registry):
 * the configuration directories, in order.
 */
package atg.nucleus;

import atg.vfs.VirtualFileOpenerImpl;
import atg.vfs.VirtualFileSystem;

import java.io.File;
import java.io.IOException;

public class ConfigurationFileSystems {
  private final VirtualFileSystem[] mFileSystems;

  public ConfigurationFileSystems(String[] pDirectories) throws IOException {
    mFileSystems = new VirtualFileSystem[pDirectories.length];
    for (int i = 0; i < pDirectories.length; i++) {
      mFileSystems[i] = new VirtualFileOpenerImpl.LocalFile(new File(pDirectories[i]));
    }
  }

  public VirtualFileSystem[] getFileSystems() { return mFileSystems; }
}
