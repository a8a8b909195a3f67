/*
 * Stand-in for the platform class atg.beans.DynamicBeans (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public class DynamicBeans {
  public DynamicBeans() {}
  public static Object getPropertyValue(Object arg0, String arg1) throws atg.beans.PropertyNotFoundException { return null; }
  public static String getPropertyValueAsString(Object arg0, String arg1) throws atg.beans.PropertyNotFoundException { return null; }
  public static String getSubPropertyValueAsString(Object arg0, String arg1) throws atg.beans.PropertyNotFoundException { return null; }
  public static void setPropertyValue(Object arg0, String arg1, Object arg2) throws atg.beans.PropertyNotFoundException {}
  public static void setPropertyValueFromString(Object arg0, String arg1, String arg2) throws atg.beans.PropertyNotFoundException {}
  public static atg.beans.DynamicPropertyDescriptor getPropertyDescriptor(Object arg0, String arg1) throws java.beans.IntrospectionException { return null; }
  public static void registerPropertyMapper(Class arg0, atg.beans.MapPropertyMapper arg1) {}
  public static void registerBeanTyper(Class arg0, atg.beans.DynamicBeanTyper arg1) {}
}
