package atg.cim.persistence;

import atg.nucleus.GenericService;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Provides access to object value-pairs associated with string identifiers.
 */
public class LookupObject extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/LookupObject.java#2 $$Change: 651448 $";

  /**
   * Injected through setDatastore; it must be set before use.
   */
  Hsql mDatastore;

  public void setDatastore (Hsql pDatastore) {
    mDatastore = pDatastore;
  }

  /**
   * Returns the object value associated with the provided identifier
   * 
   * @param pKey
   * @throws PersistenceException 
   */
  public Object get (String pKey) throws PersistenceException {
        
    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
        
    // Unlike Lookup.get, the checked PersistenceException from query reaches the caller.
    List<Hashtable<String, Object>> list = mDatastore.query ("SELECT OBJ FROM LOOKUPOBJECT_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
    if (0 == list.size ()) {
      return null;
    } else {
      Hashtable tbl = list.get (0);
      if (null == tbl) {
        return null;
      } else {
        // Returned as it comes from ResultSet.getObject for the OTHER column.
        return tbl.get ("OBJ");
      }
    }
  }

  /**
   * Persist the provided object.
   * @param pKey - identifier for the object
   * @param pObj - the object to persist
   */
  public void put (String pKey, Serializable pObj) {
    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
    if (null == pObj) {
      // A null object is ignored and any stored object is kept.
      return;
    }
    // Required because updateObject always inserts; without this delete a key would gain another
    // row on every put.
    mDatastore.update ("DELETE FROM LOOKUPOBJECT_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
    mDatastore.updateObject (pKey, pObj);
  }

  /**
   * Removes any persisted data associated with the identifier
   * @param pKey
   */
  public void remove (String pKey) {

    if (null == pKey || pKey.equals ("")) {
      throw new IllegalArgumentException ("pKey can not be null or empty string");
    }
    mDatastore.update ("DELETE FROM LOOKUPOBJECT_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
  }

}
