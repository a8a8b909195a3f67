/*
 * Stand-in for the platform class atg.nucleus.logging.WarningLogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class WarningLogEvent extends atg.nucleus.logging.LogEvent {
  public WarningLogEvent(String pMessage, String pOriginator, Throwable pThrowable) { super(pMessage, pOriginator, pThrowable); }
}
