/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.Module (the platform is served by no registry):
 * only the members this program calls. A module folder that ModuleFinder found.
 */
package atg.applauncher.tools.dependency;

import java.io.File;

public class Module {
  private final File mDirectory;

  Module(File pDirectory) {
    mDirectory = pDirectory;
  }

  public File getDirectory() {
    return mDirectory;
  }
}
