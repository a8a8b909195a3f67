/*
 * Stand-in for the platform class atg.core.util.OrderedProperties (the platform is served by no registry):
 * Properties that keep, and store in, the order the keys were put in.
 */
package atg.core.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class OrderedProperties extends Properties {
  private final Set<Object> mOrder = new LinkedHashSet<Object>();

  public OrderedProperties() {}

  public synchronized Object put(Object pKey, Object pValue) {
    mOrder.add(pKey);
    return super.put(pKey, pValue);
  }

  public synchronized void putAll(Map<?, ?> pMap) {   // Properties.putAll bypasses put
    for (Map.Entry<?, ?> entry : pMap.entrySet()) put(entry.getKey(), entry.getValue());
  }

  public synchronized Object remove(Object pKey) {
    mOrder.remove(pKey);
    return super.remove(pKey);
  }

  public Set<Map.Entry<Object, Object>> entrySet() {
    Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();
    for (Object key : mOrder) ordered.put(key, get(key));
    return ordered.entrySet();
  }
}
