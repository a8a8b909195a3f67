/*
 * Stand-in for the platform class atg.service.jdbc.BasicDataSource (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.service.jdbc;

public class BasicDataSource {
  public BasicDataSource() {}
  public void setNeedsSeparateUserInfo(boolean arg0) {}
  public void setDatabase(String arg0) {}
  public void setDriver(String arg0) {}
  public void setURL(String arg0) {}
  public void setUser(String arg0) {}
  public void setPassword(String arg0) {}
  public void setDriverClassLoader(ClassLoader arg0) {}
}
