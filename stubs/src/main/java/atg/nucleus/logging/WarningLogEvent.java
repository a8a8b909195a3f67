/*
 * Stand-in for the platform class atg.nucleus.logging.WarningLogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class WarningLogEvent extends atg.nucleus.logging.LogEvent {
  public WarningLogEvent(String arg0, String arg1, Throwable arg2) { super(arg0, arg1, arg2); }
}
