/*
 * Stand-in for the platform class atg.vfs.VirtualFileOpenerImpl (the platform is served by no registry):
 * opens a directory or a jar on this machine as a VirtualFile.
 */
package atg.vfs;

import java.io.File;
import java.io.IOException;

public class VirtualFileOpenerImpl implements VirtualFileOpener {
  public VirtualFileOpenerImpl(boolean pCache) {}

  /** @return the file as a VirtualFile, or null if it does not exist */
  public VirtualFile openVirtualFileFromFile(File pFile) throws IOException {
    return pFile.exists() ? new LocalFile(pFile) : null;
  }

  /** A file or directory of this machine. */
  public static class LocalFile implements VirtualFile, VirtualFileSystem {
    private final File mFile;
    public LocalFile(File pFile) { mFile = pFile; }
    public File getFile() { return mFile; }
    public boolean exists() { return mFile.exists(); }
  }
}
