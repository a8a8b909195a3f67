/*
 * Stand-in for the platform class atg.service.jdbc.FakeXADataSource (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.service.jdbc;

public class FakeXADataSource implements javax.sql.XADataSource {
  public FakeXADataSource() {}
  public void setDataSource(javax.sql.DataSource arg0) {}
  public javax.sql.XAConnection getXAConnection() throws java.sql.SQLException { return null; }
  public javax.sql.XAConnection getXAConnection(String arg0, String arg1) throws java.sql.SQLException { return null; }
  public java.io.PrintWriter getLogWriter() { return null; }
  public void setLogWriter(java.io.PrintWriter arg0) {}
  public void setLoginTimeout(int arg0) {}
  public int getLoginTimeout() { return 0; }
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException { return null; }
}
