/*
 * Stand-in for the platform class atg.nucleus.ServiceException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class ServiceException extends Exception {
  public ServiceException(String arg0, Throwable arg1) {}
}
