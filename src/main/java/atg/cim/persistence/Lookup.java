package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.nucleus.GenericService;

import java.util.Hashtable;
import java.util.List;

/**
 * Provides access to generic persisted value-pairs.
 */
public class Lookup extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/Lookup.java#2 $$Change: 651448 $";
  /**
   * Injected through setDatastore; it must be set before any get, put or remove.
   */
  Hsql mDatastore;

  public void setDatastore (Hsql pDatastore) {
    mDatastore = pDatastore;
  }

  /**
   * Returns the persisted string value associated with the given key.
   * 
   * @param pKey - the identifier for the value
   * @return the persisted value, or null if no value is available
   */
  public String get (String pKey) {
    // An empty key is rejected as well as a null one.
    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
        
    List<Hashtable<String, Object> > list;
    try {
      list = mDatastore.query ("SELECT VAL FROM LOOKUP_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
    } catch (PersistenceException pe) {
      // The checked PersistenceException from query is rethrown unchecked.
      throw new CimPersistenceRuntimeException (pe);
    }
    if ((null == list) || (0 == list.size ())) {
      return null;
    } else {
      // Only the first row is read. put keeps one row per key by deleting before it inserts.
      Hashtable tbl = list.get (0);
      if (null == tbl) {
        return null;
      } else {
        return tbl.get ("VAL").toString ();
      }
    }
  }

  /**
   * Sets a string value associated to the provided identifier
   * @param pKey
   * @param pValue
   */
  public void put (String pKey, String pValue) {

    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
    // A null value is ignored and any stored value is kept; use remove to clear a key.
    if (null == pValue) {
      return;
    }
    // Delete and insert are two separate statements, so a get between them finds no value.
    mDatastore.update ("DELETE FROM LOOKUP_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
    mDatastore.update ("INSERT INTO LOOKUP_TBL (KEY, VAL) VALUES ('" + Hsql.escapeLiteral (pKey) + "','" + Hsql.escapeLiteral (pValue) + "')");
  }

  /**
   * Removes any value associated with the provided identifier
   * 
   * @param pKey
   */
  public void remove (String pKey) {

    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
    mDatastore.update ("DELETE FROM LOOKUP_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
  }

}
