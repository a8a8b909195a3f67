/*
 * Stand-in for the platform class atg.vfs.VirtualFile (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.vfs;

public interface VirtualFile {
  boolean exists();
}
