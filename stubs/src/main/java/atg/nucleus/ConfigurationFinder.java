/*
 * Stand-in for the platform class atg.nucleus.ConfigurationFinder (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public interface ConfigurationFinder {
  atg.nucleus.Configuration findConfiguration(String pName, boolean pIgnored, Object pIgnored2, Object pIgnored3);
}
