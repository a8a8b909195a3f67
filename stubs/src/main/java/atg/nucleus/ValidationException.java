/*
 * Stand-in for the platform class atg.nucleus.ValidationException (the platform is served by no registry):
 * a component's refusal in validateService (a licence's), with its message and cause.
 */
package atg.nucleus;

public class ValidationException extends Exception {
  public ValidationException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
