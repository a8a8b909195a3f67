/*
 * Stand-in for the platform class atg.nucleus.logging.FileLogger (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class FileLogger extends atg.nucleus.GenericService implements atg.nucleus.logging.LogListener {
  public FileLogger() {}
  public java.io.File getLogFilePath() { return null; }
}
