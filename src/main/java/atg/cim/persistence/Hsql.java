package atg.cim.persistence;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Thin layer for interacting with a hypersonic database.
 * The database is utilized to persist cim data.
 */
public class Hsql extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/Hsql.java#2 $$Change: 651448 $";

  /**
   * Loaded in doStartService so that DriverManager can resolve the "jdbc:hsqldb:" URL built in
   * getConnection.
   */
  static final String JDBC_DRIVER_CLASSNAME = "org.hsqldb.jdbcDriver";

  /**
   * These credentials are passed on every connection that getConnection opens.
   */
  static final String JDBC_USERNAME = "sa";
  static final String JDBC_PASSWORD = "";

  /**
   * One shared connection, opened lazily and reopened by getConnection once it is closed. update,
   * updateObject and query are synchronized on this instance, so those calls take turns on it.
   */
  Connection mConnection;

  /**
   * Escapes a value for use inside a single quoted SQL string literal.
   * @param pValue - the value to escape, null becomes "null"
   * @return the escaped text
   */
  static String escapeLiteral (Object pValue) {
    // Doubles each single quote so the value cannot end the literal early; for example it's
    // becomes it''s. Null is written as the four-letter text null, not as SQL NULL.
    return String.valueOf (pValue).replace ("'", "''");
  }

  /**
   * Performs a datamanipulation operation (insert, update, delete)
   * @param pSqlExpression
   */
  protected synchronized void update (String pSqlExpression) {
    int i = -1;
    Connection conn = null;
    Statement st = null;
    try {
      conn = getConnection();
      st = conn.createStatement ();
      // executeUpdate returns the affected row count. A DELETE that matches nothing returns 0,
      // which is accepted; only -1 is treated as failure.
      i = st.executeUpdate ( pSqlExpression );
      if (i == -1) {
        throw new CimRuntimeException("Error occurred attempt to update hsql with : " + pSqlExpression + " hsql returned error code " + i);
      }
    } catch (SQLException se) {
      // The SQLException is wrapped in an unchecked exception, so callers such as Lookup.put need
      // no throws clause.
      throw new CimRuntimeException("Error occurred attempt to update hsql with : " + pSqlExpression, se);
    } finally {
      // Only the statement is closed here; the shared connection stays open for later calls.
      try {
        if (st != null) {
          st.close ();
        }
      } catch (SQLException se) {
        throw new CimRuntimeException ("Error occurred attempt to update hsql with : " + pSqlExpression, se);
      }
    }
  }

  /**
   * Performs a datamanipulation operation (insert, update, delete) which contains serialized objects.
   * 
   * @param pKey - identifier that the object is associated with
   * @param pObj - the object to persist
   */
  protected synchronized void updateObject (String pKey, Serializable pObj) {
    int i = -1;
    Connection conn = null;
    String sql = "";
    PreparedStatement ps = null;
    
    try {
      conn = getConnection();
            
      // This is always an insert. The caller must delete existing rows for the key first, because
      // KEY has no unique constraint and old rows would pile up. LookupObject.put does this
      // delete.
      sql = "INSERT INTO LOOKUPOBJECT_TBL (KEY, OBJ) VALUES ( ? , ? )";
            
      ps = conn.prepareStatement (sql);
      ps.setString (1, pKey);
      // The object goes into the OTHER column of LOOKUPOBJECT_TBL.
      ps.setObject (2, pObj);
            
      i = ps.executeUpdate ();

      if (i == -1) {
        throw new CimRuntimeException("Error occurred attempt to update hsql with : " + ps.toString () + " hsql returned error code " + i);
      }
    } catch (SQLException se) {
      throw new CimRuntimeException ("Error occurred attempt to update hsql with : " + sql, se);
    } finally {
      try {
        if (ps != null) {
          ps.close ();
        }
      } catch (SQLException se) {
        throw new CimRuntimeException ("Error occurred attempt to update hsql with : " + sql, se);
      }
    }
  }

  /**
   * Queries the database with the provided expression.
   * 
   * @param pSqlExpression
   * @throws PersistenceException 
   */
  protected synchronized List<Hashtable<String,Object>> query (String pSqlExpression) throws PersistenceException {

    Connection conn = null;
    Statement st = null;
    ResultSet rs = null;
    // On success this is empty, never null, when no row matches.
    ArrayList<Hashtable<String,Object>> results = new ArrayList<Hashtable<String,Object>> ();

    try {
      conn = getConnection();
      st = conn.createStatement ();
      rs = st.executeQuery ( pSqlExpression );

      // Get the ResultSet's meta data which can be used to
      // iterate through the columns.
      ResultSetMetaData meta = rs.getMetaData ();

      int colmax = meta.getColumnCount ();
      int i;
      Object o = null;
      // Iterate through each row of the result set
      while (rs.next ()) {
        Hashtable<String,Object> row = new Hashtable<String,Object>();
        for (i = 0; i < colmax; ++i) {
          // JDBC columns are numbered from 1. Callers read each value back under the same column
          // name they selected, e.g. "VAL".
          String columnName = meta.getColumnName (i + 1);
          // Get the next column's value
          o = rs.getObject (i + 1);
          // Hashtable rejects null values, so a NULL in any selected column makes this put throw
          // NullPointerException. Values written through escapeLiteral are stored as text and
          // never as NULL.
          row.put (columnName, o);
        }
        results.add (row);
      }
    } catch (SQLException se) {
      // Unlike update, a query failure raises the checked PersistenceException.
      throw new PersistenceException ("Error occurred attempt to query hsql with : " + pSqlExpression, se);
    } finally {
      try {
        if (rs != null) {
          rs.close ();
        }
        if (st != null) {
          st.close ();
        }
      } catch (SQLException se) {
        throw new PersistenceException ("Error occurred attempt to query hsql with : " + pSqlExpression, se);
      } 
    }

    return results;
  }

  /**
   * Gets a Connection to the Database. If the mConnection is not set, or the connection to the database is closed
   * a new connection is opened.
   * @throws SQLException
   */
  private Connection getConnection() throws SQLException {    		
    // A connection closed by doStopService is replaced here on the next call.
    if (null == mConnection || mConnection.isClosed ()) {
      // File-mode database kept in the CIM persistence directory; it is created there if absent.
      mConnection = DriverManager.getConnection("jdbc:hsqldb:file:" + SessionContext.getCimPersistenceDirectory(), JDBC_USERNAME, JDBC_PASSWORD);
    }
    return mConnection;
  }

  /**
   * Connects to the database and creates the required tables if they are not present
   * 
   * @throws SQLException
   */
  private void initDb() throws SQLException {
    // Each block below probes one table with SELECT COUNT(*) and creates it when the probe throws.
    // Blocks are independent, so a table can be added by copying the pattern. An SQLException
    // raised by a CREATE propagates to doStartService.
    Connection conn = null;

    conn = getConnection();
        
    /**
     * create lookup table
     */
    Statement lookupStmt = null;
    Statement lookupCreateStmt = null;
    ResultSet lookupRs = null;
    String sql;
    try {
      lookupStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      lookupRs = lookupStmt.executeQuery ("SELECT COUNT(*) FROM LOOKUP_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating LOOKUP_TBL");
        sql = "CREATE TABLE LOOKUP_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), VAL VARCHAR(256))";
        lookupCreateStmt = conn.createStatement ();
        int i = lookupCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (lookupCreateStmt != null) {
          lookupCreateStmt.close ();
        }
      }
    } finally {
      if (lookupStmt != null) {
        lookupStmt.close ();
      }
      if (lookupRs != null) {
        lookupRs.close ();
      }
    }

    /**
     * create recent value table
     */
    Statement recentStmt = null;
    ResultSet recentRs = null;
    Statement recentCreateStmt = null;
    try {
      recentStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      recentRs = recentStmt.executeQuery ("SELECT COUNT(*) FROM RECENTVAL_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating RECENTVAL_TBL");
        sql = "CREATE TABLE RECENTVAL_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), VAL VARCHAR(256), TSTAMP TIMESTAMP )";
        recentCreateStmt = conn.createStatement ();
        int i = recentCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (recentCreateStmt != null) {
          recentCreateStmt.close ();
        }
      }
    } finally {
      if (recentStmt != null) {
        recentStmt.close ();
      }
      if (recentRs != null) {
        recentRs.close ();
      }
    }


    /**
     * create recent datasource table
     */
    Statement dataStmt = null;
    ResultSet dataRs = null;
    Statement dataCreateStmt = null;
    try {
      dataStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      dataRs = dataStmt.executeQuery ("SELECT COUNT(*) FROM DATASOURCEVAL_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating RECENTVAL_TBL");
        sql = "CREATE TABLE DATASOURCEVAL_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), ALIAS VARCHAR(256), DATABASETYPE VARCHAR(256), DRIVERPATH VARCHAR(256), DATABASEURL VARCHAR(256), USERNAME VARCHAR(256), PASSWORD VARCHAR(256) , JNDI VARCHAR(256), HOSTNAME VARCHAR(256), PORT VARCHAR(5), DATABASENAME VARCHAR(256), TSTAMP TIMESTAMP )";
        dataCreateStmt = conn.createStatement ();
        int i = dataCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (dataCreateStmt != null) {
          dataCreateStmt.close ();
        }
      }
    } finally {
      if (dataStmt != null) {
        dataStmt.close ();
      }
      if (dataRs != null) {
        dataRs.close ();
      }
    }

        
    /**
     * create object lookup table
     */
    Statement objStmt = null;
    ResultSet objRs = null;
    Statement objCreateStmt = null;
    try {
      objStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      objRs = objStmt.executeQuery ("SELECT COUNT(*) FROM LOOKUPOBJECT_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating LOOKUPOBJECT_TBL");        
        // OTHER holds the Java objects stored by updateObject.
        sql = "CREATE TABLE LOOKUPOBJECT_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), OBJ OTHER )";
        objCreateStmt = conn.createStatement ();
        int i = objCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (objCreateStmt != null) {
          objCreateStmt.close ();
        }          
      }
    } finally {
      if (objStmt != null) {
        objStmt.close ();
      }
      if (objRs != null) {
        objRs.close ();
      }        
    }

    Statement statusMonStmt = null;
    Statement statusMonCreateStmt = null;
    ResultSet statusMonRs = null;


    try {
      statusMonStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      statusMonRs = statusMonStmt.executeQuery ("SELECT COUNT(*) FROM STATUSMONITOR_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating STATUSMONITOR_TBL");        
        // ID is the primary key, so there can be at most one status row per identifier.
        sql = "CREATE TABLE STATUSMONITOR_TBL (ID VARCHAR(256) PRIMARY KEY, TOTALWORK INTEGER, WORKDONE INTEGER, STATUSMSG VARCHAR(256))";
        statusMonCreateStmt = conn.createStatement ();
        int i = statusMonCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (statusMonCreateStmt != null) {
          statusMonCreateStmt.close ();          
        }
      }
    } finally {
      if (statusMonStmt != null) {
        statusMonStmt.close ();
      }
      if (statusMonRs != null) {
        statusMonRs.close ();
      }
    }


    Statement statusMonChildStmt = null;
    Statement statusMonChildCreateStmt = null;
    ResultSet statusMonChildRs = null;

    try {
      statusMonChildStmt = conn.createStatement ();
      // issue sql which we expect to fail if the table does not exist
      statusMonChildRs = statusMonChildStmt.executeQuery ("SELECT COUNT(*) FROM STATUSMONITORCHILD_TBL");
        
    } catch (SQLException se) {
      // create the table
      try {
        logDebug ("creating STATUSMONITORCHILD_TBL");        
        // The composite key allows each (ID, CHILDID) pair only once.
        sql = "CREATE TABLE STATUSMONITORCHILD_TBL (ID VARCHAR(256), CHILDID VARCHAR(256), CONSTRAINT statmom_pk PRIMARY KEY (ID,CHILDID))";
        statusMonChildCreateStmt = conn.createStatement ();
        int i = statusMonChildCreateStmt.executeUpdate (sql);
        if (i == -1) {
          throw new CimRuntimeException("Error occurred attempt to update hsql with : " + sql + " hsql returned error code " + i);
        }
      } finally {
        if (statusMonChildCreateStmt != null) {
          statusMonChildCreateStmt.close ();          
        }
      }
    } finally {
      if (statusMonChildStmt != null) {
        statusMonChildStmt.close ();
      }
      if (statusMonChildRs != null) {
        statusMonChildRs.close ();
      }
    }    
        
  }

  public void doStartService () throws ServiceException {

    try {
      // Initialize the JDBC driver by loading it.
      ClassLoader cl = getClass().getClassLoader ();
      // Passing true runs the driver's static initializer, which registers it with DriverManager.
      Class.forName (JDBC_DRIVER_CLASSNAME, true, cl);
    } catch (ClassNotFoundException e) {
      // if the jdbc driver doesn't exist just throw a service exception 
      throw new ServiceException ("Unable to load jdbc driver class " + JDBC_DRIVER_CLASSNAME, e);
    }

    // Must run after the driver is loaded, because initDb opens its connection through
    // DriverManager.
    try {
      // Initialize database
      initDb ();
    } catch (SQLException e) {
      throw new ServiceException ("Unable to initialize hypersonic db.", e);
    }
  }

  public void doStopService () throws ServiceException {
    Connection conn = null;
    Statement st = null;

    try {
      conn = getConnection ();
      st = conn.createStatement ();
      // SHUTDOWN closes the file database; a later getConnection opens it again.
      st.execute ("SHUTDOWN");
    } catch (SQLException se) {
      throw new ServiceException ("Error occurred when attempting to shutdown hsql database", se);
    } finally {
      try {
        if (st != null) {
          st.close ();
        }
        if (conn != null) {
          conn.close ();
        }
      } catch (SQLException e) {
        throw new ServiceException ("Error occurred when attempting to shutdown hsql database", e);
      }
    }
  }
}
