/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseModuleManager (the platform is served by no registry):
 * only the members this program calls. Knows the modules of the install: their dependencies
 * (through the AppLauncher) and their resource files (through the AppModuleManager, else the
 * folder A/B of module A.B under the dynamo.root system property).
 */
package atg.dbsetup.job;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppModuleManager;

public class DatabaseModuleManager {
  private AppModuleManager mAppModuleManager;
  private AppLauncher mAppLauncher;

  public DatabaseModuleManager() {}
  public void setAppModuleManager(AppModuleManager pManager) { mAppModuleManager = pManager; }
  public void setAppLauncher(AppLauncher pLauncher) { mAppLauncher = pLauncher; }

  /**
   * The given modules and all the modules they require, each module before the modules it
   * requires (so the reversed list has every module after its dependencies).
   */
  public String[] getDependentModuleNames(String[] pModuleNames) {
    try {
      List<AppModule> modules = mAppLauncher.getDependentModules(Arrays.asList(pModuleNames));
      // A module's closure holds the closures of the modules it requires, so ordering by closure
      // size, largest first, puts every module before its requirements.
      final Map<String, Integer> closureSize = new HashMap<String, Integer>();
      List<String> names = new ArrayList<String>();
      for (AppModule module : modules) {
        if (!closureSize.containsKey(module.getName())) {
          names.add(module.getName());
          closureSize.put(module.getName(),
              mAppLauncher.getDependentModules(Collections.singletonList(module.getName())).size());
        }
      }
      Collections.sort(names, new Comparator<String>() {
        public int compare(String pA, String pB) { return closureSize.get(pB) - closureSize.get(pA); }
      });
      return names.toArray(new String[names.size()]);
    } catch (AppLauncherException e) {
      throw new IllegalStateException("Cannot resolve the modules " + Arrays.toString(pModuleNames), e);
    }
  }

  /** The file of a module's resource, e.g. module A.B, "sql/x.sql" is <dynamo.root>/A/B/sql/x.sql. */
  File getResourceFile(String pModuleName, String pResourceName) {
    File file = mAppModuleManager == null ? null : mAppModuleManager.getResourceFile(pModuleName, pResourceName);
    if (file == null || !file.exists()) {
      file = new File(new File(System.getProperty("dynamo.root", "."), pModuleName.replace('.', File.separatorChar)),
          pResourceName);
    }
    return file;
  }
}
