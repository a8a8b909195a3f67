/*
 * Stand-in for the platform class atg.servlet.pagecompile.ServicesManifestClassLoader (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.servlet.pagecompile;

public class ServicesManifestClassLoader extends ClassLoader {
  public ServicesManifestClassLoader(ClassLoader arg0, atg.vfs.VirtualFileOpener arg1) {}
  public void setChildFirstPrefixes(String[] arg0) {}
  public void setRedefineNonLocalClasses(boolean arg0) {}
  public atg.vfs.VirtualFileOpener getVirtualFileOpener() { return null; }
  public void addFiles(atg.vfs.VirtualFile[] arg0) {}
  public java.net.URL findResource(String arg0) { return null; }
}
