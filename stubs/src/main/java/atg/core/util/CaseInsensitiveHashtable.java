/*
 * Stand-in for the platform class atg.core.util.CaseInsensitiveHashtable (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.core.util;

public class CaseInsensitiveHashtable extends java.util.Hashtable {
  public CaseInsensitiveHashtable() {}
}
