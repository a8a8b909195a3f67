/*
 * Stand-in for the platform class atg.applauncher.AppModule (the platform is served by no registry):
 * only the members this program calls. A module of an install: the module A.B is the folder
 * A/B under the root, and its manifest is A/B/META-INF/MANIFEST.MF.
 */
package atg.applauncher;

import atg.applauncher.tools.dependency.ModuleUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

public class AppModule {
  private final String mName;
  private final File mDirectory;
  private final Manifest mManifest;

  AppModule(String pName, File pDirectory, Manifest pManifest) {
    mName = pName;
    mDirectory = pDirectory;
    mManifest = pManifest;
  }

  /** The module named pName under pRoot; AppLauncherException if it has no manifest there. */
  static AppModule find(File pRoot, String pName) throws AppLauncherException {
    File dir = new File(pRoot, pName.replace('.', '/'));
    if (pName.trim().length() == 0 || !new File(dir, "META-INF/MANIFEST.MF").isFile()) {
      throw new AppLauncherException("Module " + pName + " not found in " + pRoot);
    }
    try {
      return new AppModule(pName, dir, ModuleUtils.getManifest(dir));
    } catch (IOException e) {
      throw new AppLauncherException("Cannot read the manifest of module " + pName + ": " + e);
    }
  }

  public String getName() {
    return mName;
  }

  File getDirectory() {
    return mDirectory;
  }

  /** A main attribute of the manifest, or null. */
  public String getAttribute(String pName) {
    return ModuleUtils.getManifestAttribute(pName, mManifest);
  }

  /** A main attribute of the manifest split at white space, or null if it is absent. */
  public List getListAttribute(String pName) {
    String value = getAttribute(pName);
    if (value == null) {
      return null;
    }
    return value.trim().length() == 0 ? new ArrayList<String>()
        : Arrays.asList(value.trim().split("\\s+"));
  }
}
