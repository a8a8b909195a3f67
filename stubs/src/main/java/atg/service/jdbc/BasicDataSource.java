/*
 * Stand-in for the platform class atg.service.jdbc.BasicDataSource (the platform is served by no registry):
 * only the members this program calls. A plain DataSource that loads the configured JDBC driver
 * through the given class loader and opens connections with the driver's connect(url, props).
 */
package atg.service.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class BasicDataSource implements DataSource {
  private boolean mNeedsSeparateUserInfo;
  private String mDatabase;
  private String mDriver;
  private String mURL;
  private String mUser;
  private String mPassword;
  private ClassLoader mDriverClassLoader;
  private Driver mDriverInstance;
  private PrintWriter mLogWriter;
  private int mLoginTimeout;

  public BasicDataSource() {}
  public void setNeedsSeparateUserInfo(boolean pNeeds) { mNeedsSeparateUserInfo = pNeeds; }
  public void setDatabase(String pDatabase) { mDatabase = pDatabase; }
  public void setDriver(String pDriver) { mDriver = pDriver; mDriverInstance = null; }
  public void setURL(String pURL) { mURL = pURL; }
  public void setUser(String pUser) { mUser = pUser; }
  public void setPassword(String pPassword) { mPassword = pPassword; }
  public void setDriverClassLoader(ClassLoader pLoader) { mDriverClassLoader = pLoader; mDriverInstance = null; }

  /** Loads the driver class through the driver class loader (DriverManager cannot see it). */
  private synchronized Driver getDriverInstance() throws SQLException {
    if (mDriverInstance == null) {
      if (mDriver == null) {
        throw new SQLException("No JDBC driver class set for database " + mDatabase);
      }
      ClassLoader loader = mDriverClassLoader != null ? mDriverClassLoader : getClass().getClassLoader();
      try {
        mDriverInstance = (Driver) Class.forName(mDriver, true, loader).newInstance();
      } catch (Exception e) {
        throw new SQLException("Cannot load JDBC driver " + mDriver, e);
      }
    }
    return mDriverInstance;
  }

  public Connection getConnection() throws SQLException {
    return getConnection(mUser, mPassword);
  }

  public Connection getConnection(String pUser, String pPassword) throws SQLException {
    Properties props = new Properties();
    // With separate user info the user and password go beside the URL, not inside it.
    if (mNeedsSeparateUserInfo) {
      if (pUser != null) props.setProperty("user", pUser);
      if (pPassword != null) props.setProperty("password", pPassword);
    }
    Connection c = getDriverInstance().connect(mURL, props);
    if (c == null) {
      throw new SQLException("JDBC driver " + mDriver + " does not accept the URL " + mURL);
    }
    return c;
  }

  public PrintWriter getLogWriter() { return mLogWriter; }
  public void setLogWriter(PrintWriter pWriter) { mLogWriter = pWriter; }
  public void setLoginTimeout(int pSeconds) { mLoginTimeout = pSeconds; }
  public int getLoginTimeout() { return mLoginTimeout; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> pIface) throws SQLException {
    if (pIface.isInstance(this)) return pIface.cast(this);
    throw new SQLException("Not a wrapper for " + pIface);
  }
  public boolean isWrapperFor(Class<?> pIface) { return pIface.isInstance(this); }
}
