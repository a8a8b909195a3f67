/*
 * Runs a SQL script against a datasource as a blocking task. The script is identified by module
 * name and file path, and the datasource by an id looked up in the current product selection.
 * Optional properties can first overwrite that datasource's settings. Job errors and interruption
 * are logged rather than thrown.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.JobThread;

import java.util.Properties;

public class SQLExecutorTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/databaseconfig/SQLExecutorTask.java#2 $$Change: 651448 $";

  private String mModuleName = null;

  public String getModuleName() {
    return mModuleName;
  }

  public void setModuleName(String pModuleName) {
    this.mModuleName = pModuleName;
  }

  private String mFilePath = null;

  public String getFilePath() {
    return mFilePath;
  }

  public void setFilePath(String pFilePath) {
    this.mFilePath = pFilePath;
  }

  private String mCimDatasourceId = null;

  private Properties mDatasourceProperties;

  public String getCimDatasourceId() {
    return mCimDatasourceId;
  }

  public void setCimDatasourceId(String pCimDatasourceId) {
    this.mCimDatasourceId = pCimDatasourceId;
  }

  public void setDatasourceProperties(Properties pDatasourceProperties) {
    this.mDatasourceProperties = pDatasourceProperties;
  }

  public Properties getDatasourceProperties() {
    return this.mDatasourceProperties;
  }

  /**
   * Can we execute?
   */
  public boolean canExecute() {
    // Any one of the four inputs is enough. For example, a blank module name and blank path with
    // only a datasource id set still returns true.
    if (this.getCimDatasourceId() != null) {
      return true;
    }
    if (this.getDatasourceProperties() != null) {
      return true;
    }
    if (!Util.isNullOrBlank(this.getModuleName()) || !Util.isNullOrBlank(this.getFilePath())) {
      return true;
    }
    return false;
  }

  /**
   * Can we undo? N/A.
   */
  public boolean canUndo() {
    // undo does nothing, so reporting false keeps callers from relying on a rollback of SQL that
    // has already run.
    return false;
  }
  
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // With no id the datasource stays null and is passed to the job manager as null.
    CIMDatasource cimDS = this.getCimDatasourceId() == null ? null
        : ProductContext.getProductSelection().getNamedDatasource(this.getCimDatasourceId());

    // When a datasource is found, the given properties are written onto its value before the SQL
    // runs, so the job uses them in place of the stored settings.
    if (cimDS != null && this.getDatasourceProperties() != null) {
      cimDS.getDatasourceValue().setAllPropertiesAsProperties(this.getDatasourceProperties());
    }
    
    try {
      SessionContext.getLogger().logDebug("Executing SQL " + getModuleName() + "/" + getFilePath(), this);
      JobThread job = CimDBJobManager.getInstance().executeSQL(this.getModuleName(), this.getFilePath(), cimDS, false);
      // join blocks until the job thread finishes, so the error check below sees the final result.
      job.join();
      if (job.getError() != null) {
        SessionContext.getLogger().logWarning("Error Executing SQL ", job.getError(), this);
      }      
    } catch (InterruptedException e) {
      // An interruption while waiting is logged and the method returns normally; the job itself is
      // not stopped here.
      SessionContext.getLogger().logWarning("Error running SQL.", e, this);
    }
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }
}
