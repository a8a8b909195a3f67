/*
 * Stand-in for the platform class atg.dbsetup.job.JobThread (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class JobThread extends Thread {
  public static final String DBSETUP_JOB_RUNNING = "dbsetup_job_running";
  public static final String DBSETUP_JOB_RUNNING_WITH_ERRORS = "dbsetup_job_running_with_errors";
  public JobThread() {}
  public String getJobState() { return null; }
  public atg.dbsetup.job.DatabaseTask[] getDatabaseTasks() { return null; }
  public atg.dbsetup.job.DatabaseResult[] getDatabaseResults() { return null; }
  public Throwable getError() { return null; }
}
