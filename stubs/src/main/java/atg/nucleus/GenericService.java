/*
 * Stand-in for the platform class atg.nucleus.GenericService (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class GenericService {
  public GenericService() {}
  public void doStartService() throws atg.nucleus.ServiceException {}
  public void doStopService() throws atg.nucleus.ServiceException {}
  public void stopService() throws atg.nucleus.ServiceException {}
  public boolean isRunning() { return false; }
  public atg.nucleus.Nucleus getNucleus() { return null; }
  public boolean isLoggingError() { return false; }
  public boolean isLoggingWarning() { return false; }
  public boolean isLoggingInfo() { return false; }
  public boolean isLoggingDebug() { return false; }
  public void logError(String arg0) {}
  public void logError(Throwable arg0) {}
  public void logError(String arg0, Throwable arg1) {}
  public void logWarning(String arg0) {}
  public void logDebug(String arg0) {}
  public void setLoggingError(boolean arg0) {}
  public void setLoggingWarning(boolean arg0) {}
  public void setLoggingInfo(boolean arg0) {}
  public void setLoggingDebug(boolean arg0) {}
  public void sendLogEvent(atg.nucleus.logging.LogEvent arg0) {}
}
