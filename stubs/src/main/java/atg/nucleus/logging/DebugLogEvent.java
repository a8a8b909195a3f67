/*
 * Stand-in for the platform class atg.nucleus.logging.DebugLogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class DebugLogEvent extends atg.nucleus.logging.LogEvent {
  public DebugLogEvent(String pMessage, String pOriginator, Throwable pThrowable) { super(pMessage, pOriginator, pThrowable); }
}
