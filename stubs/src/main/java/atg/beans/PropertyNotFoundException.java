/*
 * Stand-in for the platform class atg.beans.PropertyNotFoundException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public class PropertyNotFoundException extends Exception {
  public PropertyNotFoundException(String pMessage) { super(pMessage); }
}
