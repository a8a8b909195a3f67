/*
 * Stand-in for the platform class atg.beans.DynamicBeanInfo (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public interface DynamicBeanInfo {
  boolean areInstances(atg.beans.DynamicBeanInfo pDynamicBeanInfo);
  atg.beans.DynamicBeanDescriptor getBeanDescriptor();
  atg.beans.DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName);
  atg.beans.DynamicPropertyDescriptor[] getPropertyDescriptors();
  String[] getPropertyNames();
  boolean hasProperty(String pPropertyName);
  boolean isInstance(Object pObject);
}
