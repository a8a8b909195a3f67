/*
 * Stand-in for the platform class atg.nucleus.Validateable (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public interface Validateable {
  void validateService() throws atg.nucleus.ValidationException;
}
