/*
 * Stand-in for the platform class atg.nucleus.GenericService (the platform is served by no registry):
 * the base of the container's components, with their start, stop and logging.
 */
package atg.nucleus;

import atg.nucleus.logging.DebugLogEvent;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.WarningLogEvent;

public class GenericService {
  Nucleus mNucleus;
  boolean mRunning;
  private boolean mLoggingError = true;
  private boolean mLoggingWarning = true;
  private boolean mLoggingInfo = true;
  private boolean mLoggingDebug = false;

  public GenericService() {}

  public void doStartService() throws ServiceException {}
  public void doStopService() throws ServiceException {}

  public void stopService() throws ServiceException {
    if (mRunning) {
      mRunning = false;
      doStopService();
    }
  }

  public boolean isRunning() { return mRunning; }

  /** The container that configured this component, or the global one for a component made with new. */
  public Nucleus getNucleus() { return mNucleus != null ? mNucleus : Nucleus.getGlobalNucleus(); }

  public boolean isLoggingError() { return mLoggingError; }
  public boolean isLoggingWarning() { return mLoggingWarning; }
  public boolean isLoggingInfo() { return mLoggingInfo; }
  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingError(boolean pValue) { mLoggingError = pValue; }
  public void setLoggingWarning(boolean pValue) { mLoggingWarning = pValue; }
  public void setLoggingInfo(boolean pValue) { mLoggingInfo = pValue; }
  public void setLoggingDebug(boolean pValue) { mLoggingDebug = pValue; }

  public void logError(String pMessage) { logError(pMessage, null); }
  public void logError(Throwable pThrowable) { logError(null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) {
    if (isLoggingError()) sendLogEvent(new ErrorLogEvent(pMessage, getClass().getName(), pThrowable));
  }
  public void logWarning(String pMessage) {
    if (isLoggingWarning()) sendLogEvent(new WarningLogEvent(pMessage, getClass().getName(), null));
  }
  public void logDebug(String pMessage) {
    if (isLoggingDebug()) sendLogEvent(new DebugLogEvent(pMessage, getClass().getName(), null));
  }

  /** Hands the event to the program's log component, or to standard error before there is one. */
  public void sendLogEvent(LogEvent pEvent) {
    Nucleus nucleus = getNucleus();
    Object log = nucleus == null ? null : nucleus.resolveName(Nucleus.LOG_PATH);
    if (log instanceof GenericService && log != this) {
      ((GenericService) log).sendLogEvent(pEvent);
    } else {
      System.err.println(pEvent);
    }
  }
}
