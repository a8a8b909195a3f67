/*
 * Stand-in for the platform class atg.nucleus.ServiceMap (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class ServiceMap extends java.util.HashMap {
  public ServiceMap() {}
}
