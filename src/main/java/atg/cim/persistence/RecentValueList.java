package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Provides access to a list of string values ordered with most recent first.
 */
public class RecentValueList extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/RecentValueList.java#2 $$Change: 651448 $";
    
	/**
	 * Injected through setDatastore; it must be set before use.
	 */
	Hsql mDatastore;
    
	/**
	 * Adds a string value to the list associated with the provided identifier/key
	 * 
	 * @param pKey
	 * @param pVal
	 */
	public void addToList (String pKey, Object pVal) {

		if (null == pKey || pKey.equals ("")) {
			throw new IllegalArgumentException ("pKey can not be null or empty string");
		}
		
		// A null value is ignored.
		if (null == pVal) {
			return;
		}
		
		// Deletes an equal earlier entry so each value appears once and moves to the front. Values
		// are compared by their String.valueOf text.
		mDatastore.update ("DELETE FROM RECENTVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "' AND VAL='" + Hsql.escapeLiteral (pVal) + "'");
		        
		// VAL is a VARCHAR, so objects are stored as their String.valueOf text and getList returns
		// that text, not the original object.
		mDatastore.update ("INSERT INTO RECENTVAL_TBL (KEY, VAL, TSTAMP) VALUES ('" + Hsql.escapeLiteral (pKey) + "','" + Hsql.escapeLiteral (pVal) + "','" + new Timestamp (System.currentTimeMillis()).toString() + "')");
	}
    
	/**
	 * Clears the list of string values associated to the provided identifier/key
	 * 
	 * @param pKey
	 */
	public void clearList (String pKey) {

		if (null == pKey || pKey.equals ("")) {
			throw new IllegalArgumentException ("pKey can not be null or empty string");
		}
		mDatastore.update ("DELETE FROM RECENTVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
	}

	/**
	 * Returns the list of string values associated with the provided identifier/key.
	 * @param pKey
	 * @param pElementCount - specifies the maximum number of elements returned.
	 */
	public List<Object> getList (String pKey, int pElementCount) {

		if (null == pKey || pKey.equals ("")) {
			throw new IllegalArgumentException ("pKey can not be null or empty string");
		}
		
		List<Hashtable<String, Object>> list;
		try {
			list = mDatastore.query ("SELECT VAL FROM RECENTVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "' ORDER BY TSTAMP DESC");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException (pe);
		}

		if (null == list) {
			return null;
		}
	
		List<Object> recentList = new ArrayList<Object> ();
		Hashtable<String, Object> tbl;
		Object val;
		// Stops at pElementCount; zero or a negative count yields an empty list.
		for (int i = 0; (i < list.size ()) && (i < pElementCount); i++) {
			tbl = list.get (i);
			val = tbl.get ("VAL");
			recentList.add (val);
		}
		
		return recentList;
	}

	public void setDatastore (Hsql pDatastore) {
		mDatastore = pDatastore;
	}
  
}
