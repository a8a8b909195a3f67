/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseJobManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class DatabaseJobManager extends atg.nucleus.GenericService {
  public DatabaseJobManager() {}
  public atg.dbsetup.job.DatabaseModuleManager getModuleManager() { return null; }
  public atg.dbsetup.job.DatabaseOperationManager getDatabaseOperationManager() { return null; }
  public void startJob(String arg0, String arg1, javax.sql.DataSource arg2, String arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, atg.dbsetup.job.DatabaseTask[] arg9, long arg10) throws Exception {}
  public atg.dbsetup.job.JobThread getJobDetails(String arg0) { return null; }
  public void checkTaskCompletion(javax.sql.DataSource arg0, String arg1, atg.dbsetup.job.DatabaseTask[] arg2) {}
  public atg.dbsetup.job.DatabaseTask[] getAllHistoryUndoTasks(javax.sql.DataSource arg0, String arg1) { return null; }
}
