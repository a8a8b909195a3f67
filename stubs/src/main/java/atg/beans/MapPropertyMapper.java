/*
 * Stand-in for the platform class atg.beans.MapPropertyMapper (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public class MapPropertyMapper {
  public MapPropertyMapper() {}
}
