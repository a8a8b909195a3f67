/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseTask (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class DatabaseTask {
  public static final String DBSETUP_SQL_TASK = "dbsetup_sql_task";
  public static final String DBSETUP_SQL_UNDO_TASK = "dbsetup_sql_undo_task";
  public static final String DBSETUP_TEMPLATE_TASK = "dbsetup_template_task";
  public static final String DBSETUP_LOADER_TASK = "dbsetup_loader_task";
  public DatabaseTask() {}
  public DatabaseTask(String arg0, String arg1, String arg2) {}
  public DatabaseTask(String arg0, String arg1, String arg2, String arg3) {}
  public String getModuleName() { return null; }
  public void setModuleName(String arg0) {}
  public String getResourceName() { return null; }
  public void setResourceName(String arg0) {}
  public void setUndoResourceName(String arg0) {}
  public String getOperationType() { return null; }
  public void setOperationType(String arg0) {}
  public String getRepositoryName() { return null; }
  public void setRepositoryName(String arg0) {}
  public void addProperty(String arg0, Object arg1) {}
  public Object getProperty(String arg0) { return null; }
  public boolean getPreviouslyRun() { return false; }
}
