/*
 * Stand-in for the platform class atg.beans.DynamicPropertyDescriptor (the platform is served by no registry):
 * a property's type.
 */
package atg.beans;

public class DynamicPropertyDescriptor {
  private Class mPropertyType;

  /** The name is not kept: nothing asks for it. */
  public DynamicPropertyDescriptor(String pName) {}
  public Class getPropertyType() { return mPropertyType; }
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }
}
