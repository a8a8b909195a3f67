/*
 * Stand-in for the platform class atg.nucleus.BeanConfigurator (the platform is served by no registry):
 * the stand-in Configuration sets properties itself, so this only marks the finder's configurator.
 */
package atg.nucleus;

public class BeanConfigurator {
  public BeanConfigurator() {}
}
