/*
 * Stand-in for the platform class atg.nucleus.logging.ErrorLogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class ErrorLogEvent extends atg.nucleus.logging.LogEvent {
  public ErrorLogEvent(String pMessage, String pOriginator, Throwable pThrowable) { super(pMessage, pOriginator, pThrowable); }
}
