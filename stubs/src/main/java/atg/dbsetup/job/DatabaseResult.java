/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseResult (the platform is served by no registry):
 * only the members this program calls. The state and times of one task of a job.
 */
package atg.dbsetup.job;

public class DatabaseResult {
  public static final String DBSETUP_TASK_RUNNING = "dbsetup_task_running";
  public static final String DBSETUP_TASK_SUCCESS = "dbsetup_task_success";
  public static final String DBSETUP_TASK_ERROR = "dbsetup_task_error";
  /** State of a task that has not started (yet). */
  public static final String DBSETUP_TASK_NOT_RUN = "dbsetup_task_not_run";

  private final DatabaseTask mDatabaseTask;
  private volatile String mState = DBSETUP_TASK_NOT_RUN;
  private volatile long mStartTime;
  private volatile long mEndTime;

  public DatabaseResult(DatabaseTask pDatabaseTask) { mDatabaseTask = pDatabaseTask; }
  public DatabaseTask getDatabaseTask() { return mDatabaseTask; }
  public String getState() { return mState; }
  public void setState(String pState) { mState = pState; }
  public long getStartTime() { return mStartTime; }
  public void setStartTime(long pStartTime) { mStartTime = pStartTime; }
  public long getEndTime() { return mEndTime; }
  public void setEndTime(long pEndTime) { mEndTime = pEndTime; }
}
