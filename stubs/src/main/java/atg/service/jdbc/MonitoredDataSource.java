/*
 * Stand-in for the platform class atg.service.jdbc.MonitoredDataSource (the platform is served by no registry):
 * only the members this program calls. A DataSource service over an XADataSource: each connection
 * is the connection of a new XAConnection (no pooling).
 */
package atg.service.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.sql.XADataSource;
import javax.transaction.TransactionManager;

public class MonitoredDataSource extends atg.nucleus.GenericService implements DataSource {
  private XADataSource mDataSource;
  private TransactionManager mTransactionManager;

  public MonitoredDataSource() {}
  public void setDataSource(XADataSource pDataSource) { mDataSource = pDataSource; }
  /**
   * This stub stores the transaction manager but never reads it, so connections are not tied to
   * the current transaction, unlike the platform's MonitoredDataSource, which enlists them.
   */
  public void setTransactionManager(TransactionManager pManager) { mTransactionManager = pManager; }

  public Connection getConnection() throws SQLException {
    return mDataSource.getXAConnection().getConnection();
  }

  public Connection getConnection(String pUser, String pPassword) throws SQLException {
    return mDataSource.getXAConnection(pUser, pPassword).getConnection();
  }

  public PrintWriter getLogWriter() throws SQLException { return mDataSource.getLogWriter(); }
  public void setLogWriter(PrintWriter pWriter) throws SQLException { mDataSource.setLogWriter(pWriter); }
  public void setLoginTimeout(int pSeconds) throws SQLException { mDataSource.setLoginTimeout(pSeconds); }
  public int getLoginTimeout() throws SQLException { return mDataSource.getLoginTimeout(); }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> pIface) throws SQLException {
    if (pIface.isInstance(this)) return pIface.cast(this);
    throw new SQLException("Not a wrapper for " + pIface);
  }
  public boolean isWrapperFor(Class<?> pIface) { return pIface.isInstance(this); }
}
