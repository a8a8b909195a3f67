/*
 * Stand-in for the platform class atg.beans.DynamicPropertyDescriptor (the platform is served by no registry):
 * a property's name and type.
 */
package atg.beans;

public class DynamicPropertyDescriptor {
  private final String mName;
  private Class mPropertyType;

  public DynamicPropertyDescriptor(String pName) { mName = pName; }
  public String getName() { return mName; }
  public Class getPropertyType() { return mPropertyType; }
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }
}
