/*
 * Stand-in for the platform class atg.applauncher.tools.dependency.ModuleUtils (the platform is served by no registry):
 * only the members this program calls. Reads a module's manifest, DIR/META-INF/MANIFEST.MF.
 */
package atg.applauncher.tools.dependency;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.jar.Manifest;

public class ModuleUtils {
  public static Manifest getManifest(File pDirectory) throws IOException {
    InputStream in = new FileInputStream(new File(pDirectory, "META-INF/MANIFEST.MF"));
    try {
      // a last line with no line end still counts
      return new Manifest(new SequenceInputStream(in, new ByteArrayInputStream(new byte[] {'\n'})));
    } finally {
      in.close();
    }
  }

  /** A main attribute of the manifest, or null. */
  public static String getManifestAttribute(String pName, Manifest pManifest) {
    return pManifest.getMainAttributes().getValue(pName);
  }
}
