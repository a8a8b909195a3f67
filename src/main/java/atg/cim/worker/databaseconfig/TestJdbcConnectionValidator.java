/*
 * Tests whether a JDBC connection can be opened from a database type, URL, user name, password and
 * driver path list. These values are set one by one or copied from a DatasourceValue. validate
 * rebuilds a DatasourceValue from them, asks DatasourceFactory for a basic DataSource, and
 * performTestConnection opens and closes one connection. The outcome comes back as the boolean
 * result, and mMessage holds a resource message for success or for each kind of failure.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.CimRuntimeException;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.datasource.DatasourceFactory;
import atg.cim.worker.datasource.DatasourceValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

public class TestJdbcConnectionValidator extends Validator {
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/databaseconfig/TestJdbcConnectionValidator.java#2 $$Change: 651448 $";

  /**
   * Replaced on every validate call; it holds the DataSource built for the latest test.
   */
  DataSource mBasicDataSource;

  String mDatabaseType;

  String mUsername;

  String mPassword;

  String mUrl;

  List<String> mDriverPath;

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String pConnectionURL) {
    this.mUrl = pConnectionURL;
  }

  public String getPassword() {
    return mPassword;
  }

  public void setPassword(String pPassword) {
    this.mPassword = pPassword;
  }

  public String getUsername() {
    return mUsername;
  }

  public void setUsername(String pUserName) {
    this.mUsername = pUserName;
  }

  public String getDatabaseType() {
    return mDatabaseType;
  }

  public void setDatabaseType(String pDatabaseType) {
    this.mDatabaseType = pDatabaseType;
  }

  public List<String> getDriverPath() {
    return mDriverPath;
  }

  public void setDriverPath(List<String> pDriverPath) {
    this.mDriverPath = pDriverPath;
  }

  public DataSource getBasicDataSource() {
    return mBasicDataSource;
  }

  public void setBasicDataSource(DataSource pBasicDataSource) {
    this.mBasicDataSource = pBasicDataSource;
  }

  /**
   * Check whether we can validate.  We need the database type, url, username, password, and driver path.
   */
  @Override
  public boolean canValidate() {
  
    // All four strings must be non-blank, and the driver path list must hold at least one entry; a
    // null or empty list returns false.
    if (Util.isNullOrBlank(mDatabaseType, mUrl, mUsername, mPassword)) {
      return false;
    }

    if (mDriverPath != null && mDriverPath.size() > 0) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * This extracts the relevant values from the datasource value and sets them on
   * the validator.
   * 
   * @param pDatasourceValue
   */
  public void setDatasourceValue(DatasourceValue pDatasourceValue) {
    // Overwrites all five fields, including with nulls, so a later canValidate reflects only this
    // value.
    setDatabaseType(pDatasourceValue.getDatabaseType());
    setDriverPath(pDatasourceValue.getDriverPaths());
    setPassword(pDatasourceValue.getPassword());
    setUrl(pDatasourceValue.getUrl());
    setUsername(pDatasourceValue.getUsername());
  }
  
  /**
   * Creates a DatasourceValue with the appropriate attributes set.
   * 
   * @return
   */
  public DatasourceValue getDatasourceValue() {
    // A fresh object on each call, so setting fields on it does not change the validator.
    DatasourceValue dsVal = new DatasourceValue();
    dsVal.setDatabaseType(getDatabaseType());
    dsVal.setDriverPaths(getDriverPath());
    dsVal.setPassword(getPassword());
    dsVal.setUrl(getUrl());
    dsVal.setUsername(getUsername());
    return dsVal;
  }

  /**
   * Perform the validation.  Returns true if the connection is good, false otherwise.
   */
  @Override
  public boolean validate() throws ValidatorException {

    try {

      logDebug("Going to perform a test for jdbc connection");
      
      // create an basic data source
      mBasicDataSource = DatasourceFactory.getInstance().getBasicDataSource(getDatasourceValue());

      // test the connection
      if (performTestConnection()) {
        logDebug("Test is successful");
        mMessage = getMsgResource("TestDBConnectionValidator.success", mUsername, mUrl);
        return true;
      } else {
        logError("Error initializing connection from parameters. Test for jdbc connection failed");
        mMessage = getMsgResource("TestDBConnectionValidator.errInitializingConnection", mUrl, mUsername);
        return false;
      }
    } catch (NullPointerException npe) {
      mMessage = getMsgResource("TestDBConnectionValidator.errNullPointerException");
      getLogger().logError(mMessage, npe, this);
      throw new ValidatorException(mMessage, npe);
    } catch (CimRuntimeException e) {
      // Reported as a driver loading problem that names the driver paths, and not logged.
      mMessage = getMsgResource("TestDBConnectionValidator.errInLoadingDriver", mDriverPath);
      return false;
    } catch (Throwable e) {
      mMessage = "Error Testing Database connection: " + e.getMessage();
      getLogger().logError(mMessage, e, this);
      return false;
    }
  }

  boolean performTestConnection() {
    Connection connection = null;
    try {
      connection = mBasicDataSource.getConnection();
      if (connection == null) {
        return false;
      }
      return true;
    } catch (Exception e) {
      // Any exception from getConnection is caught here, so validate sees only false. Its failure
      // branch then sets its own message, while the log keeps this one with the exception text.
      mMessage = getMsgResource("TestDBConnectionValidator.expInitializingConnection", mUrl, e.getMessage());
      getLogger().logError(mMessage, e, this);
      return false;
    } finally {
      try {
        // The connection is only a probe, so it is closed whatever the outcome; a failure to close
        // is logged and does not change the result.
        if (connection != null) {
          connection.close();
        }
      } catch (SQLException se) {
        getLogger().logError(se, this);
      }
    }
  }
}
