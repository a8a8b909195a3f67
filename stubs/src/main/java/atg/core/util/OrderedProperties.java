/*
 * Stand-in for the platform class atg.core.util.OrderedProperties (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.core.util;

public class OrderedProperties extends java.util.Properties {
  public OrderedProperties() {}
}
