/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseResult (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class DatabaseResult {
  public static final String DBSETUP_TASK_RUNNING = "dbsetup_task_running";
  public static final String DBSETUP_TASK_SUCCESS = "dbsetup_task_success";
  public static final String DBSETUP_TASK_ERROR = "dbsetup_task_error";
  public DatabaseResult(atg.dbsetup.job.DatabaseTask arg0) {}
  public atg.dbsetup.job.DatabaseTask getDatabaseTask() { return null; }
  public String getState() { return null; }
  public void setState(String arg0) {}
  public long getStartTime() { return 0; }
  public void setStartTime(long arg0) {}
  public long getEndTime() { return 0; }
  public void setEndTime(long arg0) {}
}
