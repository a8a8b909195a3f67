/*
 * Stand-in for the platform class atg.vfs.VirtualFileOpenerImpl (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.vfs;

public class VirtualFileOpenerImpl implements atg.vfs.VirtualFileOpener {
  public VirtualFileOpenerImpl(boolean arg0) {}
  public atg.vfs.VirtualFile openVirtualFileFromFile(java.io.File arg0) throws java.io.IOException { return null; }
}
