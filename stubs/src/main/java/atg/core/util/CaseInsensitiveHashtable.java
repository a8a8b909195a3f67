/*
 * Stand-in for the platform class atg.core.util.CaseInsensitiveHashtable (the platform is served by no registry):
 * a Hashtable whose String keys compare without regard to case.
 */
package atg.core.util;

import java.util.Hashtable;

public class CaseInsensitiveHashtable extends Hashtable {
  public CaseInsensitiveHashtable() {}

  private static Object fold(Object pKey) {
    return pKey instanceof String ? ((String) pKey).toUpperCase() : pKey;
  }

  public synchronized Object put(Object pKey, Object pValue) { return super.put(fold(pKey), pValue); }
  public synchronized Object get(Object pKey) { return super.get(fold(pKey)); }
  public synchronized boolean containsKey(Object pKey) { return super.containsKey(fold(pKey)); }
  public synchronized Object remove(Object pKey) { return super.remove(fold(pKey)); }
}
