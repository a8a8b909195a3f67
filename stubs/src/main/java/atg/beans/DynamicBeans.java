/*
 * Stand-in for the platform class atg.beans.DynamicBeans (the platform is served by no registry):
 * reads and writes bean properties by name (JavaBeans naming: "uRL" is setURL, "wasSecurity" setwasSecurity), converting text to
 * the property's type (Properties as a=b,c=d both ways); instances of a class registered with a MapPropertyMapper are read and
 * written as Maps, and a registered DynamicBeanTyper describes their properties.
 */
package atg.beans;

import atg.core.util.StringUtils;

import java.beans.IntrospectionException;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicBeans {
  private static final Map<Class, MapPropertyMapper> sMappers = new ConcurrentHashMap<Class, MapPropertyMapper>();
  private static final Map<Class, DynamicBeanTyper> sTypers = new ConcurrentHashMap<Class, DynamicBeanTyper>();

  public static void registerPropertyMapper(Class pClass, MapPropertyMapper pMapper) { sMappers.put(pClass, pMapper); }
  public static void registerBeanTyper(Class pClass, DynamicBeanTyper pTyper) { sTypers.put(pClass, pTyper); }

  private static boolean isMapped(Object pBean) {
    for (Class c = pBean.getClass(); c != null; c = c.getSuperclass()) {
      if (sMappers.containsKey(c)) return true;
    }
    return false;
  }

  private static String capitalize(String pName) {
    return Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
  }

  private static Method getter(Object pBean, String pName) {
    for (String name : new String[] { "get" + capitalize(pName), "is" + capitalize(pName), "get" + pName }) {
      try {
        return pBean.getClass().getMethod(name);
      } catch (NoSuchMethodException e) {
        // try the next form
      }
    }
    return null;
  }

  private static Method setter(Object pBean, String pName, Object pValue) {
    Method found = null;
    for (Method m : pBean.getClass().getMethods()) {
      // setURL is property uRL (or URL); setwasSecurity is wasSecurity
      if ((m.getName().equals("set" + capitalize(pName)) || m.getName().equals("set" + pName)) && m.getParameterTypes().length == 1) {
        if (pValue == null || wrap(m.getParameterTypes()[0]).isInstance(pValue)) return m;
        found = m;
      }
    }
    return found;
  }

  private static Class wrap(Class pType) {
    if (!pType.isPrimitive()) return pType;
    if (pType == boolean.class) return Boolean.class;
    if (pType == int.class) return Integer.class;
    if (pType == long.class) return Long.class;
    if (pType == double.class) return Double.class;
    return Object.class;
  }

  public static Object getPropertyValue(Object pBean, String pName) throws PropertyNotFoundException {
    if (pBean instanceof Map && isMapped(pBean)) return ((Map) pBean).get(pName);
    Method m = getter(pBean, pName);
    if (m == null) throw new PropertyNotFoundException(pName + " in " + pBean.getClass().getName());
    try {
      return m.invoke(pBean);
    } catch (Exception e) {
      throw new IllegalArgumentException("Unable to get " + pName, e);
    }
  }

  public static String getPropertyValueAsString(Object pBean, String pName) throws PropertyNotFoundException {
    return toString(getPropertyValue(pBean, pName));
  }

  /** @return the value at a dotted path such as a.b.c, or null where a step is null */
  public static String getSubPropertyValueAsString(Object pBean, String pPath) throws PropertyNotFoundException {
    Object value = pBean;
    for (String name : pPath.split("\\.")) {
      if (value == null) return null;
      value = getPropertyValue(value, name);
    }
    return toString(value);
  }

  private static String toString(Object pValue) {
    if (pValue == null) return null;
    if (pValue instanceof String[]) {
      StringBuilder out = new StringBuilder();
      for (String s : (String[]) pValue) out.append(out.length() == 0 ? "" : ",").append(s);
      return out.toString();
    }
    if (pValue instanceof Properties) {
      // a=b,c=d as convert reads it, an entry holding a comma in quotes
      List<String> entries = new ArrayList<String>();
      for (Map.Entry e : ((Properties) pValue).entrySet()) entries.add(e.getKey() + "=" + e.getValue());
      return StringUtils.joinStringsWithQuoting(entries.toArray(new String[entries.size()]), ',');
    }
    return pValue.toString();
  }

  public static void setPropertyValue(Object pBean, String pName, Object pValue) throws PropertyNotFoundException {
    if (pBean instanceof Map && isMapped(pBean)) {
      ((Map) pBean).put(pName, pValue);
      return;
    }
    Method m = setter(pBean, pName, pValue);
    if (m == null) throw new PropertyNotFoundException(pName + " in " + pBean.getClass().getName());
    Object value = pValue instanceof String ? convert((String) pValue, m.getParameterTypes()[0]) : pValue;
    try {
      m.invoke(pBean, value);
    } catch (Exception e) {
      throw new IllegalArgumentException("Unable to set " + pName + " to " + pValue, e);
    }
  }

  public static void setPropertyValueFromString(Object pBean, String pName, String pValue) throws PropertyNotFoundException {
    setPropertyValue(pBean, pName, pValue);
  }

  /** Text to a property type: String, File, boolean, numbers, String[] (comma list), List ([a, b] or a,b), Properties (a=b,c=d). */
  static Object convert(String pText, Class pType) {
    if (pType.isAssignableFrom(String.class)) return pText;
    if (pType == File.class) return new File(pText);
    Class type = wrap(pType);
    if (type == Boolean.class) return Boolean.valueOf(pText.trim());
    if (type == Integer.class) return Integer.valueOf(pText.trim());
    if (type == Long.class) return Long.valueOf(pText.trim());
    if (type == Double.class) return Double.valueOf(pText.trim());
    List<String> items = new ArrayList<String>();
    String text = pText.trim();
    if (Collection.class.isAssignableFrom(pType) && text.startsWith("[") && text.endsWith("]")) {
      text = text.substring(1, text.length() - 1);
    }
    for (String item : pType == Properties.class ? StringUtils.splitStringAtCharacterWithQuoting(text, ',') : text.split(",")) {
      if (item.trim().length() > 0) items.add(item.trim());
    }
    if (pType == String[].class) return items.toArray(new String[items.size()]);
    if (pType.isAssignableFrom(ArrayList.class)) return items;
    if (pType == Properties.class) {
      Properties props = new Properties();
      for (String item : items) {
        int eq = item.indexOf('=');
        if (eq > 0) props.setProperty(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
      }
      return props;
    }
    throw new IllegalArgumentException("Cannot convert \"" + pText + "\" to " + pType.getName());
  }

  /** @return the property's descriptor, from the class's registered typer if it has one, or null if there is no such property */
  public static DynamicPropertyDescriptor getPropertyDescriptor(Object pBean, String pName) throws IntrospectionException {
    for (Class c = pBean.getClass(); c != null; c = c.getSuperclass()) {
      if (sTypers.containsKey(c)) return sTypers.get(c).getBeanInfoFromType(pBean).getPropertyDescriptor(pName);
    }
    Method get = getter(pBean, pName);
    Method set = setter(pBean, pName, null);
    if (get == null && set == null) return null;
    DynamicPropertyDescriptor desc = new DynamicPropertyDescriptor(pName);
    desc.setPropertyType(set != null ? set.getParameterTypes()[0] : get.getReturnType());
    return desc;
  }
}
