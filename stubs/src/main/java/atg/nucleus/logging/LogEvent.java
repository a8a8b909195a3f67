/*
 * Stand-in for the platform class atg.nucleus.logging.LogEvent (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public class LogEvent {
  public LogEvent(String arg0, String arg1, Throwable arg2) {}
}
