/*
 * Stand-in for the platform class atg.nucleus.logging.LogEvent (the platform is served by no registry):
 * one message for the log, with its level, originator and throwable.
 */
package atg.nucleus.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class LogEvent {
  private final String mMessage;
  private final String mOriginator;
  private final Throwable mThrowable;
  private final long mTime = System.currentTimeMillis();

  public LogEvent(String pMessage, String pOriginator, Throwable pThrowable) {
    mMessage = pMessage;
    mOriginator = pOriginator;
    mThrowable = pThrowable;
  }

  /** @return the level: the event class name without LogEvent */
  public String getLevel() {
    return getClass().getSimpleName().replace("LogEvent", "").toLowerCase();
  }

  public String toString() {
    StringWriter out = new StringWriter();
    out.append(String.format("%tF %<tT **** %s\t%s\t%s", new Date(mTime), getLevel(), mOriginator,
        mMessage == null ? "" : mMessage));
    if (mThrowable != null) {
      out.append(System.lineSeparator());
      mThrowable.printStackTrace(new PrintWriter(out));
    }
    return out.toString();
  }
}
