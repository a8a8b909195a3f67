/*
 * Stand-in for the platform class atg.applauncher.MultiInstallLocalAppModuleManager (the platform is served by no registry):
 * only the members this program calls. Finds modules by name in the folder pRoot: the module A.B
 * is the folder A/B.
 */
package atg.applauncher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class MultiInstallLocalAppModuleManager implements atg.applauncher.AppModuleManager {
  private final File mRoot;

  /** The module list (joined with the path separator) is not needed: any installed module is found. */
  public MultiInstallLocalAppModuleManager(String pDynamoRoot, File pRoot, String pModules) {
    mRoot = pRoot;
  }

  public AppModule findModule(String pModule) throws AppLauncherException {
    return AppModule.find(mRoot, pModule);
  }

  public File getResourceFile(String pModule, String pPath) {
    try {
      File file = new File(findModule(pModule).getDirectory(), pPath);
      return file.exists() ? file : null;
    } catch (AppLauncherException e) {
      return null;
    }
  }

  public URL getResource(String pModule, String pPath) {
    File file = getResourceFile(pModule, pPath);
    try {
      return file == null ? null : file.toURI().toURL();
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
