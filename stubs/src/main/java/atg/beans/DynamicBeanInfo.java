/*
 * Stand-in for the platform class atg.beans.DynamicBeanInfo (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public interface DynamicBeanInfo {
  boolean areInstances(atg.beans.DynamicBeanInfo arg0);
  atg.beans.DynamicBeanDescriptor getBeanDescriptor();
  atg.beans.DynamicPropertyDescriptor getPropertyDescriptor(String arg0);
  atg.beans.DynamicPropertyDescriptor[] getPropertyDescriptors();
  String[] getPropertyNames();
  boolean hasProperty(String arg0);
  boolean isInstance(Object arg0);
}
