/*
 * Stand-in for the platform class atg.nucleus.ValidationException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class ValidationException extends Exception {
  public ValidationException() {}
}
