/*
 * Stand-in for the platform class atg.applauncher.AppLauncher (the platform is served by no registry):
 * only the members this program calls. Resolves a list of modules and the modules they require,
 * named in the manifest attribute ATG-Required (space separated), into one list in which each
 * module comes once, after the modules it requires.
 */
package atg.applauncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLauncher {
  static final String REQUIRED_ATTRIBUTE = "ATG-Required";

  private final AppModuleManager mManager;
  private final List<AppModule> mModules;

  /** AppLauncherException if a module, or one it requires, is not installed. */
  public AppLauncher(AppModuleManager pManager, List<String> pModuleNames) throws AppLauncherException {
    mManager = pManager;
    mModules = getDependentModules(pModuleNames);
  }

  public AppModuleManager getAppModuleManager() {
    return mManager;
  }

  /** The modules asked for and the ones they require, each after the modules it requires. */
  public List<AppModule> getModules() {
    return mModules;
  }

  /** A module of getModules() by name, or null. */
  public AppModule getModule(String pName) throws AppLauncherException {
    for (AppModule module : mModules) {
      if (module.getName().equals(pName)) {
        return module;
      }
    }
    return null;
  }

  /** The given modules and the ones they require, each after the modules it requires. */
  public List<AppModule> getDependentModules(List<String> pModuleNames) throws AppLauncherException {
    List<AppModule> modules = new ArrayList<AppModule>();
    Set<String> seen = new HashSet<String>();
    for (String name : pModuleNames) {
      add(name, modules, seen);
    }
    return modules;
  }

  private void add(String pName, List<AppModule> pModules, Set<String> pSeen) throws AppLauncherException {
    if (!pSeen.add(pName)) {
      return;
    }
    AppModule module = mManager.findModule(pName);
    List required = module.getListAttribute(REQUIRED_ATTRIBUTE);
    if (required != null) {
      for (Object name : required) {
        add((String) name, pModules, pSeen);
      }
    }
    pModules.add(module);
  }
}
