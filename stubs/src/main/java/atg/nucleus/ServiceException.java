/*
 * Stand-in for the platform class atg.nucleus.ServiceException (the platform is served by no registry):
 * a component's start or stop failure, with its message and cause.
 */
package atg.nucleus;

public class ServiceException extends Exception {
  public ServiceException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
