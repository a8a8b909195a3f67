/*
 * Stand-in for the platform class atg.nucleus.ConfigurationFinder (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public interface ConfigurationFinder {
  atg.nucleus.Configuration findConfiguration(String arg0, boolean arg1, Object arg2, Object arg3);
}
