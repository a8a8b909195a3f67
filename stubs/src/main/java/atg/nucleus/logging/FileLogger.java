/*
 * Stand-in for the platform class atg.nucleus.logging.FileLogger (the platform is served by no registry):
 * appends the log events it is sent to logFileName in the directory logFilePath.
 */
package atg.nucleus.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileLogger extends atg.nucleus.GenericService implements LogListener {
  private File mLogFilePath;
  private String mLogFileName = "cim.log";

  public FileLogger() {}

  /** @return the directory the log file is written in */
  public File getLogFilePath() { return mLogFilePath; }
  public void setLogFilePath(File pLogFilePath) { mLogFilePath = pLogFilePath; }
  public void setLogFileName(String pLogFileName) { mLogFileName = pLogFileName; }

  /** Opens the log: creates its directory and file. */
  public void doStartService() {
    mLogFilePath.mkdirs();
    try {
      new File(mLogFilePath, mLogFileName).createNewFile();
    } catch (IOException e) {
      System.err.println("Unable to create the log in " + mLogFilePath + ": " + e);
    }
  }

  public synchronized void sendLogEvent(LogEvent pEvent) {
    try (PrintWriter out = new PrintWriter(new FileWriter(new File(mLogFilePath, mLogFileName), true))) {
      out.println(pEvent);
    } catch (IOException e) {
      System.err.println(pEvent);
    }
  }
}
