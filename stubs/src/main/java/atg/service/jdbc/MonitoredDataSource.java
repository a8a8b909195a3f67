/*
 * Stand-in for the platform class atg.service.jdbc.MonitoredDataSource (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.service.jdbc;

public class MonitoredDataSource extends atg.nucleus.GenericService implements javax.sql.DataSource {
  public MonitoredDataSource() {}
  public void setDataSource(javax.sql.XADataSource arg0) {}
  public void setTransactionManager(javax.transaction.TransactionManager arg0) {}
  public java.sql.Connection getConnection() throws java.sql.SQLException { return null; }
  public java.sql.Connection getConnection(String arg0, String arg1) throws java.sql.SQLException { return null; }
  public java.io.PrintWriter getLogWriter() { return null; }
  public void setLogWriter(java.io.PrintWriter arg0) {}
  public void setLoginTimeout(int arg0) {}
  public int getLoginTimeout() { return 0; }
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException { return null; }
  public <T> T unwrap(Class<T> arg0) throws java.sql.SQLException { return null; }
  public boolean isWrapperFor(Class<?> arg0) { return false; }
}
