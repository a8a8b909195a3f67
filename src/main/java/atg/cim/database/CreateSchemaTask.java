package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.DatabaseResult;
import atg.dbsetup.job.JobThread;

import java.util.Properties;

/**
 * <p>This class represents only the schema creation portion of the database configuration.
 * It will kick off the dbSetup scripts and block until the schema creation has 
 * either completed succesfully or errored out.
 * </p>
 * 
 * @see atg.cim.worker.Task
 *
 */
public class CreateSchemaTask extends Task {

  /**
   * The Class version.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/CreateSchemaTask.java#2 $$Change: 651448 $";
  
  /** The cim datasource id for which the dbSetup jobs should be run. */
  private String mCimDatasourceId = null;
  
  /** The datasource properties to be set on the datasource before the jobs are run. */
  private Properties mDatasourceProperties;
  
  /**
   * Gets the id of the datasource for this task.
   *
   * @return the id of the datasource
   */
  public String getCimDatasourceId() {
    return mCimDatasourceId;
  }

  /**
   * Sets the id of the datasource for this task.
   *
   * @param pCimDatasourceId the new id of the datasource
   */
  public void setCimDatasourceId(String pCimDatasourceId) {
    mCimDatasourceId = pCimDatasourceId;
  }

  /**
   * Sets the datasource properties.
   *
   * @param pDatasourceProperties the new datasource properties
   */
  public void setDatasourceProperties(Properties pDatasourceProperties) {
    mDatasourceProperties = pDatasourceProperties;
  }
  
  /**
   * Gets the datasource properties.
   *
   * @return the datasource properties
   */
  public Properties getDatasourceProperties(){
    return mDatasourceProperties;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.IExecutable#canExecute()
   */
  @Override
  public boolean canExecute() {
    // A blank datasource id stops execution and leaves the reason in mMessage.
    if (Util.isNullOrBlank(mCimDatasourceId)) {
       mMessage = "CIMDatasource ID must be set";
       return false;
    }
    
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.IExecutable#canUndo()
   */
  @Override
  public boolean canUndo() {
    // Schema creation cannot be rolled back, so undo does nothing.
    return false;
  }

  /**
   * Runs the schema creation job and waits for it to finish.
   *
   * @param pProgressMonitor the progress monitor, may be null
   * @throws TaskException if the job reports an error
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mCimDatasourceId);
    
    // The properties are applied to the datasource before the job is created, so the setup scripts
    // see them.
    if(getDatasourceProperties() != null){
      cimDS.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
    }
    
    // A null job means there was nothing to create, and that case is handled in the else branch.
    JobThread job = CimDBJobManager.getInstance().createSchema(cimDS);
    if(job != null){
      if(pProgressMonitor != null){
        // The total units of work equal the number of database tasks.
        pProgressMonitor.beginTask("Schema Creation Beginning", job.getDatabaseTasks().length);
      }
      
      int amtDone = 0;
      // Polls once a second while the job is running, with or without errors. It reports only the
      // new successes since the last pass. For example, counts of 2 and then 5 report worked(3).
      while(job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING) || job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING_WITH_ERRORS)){
        int amtCount = 0;
        for(DatabaseResult result : job.getDatabaseResults()){
          if(result.getState().equalsIgnoreCase( DatabaseResult.DBSETUP_TASK_SUCCESS)){
            amtCount++;
          }
        }
        
        if(pProgressMonitor != null){
          pProgressMonitor.worked(amtCount - amtDone);
        }
        amtDone = amtCount;
        try {
          // An interrupt is only logged, and polling continues until the job leaves the running
          // states.
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          SessionContext.getLogger().logWarning(e, this);
        }
      }
      // After the job stops, this credits the remaining successful results in order, starting at
      // index amtDone. With 5 tasks and amtDone 3, unchckedIndex is 2, so it checks result[3]. It
      // stops at the first result that did not succeed.
      while( (job.getDatabaseTasks().length - amtDone) > 0){
        int unchckedIndex = (job.getDatabaseTasks().length - amtDone);
        if(job.getDatabaseResults()[(job.getDatabaseTasks().length - unchckedIndex)].getState().equalsIgnoreCase(DatabaseResult.DBSETUP_TASK_SUCCESS)){
          amtDone++;
          if(pProgressMonitor != null){
            pProgressMonitor.worked(1);
          }
        }
        else{
          break;
        }
      }
      
      SessionContext.getLogger().logInfo("CreateSchemaTask for " + cimDS.getId() + " resulted in " + job.getJobState(), this);
      SessionContext.getLogger().logDebug("Ran the following tasks for Datasource " + cimDS.getId(), this);
      for(DatabaseResult result : job.getDatabaseResults()){
        SessionContext.getLogger().logDebug(result.getDatabaseTask().getModuleName() + " " + result.getDatabaseTask().getResourceName() + ":" + result.getState(), this);
      }     
      
      // Any job error raises a TaskException, however many tasks succeeded. The monitor is marked
      // complete only when there is no error.
      if(job.getError() != null){
        throw new TaskException("Error Creating Schema for " + cimDS.getTitle().getValue(), job.getError());
      }
      else{
        if(pProgressMonitor != null){
          pProgressMonitor.setTaskComplete(true);
        }
        mMessage = "Schema creation completed successfully"; 
      }
    }
    else{
      SessionContext.getLogger().logDebug("Schema Creation Completed with no action necessary", this);
      mMessage = "Schema Creation Completed with no action necessary";
    }
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.IExecutable#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // schema creation is not undoable
  }

}
