/*
 * Stand-in for the platform class atg.nucleus.logging.InfoLogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class InfoLogEvent extends atg.nucleus.logging.LogEvent {
  public InfoLogEvent(String pMessage, String pOriginator, Throwable pThrowable) { super(pMessage, pOriginator, pThrowable); }
}
