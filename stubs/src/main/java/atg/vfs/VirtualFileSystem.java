/*
 * Stand-in for the platform class atg.vfs.VirtualFileSystem (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.vfs;

public interface VirtualFileSystem {
}
