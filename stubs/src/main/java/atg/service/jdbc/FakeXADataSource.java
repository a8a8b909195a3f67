/*
 * Stand-in for the platform class atg.service.jdbc.FakeXADataSource (the platform is served by no registry):
 * only the members this program calls. An XA facade over a plain DataSource: each XAConnection
 * hands out one connection of that DataSource, and no XAResource: nothing here runs an XA
 * transaction.
 */
package atg.service.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAResource;

public class FakeXADataSource implements XADataSource {
  private DataSource mDataSource;

  public FakeXADataSource() {}
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }

  public XAConnection getXAConnection() throws SQLException {
    return new FakeXAConnection(mDataSource.getConnection());
  }

  public XAConnection getXAConnection(String pUser, String pPassword) throws SQLException {
    return new FakeXAConnection(mDataSource.getConnection(pUser, pPassword));
  }

  public PrintWriter getLogWriter() throws SQLException { return mDataSource.getLogWriter(); }
  public void setLogWriter(PrintWriter pWriter) throws SQLException { mDataSource.setLogWriter(pWriter); }
  public void setLoginTimeout(int pSeconds) throws SQLException { mDataSource.setLoginTimeout(pSeconds); }
  public int getLoginTimeout() throws SQLException { return mDataSource.getLoginTimeout(); }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }

  /** One physical connection; commit and rollback stay with the connection itself. */
  static class FakeXAConnection implements XAConnection {
    private final Connection mConnection;

    FakeXAConnection(Connection pConnection) { mConnection = pConnection; }
    public Connection getConnection() { return mConnection; }
    public void close() throws SQLException { mConnection.close(); }
    public XAResource getXAResource() throws SQLException { throw new SQLException("No XA transactions: commit and rollback stay with the connection"); }
    public void addConnectionEventListener(ConnectionEventListener pListener) {}
    public void removeConnectionEventListener(ConnectionEventListener pListener) {}
    public void addStatementEventListener(StatementEventListener pListener) {}
    public void removeStatementEventListener(StatementEventListener pListener) {}
  }
}
