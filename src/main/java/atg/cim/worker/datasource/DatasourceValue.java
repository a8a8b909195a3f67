package atg.cim.worker.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The connection details of one datasource: what the user entered, what is
 * remembered in the recent datasource list and what the tasks that talk to
 * the database are handed.
 */
public class DatasourceValue implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The properties that getAllPropertiesAsProperties hands on, besides driverPaths. */
  private static final String[] STRING_PROPERTIES = { "alias", "databaseType", "url", "username",
      "password", "jndiName", "hostname", "port", "databaseName" };

  private static final String DRIVER_PATHS = "driverPaths";

  /** Non-XA driver and XA datasource class per database type. */
  private static final Properties DRIVER_CLASSES = new Properties();

  static {
    DRIVER_CLASSES.put("oraclethin", "oracle.jdbc.OracleDriver");
    DRIVER_CLASSES.put("oraclethin.xa", "oracle.jdbc.xa.client.OracleXADataSource");
    DRIVER_CLASSES.put("oracleoci", "oracle.jdbc.OracleDriver");
    DRIVER_CLASSES.put("oracleoci.xa", "oracle.jdbc.xa.client.OracleXADataSource");
    DRIVER_CLASSES.put("mssql", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
    DRIVER_CLASSES.put("mssql.xa", "com.microsoft.sqlserver.jdbc.SQLServerXADataSource");
    DRIVER_CLASSES.put("inet", "com.inet.tds.TdsDriver");
    DRIVER_CLASSES.put("inet.xa", "com.inet.tds.DTCDataSource");
    DRIVER_CLASSES.put("db2", "com.ibm.db2.jcc.DB2Driver");
    DRIVER_CLASSES.put("db2.xa", "com.ibm.db2.jcc.DB2XADataSource");
    DRIVER_CLASSES.put("mysql", "com.mysql.cj.jdbc.Driver");
    DRIVER_CLASSES.put("mysql.xa", "com.mysql.cj.jdbc.MysqlXADataSource");
  }

  private String mAlias;
  private String mDatabaseType;
  private String mUrl;
  private String mUsername;
  private String mPassword;
  private String mJndiName;
  private String mHostname;
  private String mPort;
  private String mDatabaseName;
  private List<String> mDriverPaths = new ArrayList<String>();

  /**
   * @return the name the datasource is remembered by
   */
  public String getAlias() {
    return mAlias;
  }

  /**
   * @param pAlias the name the datasource is remembered by
   */
  public void setAlias(String pAlias) {
    mAlias = pAlias;
  }

  /**
   * @return the database type, e.g. mysql
   */
  public String getDatabaseType() {
    return mDatabaseType;
  }

  /**
   * @param pDatabaseType the database type, e.g. mysql
   */
  public void setDatabaseType(String pDatabaseType) {
    mDatabaseType = pDatabaseType;
  }

  /**
   * @return the JDBC URL
   */
  public String getUrl() {
    return mUrl;
  }

  /**
   * @param pUrl the JDBC URL
   */
  public void setUrl(String pUrl) {
    mUrl = pUrl;
  }

  /**
   * @return the database user
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * @param pUsername the database user
   */
  public void setUsername(String pUsername) {
    mUsername = pUsername;
  }

  /**
   * @return the database user's password
   */
  public String getPassword() {
    return mPassword;
  }

  /**
   * @param pPassword the database user's password
   */
  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }

  /**
   * @return the JNDI name the datasource is bound to
   */
  public String getJndiName() {
    return mJndiName;
  }

  /**
   * @param pJndiName the JNDI name the datasource is bound to
   */
  public void setJndiName(String pJndiName) {
    mJndiName = pJndiName;
  }

  /**
   * @return the database host
   */
  public String getHostname() {
    return mHostname;
  }

  /**
   * @param pHostname the database host
   */
  public void setHostname(String pHostname) {
    mHostname = pHostname;
  }

  /**
   * @return the database port
   */
  public String getPort() {
    return mPort;
  }

  /**
   * @param pPort the database port
   */
  public void setPort(String pPort) {
    mPort = pPort;
  }

  /**
   * @return the name of the database on the host
   */
  public String getDatabaseName() {
    return mDatabaseName;
  }

  /**
   * @param pDatabaseName the name of the database on the host
   */
  public void setDatabaseName(String pDatabaseName) {
    mDatabaseName = pDatabaseName;
  }

  /**
   * @return the paths of the JDBC driver's jars
   */
  public List<String> getDriverPaths() {
    return mDriverPaths;
  }

  /**
   * @param pDriverPaths the paths of the JDBC driver's jars
   */
  public void setDriverPaths(List<String> pDriverPaths) {
    mDriverPaths = pDriverPaths;
  }

  /** @return the JDBC driver class of the database type, or null for an unknown type */
  public String getNonXAClassName() {
    return mDatabaseType == null ? null : DRIVER_CLASSES.getProperty(mDatabaseType.toLowerCase());
  }

  /** @return the XA data source class of the database type, or null for an unknown type */
  public String getXAClassName() {
    return mDatabaseType == null ? null : DRIVER_CLASSES.getProperty(mDatabaseType.toLowerCase() + ".xa");
  }

  /** @return the text that names a remembered datasource: user and URL */
  public String getUserAndUrl() {
    return mUsername + " @ " + mUrl;
  }

  /**
   * Takes every property of another value.
   * @param pOther the value to copy
   */
  public void copyFrom(DatasourceValue pOther) {
    setAllPropertiesAsProperties(pOther.getAllPropertiesAsProperties());
  }

  /** @return every non-null property by its bean name; driverPaths joined with commas */
  public Properties getAllPropertiesAsProperties() {
    Properties props = new Properties();
    Object[] values = { mAlias, mDatabaseType, mUrl, mUsername, mPassword, mJndiName, mHostname,
        mPort, mDatabaseName };
    for (int i = 0; i < values.length; i++) {
      if (values[i] != null) {
        props.setProperty(STRING_PROPERTIES[i], (String) values[i]);
      }
    }
    if (mDriverPaths != null) {
      StringBuilder paths = new StringBuilder();
      for (String path : mDriverPaths) {
        paths.append(paths.length() == 0 ? "" : ",").append(path);
      }
      props.setProperty(DRIVER_PATHS, paths.toString());
    }
    return props;
  }

  /** Sets every property that the given properties hold, the inverse of getAllPropertiesAsProperties. */
  public void setAllPropertiesAsProperties(Properties pProps) {
    mAlias = pProps.getProperty("alias", mAlias);
    mDatabaseType = pProps.getProperty("databaseType", mDatabaseType);
    mUrl = pProps.getProperty("url", mUrl);
    mUsername = pProps.getProperty("username", mUsername);
    mPassword = pProps.getProperty("password", mPassword);
    mJndiName = pProps.getProperty("jndiName", mJndiName);
    mHostname = pProps.getProperty("hostname", mHostname);
    mPort = pProps.getProperty("port", mPort);
    mDatabaseName = pProps.getProperty("databaseName", mDatabaseName);
    String paths = pProps.getProperty(DRIVER_PATHS);
    if (paths != null) {
      mDriverPaths = new ArrayList<String>(paths.length() == 0 ? new ArrayList<String>()
          : Arrays.asList(paths.split(",")));
    }
  }
}
