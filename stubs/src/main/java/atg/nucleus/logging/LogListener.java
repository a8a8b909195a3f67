/*
 * Stand-in for the platform class atg.nucleus.logging.LogListener (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.logging;

public interface LogListener {
}
