/*
 * Stand-in for the platform class atg.service.idgen.FileIdGenerator (the platform is served by no registry):
 * only the members this program calls. Keeps the last id handed out as a number in its data file.
 */
package atg.service.idgen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileIdGenerator {
  private File mDataFile;

  public FileIdGenerator() {}
  public void setDataFile(File pDataFile) { mDataFile = pDataFile; }

  /** Creates the data file, starting at 0, if it does not exist yet. */
  public synchronized void initialize() throws IdGeneratorException {
    try {
      if (!mDataFile.exists()) {
        File dir = mDataFile.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        write(0);
      }
    } catch (IOException e) {
      throw new IdGeneratorException("Cannot create id file " + mDataFile, e);
    }
  }

  /** Returns the next id and stores it in the data file. */
  public synchronized long nextId() throws IdGeneratorException {
    initialize();
    try {
      long id = Long.parseLong(new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8).trim()) + 1;
      write(id);
      return id;
    } catch (IOException | NumberFormatException e) {
      throw new IdGeneratorException("Cannot read or write id file " + mDataFile, e);
    }
  }

  private void write(long pId) throws IOException {
    Files.write(mDataFile.toPath(), Long.toString(pId).getBytes(StandardCharsets.UTF_8));
  }
}
