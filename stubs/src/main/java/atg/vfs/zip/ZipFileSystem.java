/*
 * Stand-in for the platform class atg.vfs.zip.ZipFileSystem (the platform is served by no registry):
 * the entries of a zip or jar file.
 */
package atg.vfs.zip;

import atg.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipFileSystem {
  private final ZipFile mZip;

  public ZipFileSystem(File pFile) throws IOException { mZip = new ZipFile(pFile); }

  /** @return the entry at the path; exists() tells whether the zip holds it */
  public VirtualFile getFile(String pPath) {
    final boolean exists = mZip.getEntry(pPath) != null;
    return new VirtualFile() {
      public boolean exists() { return exists; }
    };
  }

  public void close() throws IOException { mZip.close(); }
}
