/*
 * Stand-in for the platform class atg.applauncher.SearchPathLocalAppModuleManager (the platform is served by no registry):
 * only the members this program calls. Finds modules by name under the install root.
 */
package atg.applauncher;

import java.io.File;

public class SearchPathLocalAppModuleManager {
  private final File mRoot;

  /** The temporary folder is not needed. */
  public SearchPathLocalAppModuleManager(String pDynamoRoot, File pTempDirectory) {
    mRoot = new File(pDynamoRoot);
  }

  public AppModule findModule(String pModule) throws AppLauncherException {
    return AppModule.find(mRoot, pModule);
  }
}
