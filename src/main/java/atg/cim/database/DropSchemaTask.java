/*
 * Drops the database schema of one named datasource through the shared CimDBJobManager and reports
 * progress while the job runs. Callers set the datasource id and, optionally, properties that are
 * pushed onto the datasource value before the drop starts. execute polls the job every second,
 * feeding newly succeeded results to the progress monitor, then counts leftover successes, logs
 * the outcome and turns any job error into a TaskException. When disabled, the task only logs and
 * does nothing else.
 */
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

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Task for dropping the schema of a datasource
 * 
 */
public class DropSchemaTask
  extends Task
{

  /** Version ID String */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DropSchemaTask.java#2 $$Change: 651448 $";

  /**
   * When false, canExecute passes whatever the id is and execute only logs that the task is
   * disabled.
   */
  private boolean mEnabled = true;
  public boolean isEnabled()
  {
    return mEnabled;
  }
  public void setEnabled(boolean pEnabled)
  {
    this.mEnabled = pEnabled;
  }

  private String mCimDatasourceId = null;
  private Properties mDatasourceProperties;


  public DropSchemaTask()
  {
  }
  
  public String getCimDatasourceId()
  {
    return mCimDatasourceId;
  }

  public void setCimDatasourceId(String pCimDatasourceId)
  {
    this.mCimDatasourceId = pCimDatasourceId;
  }


  public void setDatasourceProperties(Properties pDatasourceProperties)
  {
    this.mDatasourceProperties = pDatasourceProperties;
  }
  
  public Properties getDatasourceProperties()
  {
    return this.mDatasourceProperties;
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Task#canExecute ()
   */
  public boolean canExecute()
  {
    // The id is required only when the task is enabled.
    if (isEnabled() && Util.isNullOrBlank(mCimDatasourceId))
    {
      mMessage = "CimDatasource Id must be set";
      return false;
    }
    else
    {
      return true;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Task#canUndo()
   */
  public boolean canUndo()
  {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    if (isEnabled())
    {

      CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mCimDatasourceId);



      // Properties are optional; when set they are applied to the datasource value before the drop
      // job reads it.
      if (getDatasourceProperties() != null)
      {
        cimDS.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
      }

      // start dropping the schema
      JobThread job = CimDBJobManager.getInstance().dropSchema(cimDS);

      // A null job is treated as nothing to drop and reported as completed with no action.
      if (job != null)
      {
        // The capacity is only a sizing hint; the list still grows to hold every result.
        List<DatabaseResult> dropResults = new ArrayList(job.getDatabaseResults().length / 2);
        for(DatabaseResult dbResult:job.getDatabaseResults())
        {
          dropResults.add(dbResult);
        }
        if (pProgressMonitor != null)
        {
          // Total work is the number of database results, one unit per result that succeeds.
          pProgressMonitor.beginTask("Schema Dropping Beginning", dropResults.size());
        }
        int amtDone = 0;
        // Polls while the job is running, with or without errors; each pass recounts successes and
        // reports only the increase, for example 3 then 5 successes give worked(3) then worked(2).
        while (job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING)
            || job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING_WITH_ERRORS))
        {
          int amtCount = 0;
          // put this into the progress monitor
          for (DatabaseResult result:dropResults)
          {
            if (result.getState().equalsIgnoreCase(DatabaseResult.DBSETUP_TASK_SUCCESS))
            {
              amtCount++;
            }
          }
          if (pProgressMonitor != null)
          {
            pProgressMonitor.worked((amtCount - amtDone));
          }
          amtDone = amtCount;
          try
          {
            // An interrupt is ignored and polling continues until the job state changes.
            Thread.sleep(1000);
          }
          catch (InterruptedException e)
          {
            // do nothing
          }
        }
        // the job is done, update the monitor with any leftovers
        while (dropResults.size() - amtDone > 0)
        {
          // size minus unCheckedIndex equals amtDone, so this checks results in order starting at
          // index amtDone and stops at the first one that did not succeed; for example, with 4
          // results and amtDone 2 it checks index 2, then index 3.
          int unCheckedIndex = dropResults.size() - amtDone;
          if (dropResults.get(dropResults.size() - unCheckedIndex).getState().equalsIgnoreCase(
              DatabaseResult.DBSETUP_TASK_SUCCESS))
          {
            amtDone++;
            if (pProgressMonitor != null)
            {
              pProgressMonitor.worked(1);
            }
          }
          else
          {
            break;
          }
        }

        
        // The final job state is logged whether or not the job reported an error.
        SessionContext.getLogger().logInfo("DropSchemaTask for " + cimDS.getId() + " resulted in "
            + job.getJobState(), this);

        if (SessionContext.getLogger().isLoggingDebug())
        {
          SessionContext.getLogger().logDebug("Ran the following tasks for Datasource "
              + cimDS.getId(), this);
          for (DatabaseResult result:dropResults)
          {
            SessionContext.getLogger().logDebug(
                result.getDatabaseTask().getModuleName() + " "
                    + result.getDatabaseTask().getResourceName() + ":" + result.getState(), this);
          }
        }
        // Thrown after logging, so on error the monitor is never marked complete and the success
        // message is not set.
        if (job.getError() != null)
        {
          throw new TaskException("Error Dropping Schema for " + cimDS.getTitle().getValue(),
              job.getError());
        }
        if (pProgressMonitor != null)
        {
          pProgressMonitor.setTaskComplete(true);
        }
        mMessage = "Drop schema completed successfully";
          
      }
      else
      {

        SessionContext.getLogger().logDebug("Schema Dropping Completed with no action necessary",
            this);
        mMessage = "Schema Dropping Completed with no action necessary";
      }
    }
    else
    {
      SessionContext.getLogger().logInfo("DropSchemaTask is disabled.", this);
    }
  }

  /**
   * Empty because canUndo returns false.
   */
  public void undo(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    // can't undo this
  }



}
