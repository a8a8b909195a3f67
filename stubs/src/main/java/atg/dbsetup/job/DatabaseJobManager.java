/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseJobManager (the platform is served by no registry):
 * only the members this program calls. A Nucleus component that starts database jobs (JobThread),
 * keeps them by id, and answers from the setup history which tasks have run.
 */
package atg.dbsetup.job;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class DatabaseJobManager extends atg.nucleus.GenericService {
  private final DatabaseModuleManager mModuleManager = new DatabaseModuleManager();
  private final DatabaseOperationManager mDatabaseOperationManager = new DatabaseOperationManager();
  private final Map<String, JobThread> mJobs = new ConcurrentHashMap<String, JobThread>();

  public DatabaseJobManager() {}
  public DatabaseModuleManager getModuleManager() { return mModuleManager; }
  public DatabaseOperationManager getDatabaseOperationManager() { return mDatabaseOperationManager; }

  /**
   * Starts a job running the tasks in order. Transactions are never left open, and all tasks go
   * to the one given data source, so pLeaveTxOpen and pDistributeSchemas change nothing here.
   */
  public void startJob(String pJobId, String pDatasourceName, DataSource pDataSource, String pSchema, String pVendor,
      boolean pSaveHistory, boolean pLeaveTxOpen, boolean pDistributeSchemas, boolean pRollbackOnError,
      DatabaseTask[] pTasks, long pStartMillis) throws Exception {
    if (pDataSource == null) throw new IllegalArgumentException("No data source for " + pDatasourceName);
    JobThread job = new JobThread(pJobId, pDataSource, pSchema, pVendor, pSaveHistory, pRollbackOnError, pTasks,
        mModuleManager, mDatabaseOperationManager);
    mJobs.put(pJobId, job);
    mDatabaseOperationManager.logInfo("Starting database job " + pJobId + " on " + pDatasourceName + " with "
        + pTasks.length + " tasks");
    job.start();
  }

  public JobThread getJobDetails(String pJobId) { return mJobs.get(pJobId); }

  public void checkTaskCompletion(DataSource pDataSource, String pSchema, DatabaseTask[] pTasks) {
    mDatabaseOperationManager.checkTaskCompletion(pDataSource, pSchema, pTasks);
  }

  public DatabaseTask[] getAllHistoryUndoTasks(DataSource pDataSource, String pSchema) {
    return mDatabaseOperationManager.getAllHistoryUndoTasks(pDataSource, pSchema);
  }
}
