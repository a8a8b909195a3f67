/*
 * Stand-in for the platform class atg.nucleus.BeanConfigurator (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class BeanConfigurator {
  public BeanConfigurator() {}
}
