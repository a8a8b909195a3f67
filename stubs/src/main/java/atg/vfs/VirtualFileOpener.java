/*
 * Stand-in for the platform class atg.vfs.VirtualFileOpener (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.vfs;

public interface VirtualFileOpener {
  atg.vfs.VirtualFile openVirtualFileFromFile(java.io.File pFile) throws java.io.IOException;
}
