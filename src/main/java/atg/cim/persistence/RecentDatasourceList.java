package atg.cim.persistence;

import atg.beans.DynamicBeans;
import atg.cim.CimPersistenceRuntimeException;
import atg.cim.worker.datasource.DatasourceValue;
import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Contains a list of lists of DatasourceValue objects ordered with most recent first.
 */
public class RecentDatasourceList extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/RecentDatasourceList.java#2 $$Change: 651448 $";
	/**
	 * Injected through setDatastore; it must be set before use.
	 */
	Hsql mDatastore;

	public void setDatastore (Hsql pDatastore) {
		mDatastore = pDatastore;
	}
  
	/**
	 * Gets a list of DatasourceValue objects from the provided identifier/key 
	 * @param pKey
	 * @param pElementCount - determines maximum number of entries returned
	 */
  public List<DatasourceValue> getList (String pKey, int pElementCount) {

		if (null == pKey || pKey.equals ("")) {
			throw new IllegalArgumentException ("pKey can not be null or empty string");
		}
		
		List<Hashtable<String, Object>>list;
		try {
			// TSTAMP DESC puts the most recently added alias first.
			list = mDatastore.query ("SELECT ALIAS, DATABASETYPE, DRIVERPATH, DATABASEURL, USERNAME, PASSWORD, JNDI, HOSTNAME, PORT, DATABASENAME FROM DATASOURCEVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "' ORDER BY TSTAMP DESC");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException (pe);
		}

		if (null == list) {
			return null;
		}
	
		List<DatasourceValue> recentList = new ArrayList<DatasourceValue> ();
		Hashtable<String, Object> tbl;
		DatasourceValue ds;
		int i = 0;
		// pElementCount caps the result, and zero or a negative count yields an empty list.
		// Skipped rows still use up the cap: with a count of 3 and a failure on the second row,
		// only 2 entries come back.
		while ((i < list.size ()) && (i < pElementCount)) {
			tbl = list.get (i);
			ds = new DatasourceValue ();
			ds.setAlias ((String)tbl.get ("ALIAS"));
			ds.setDatabaseType ((String)tbl.get ("DATABASETYPE"));
			try {
				// driverPaths is stored as its string form, written by
				// DynamicBeans.getPropertyValueAsString in addAliasToList, and converted back
				// here.
				DynamicBeans.setPropertyValueFromString (ds, "driverPaths", tbl.get ("DRIVERPATH").toString ());
			} catch (Exception e) {
				// this should not have happened so lets just log the exception and skip this entry.
				logError ("Error getting Datasource properties from persistence.", e);
				i++;
				continue;
			}
			ds.setUrl ((String)tbl.get ("DATABASEURL"));
			ds.setUsername ((String)tbl.get ("USERNAME"));
			ds.setPassword ((String)tbl.get ("PASSWORD"));
			ds.setJndiName ((String)tbl.get ("JNDI"));
			ds.setHostname ((String)tbl.get ("HOSTNAME"));
			ds.setPort ((String)tbl.get ("PORT"));
			ds.setDatabaseName ((String)tbl.get ("DATABASENAME"));
			recentList.add (ds);
			i++;
		}
		
		return recentList;
  }

	/**
	 * Adds a new DatasourceValue object to the list
	 * @param pKey
	 * @param pDatasource
	 */
  public void addAliasToList (String pKey, DatasourceValue pDatasource) {

		if (null == pKey || pKey.equals ("")) {
			throw new IllegalArgumentException ("pKey can not be null or empty string");
		}

		// An entry with no alias is not stored.
		if (null == pDatasource.getAlias () || pDatasource.getAlias ().equals ("")) {
			return;
		}
		
		// Removes the older row for this key and alias, so re-adding an alias moves it to the top
		// with a new timestamp.
		mDatastore.update ("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "' AND ALIAS='" + Hsql.escapeLiteral (pDatasource.getAlias ()) + "'");
		        
		try {
			// Every property passes through escapeLiteral, so a null property is stored as the
			// text null. Timestamp.toString gives a yyyy-mm-dd hh:mm:ss.f literal. Two adds in the
			// same millisecond share a timestamp, and their relative order is not fixed.
			mDatastore.update ("INSERT INTO DATASOURCEVAL_TBL (KEY, ALIAS, DATABASETYPE, DRIVERPATH, DATABASEURL, USERNAME, PASSWORD, JNDI, HOSTNAME, PORT, DATABASENAME, TSTAMP) VALUES ('" + Hsql.escapeLiteral (pKey) + "','" + Hsql.escapeLiteral (pDatasource.getAlias ()) + "','" + Hsql.escapeLiteral (pDatasource.getDatabaseType ()) + "','" + Hsql.escapeLiteral (DynamicBeans.getPropertyValueAsString (pDatasource, "driverPaths")) +  "','" + Hsql.escapeLiteral (pDatasource.getUrl ()) + "','" + Hsql.escapeLiteral (pDatasource.getUsername ()) + "','" + Hsql.escapeLiteral (pDatasource.getPassword ()) + "','" + Hsql.escapeLiteral (pDatasource.getJndiName ()) + "','" + Hsql.escapeLiteral (pDatasource.getHostname ()) + "','" + Hsql.escapeLiteral (pDatasource.getPort ()) + "','" + Hsql.escapeLiteral (pDatasource.getDatabaseName ()) + "','" + new Timestamp (System.currentTimeMillis()).toString() + "')");
		} catch (Exception e) {
			// this should not have happened so lets just log the exception
			logError ("Error saving datasource values to persistance", e);
		}
	}
	
	
	/**
	 * Removes a DatasourceValue for the provided identifier/key and alias
	 * 
	 * @param pKey
	 * @param pAlias
	 */
	public void removeAlias (String pKey, String pAlias) {
        // No key check is made here; a null key or alias is matched as the text null.
        mDatastore.update ("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "' AND ALIAS='" + Hsql.escapeLiteral (pAlias) + "'");
	}

	/**
	 * Clears all values associated to the provided identifier/key
	 * @param pKey
	 */
	public void clearList (String pKey) {
		mDatastore.update ("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + Hsql.escapeLiteral (pKey) + "'");
	}
	
	
}
