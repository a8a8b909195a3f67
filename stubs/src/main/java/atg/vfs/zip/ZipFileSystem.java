/*
 * Stand-in for the platform class atg.vfs.zip.ZipFileSystem (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.vfs.zip;

public class ZipFileSystem {
  public ZipFileSystem(java.io.File arg0) throws java.io.IOException {}
  public atg.vfs.VirtualFile getFile(String arg0) { return null; }
  public void close() throws java.io.IOException {}
}
