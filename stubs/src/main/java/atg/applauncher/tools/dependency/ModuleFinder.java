/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.ModuleFinder (the platform is served by no registry):
 * only the members this program calls. Finds the modules under a root: every folder holding
 * META-INF/MANIFEST.MF, up to the maximum depth (a module A is at depth 1, a module A.B, the
 * folder A/B, at depth 2). Names are the relative paths with dots for the separators.
 */
package atg.applauncher.tools.dependency;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleFinder {
  private int mMaxDepth = Integer.MAX_VALUE;
  private final Map<String, Module> mModules = new LinkedHashMap<String, Module>();

  public ModuleFinder() {}

  public void setMaxDepth(int pMaxDepth) {
    mMaxDepth = pMaxDepth;
  }

  /** Adds the modules found under pRoot; the first argument is not used. */
  public void buildModuleList(Object pUnused, File pRoot) throws IOException {
    if (!pRoot.isDirectory()) {
      throw new IOException("Not a directory: " + pRoot);
    }
    scan(pRoot, "", 1);
  }

  private void scan(File pDirectory, String pPrefix, int pDepth) {
    if (pDepth > mMaxDepth) {
      return;
    }
    File[] files = pDirectory.listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files);
    for (File dir : files) {
      if (dir.isDirectory() && !dir.getName().equals("META-INF")) {
        String name = pPrefix + dir.getName();
        if (new File(dir, "META-INF/MANIFEST.MF").isFile()) {
          mModules.put(name, new Module(dir));
        }
        scan(dir, name + ".", pDepth + 1);
      }
    }
  }

  /** Module name to module, in the order found. */
  public Map<String, Module> getModules() {
    return mModules;
  }
}
