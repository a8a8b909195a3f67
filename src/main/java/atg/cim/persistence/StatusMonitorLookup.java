package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.util.Hashtable;
import java.util.List;

/**
 * This class is a wrapper of mDatastore to operate the StatusMonitor DB tables.
 */
public class StatusMonitorLookup extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/StatusMonitorLookup.java#2 $$Change: 651448 $";

    /**
     * @param pDatastore The datastore holding the status monitor tables.
     */
    public void setDatastore(Hsql pDatastore) { mDatastore = pDatastore; }

    Hsql mDatastore;
    
    /**
     * Get all STATUSMONITOR_TBL table rows.
     */
    public List<Hashtable<String, Object>> get() {
        // The checked PersistenceException is rethrown as CimPersistenceRuntimeException, so
        // callers of get and getChildren declare nothing.
        try {
            return mDatastore.query("SELECT * FROM STATUSMONITOR_TBL");
        } catch (PersistenceException pe) {
            throw new CimPersistenceRuntimeException(pe);
        }
    }

    /**
     * Get all STATUSMONITORCHILD_TBL table rows.
     */
    public List<Hashtable<String, Object>> getChildren() {
        try {
            return mDatastore.query("SELECT * FROM STATUSMONITORCHILD_TBL");
        } catch (PersistenceException pe) {
            throw new CimPersistenceRuntimeException(pe);
        }
    }

    /**
     * Replace a single row of STATUSMONITOR_TBL and its rows in STATUSMONITORCHILD_TBL.
     */
    public void put(String pId, int pTotalWork, int pWorkDone, String pStatusMsg, List<String> childIds) {
        if (Util.isNullOrBlank(pId))
            throw new IllegalArgumentException("pId can not be null or empty string");
 
        // The row is deleted and reinserted instead of updated, so put works whether or not pId
        // already exists. There is no shown transaction around the two statements.
        mDatastore.update("DELETE FROM STATUSMONITOR_TBL WHERE ID='" + escapeSql(pId) + "'");
        mDatastore.update("INSERT INTO STATUSMONITOR_TBL " +
                "(ID,TOTALWORK,WORKDONE,STATUSMSG) VALUES ('" + escapeSql(pId) +
                "','" + pTotalWork + "','" + pWorkDone + "','" + escapeSql(pStatusMsg) + "')");
        // Only the listed children are rewritten. Child rows of pId that are not in childIds stay
        // in place, and a null list leaves all children untouched. The delete before each insert
        // keeps a repeated childId to a single row.
        if (childIds != null) {
            for(String childId : childIds) {
                mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL WHERE ID='" + escapeSql(pId) + "' AND CHILDID='" + escapeSql(childId) + "'");
                mDatastore.update("INSERT INTO STATUSMONITORCHILD_TBL " +
                        "(ID,CHILDID) VALUES ('" + escapeSql(pId) + "','" + escapeSql(childId) + "')");
            }
        }
    }

    /**
     * Remove a row of STATUSMONITOR_TBL table.
     */
    public void remove(String pId) {
        if (Util.isNullOrBlank(pId))
            throw new IllegalArgumentException("pId can not be null or empty string");
 
        mDatastore.update("DELETE FROM STATUSMONITOR_TBL WHERE ID='" + escapeSql(pId) + "'");
    }

    /**
     * Remove a row of STATUSMONITORCHILD_TBL table.
     */
    public void removeChild(String pId, String childId) {
        if (Util.isNullOrBlank(pId, childId))
            throw new IllegalArgumentException("pKey can not be null or empty string");
 
        mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL WHERE ID='" + escapeSql(pId) + "' AND CHILDID='" + escapeSql(childId) + "'");
    }
 
    /**
     * Delete all content of STATUSMONITORCHILD_TBL and STATUSMONITOR_TBL tables.
     */
    public void clear() {
        // Child rows are removed before parent rows, so at no point does a child row remain whose
        // parent row is already gone.
        mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL");
        mDatastore.update("DELETE FROM STATUSMONITOR_TBL");
    }

    /**
     * Doubles single quotes so the value stays inside its SQL string literal.
     */
    private static String escapeSql(String pValue) {
        // A null value passes through as null.
        return pValue == null ? null : pValue.replace("'", "''");
    }
}
