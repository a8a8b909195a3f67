/*
 * Stand-in for the platform class atg.beans.DynamicBeanTyper (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public interface DynamicBeanTyper {
  atg.beans.DynamicBeanInfo getBeanInfoFromType(Object pDescription) throws java.beans.IntrospectionException;
}
