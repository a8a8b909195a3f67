/*
 * Stand-in for the platform class atg.beans.DynamicPropertyDescriptor (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public class DynamicPropertyDescriptor {
  public DynamicPropertyDescriptor(String arg0) {}
  public Class getPropertyType() { return null; }
  public void setPropertyType(Class arg0) {}
}
