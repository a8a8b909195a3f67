/*
 * Creates the DB2 JMS stored procedures for one datasource, or drops them when mDrop is set.
 * execute looks up the named datasource, optionally overwrites its properties, then walks the
 * schemas the job manager returns for the DAS module. For each SQL path whose create path contains
 * "jms", it submits one database task and blocks until that job thread ends. The datasourceId and
 * datasourceProperties properties are set before execution; canExecute rejects a blank id, and
 * undo is not supported.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.model.database.DatabaseInitializerLibary;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Schema;
import atg.cim.model.database.SqlPath;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.DatabaseTask;
import atg.dbsetup.job.JobThread;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class DB2CreateStoredProcTask extends Task {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DB2CreateStoredProcTask.java#2 $$Change: 651448 $";
	
	/**
	 * Each DatabaseTask gets both the create and the drop SQL file; the task type chooses which
	 * direction runs.
	 */
	private static final String sModule = "DAS";
	private static final String sSQLFile = "sql/db_components/db2/db2_jms_procedures_ddl.sql";
	private static final String sDropSQLFile = "sql/uninstall/db2/drop_db2_jms_procedures_ddl.sql";
	private String mDatasourceId = null;
	
	public String getDatasourceId() {
		return mDatasourceId;
	}
	
	public void setDatasourceId(String pDatasourceId) {
		this.mDatasourceId = pDatasourceId;
	}
	
	/**
	 * The default of false means execute creates the procedures.
	 */
	private boolean mDrop = false;
	private Properties mDatasourceProperties;
	
	
	public boolean isDrop() {
		return mDrop;
	}
	
	public void setDrop(boolean pDrop) {
		this.mDrop = pDrop;
	}
	
	public void setDatasourceProperties(Properties pDatasourceProperties) {
		this.mDatasourceProperties = pDatasourceProperties;
	}
	
	public Properties getDatasourceProperties() {
		return mDatasourceProperties;
	}
	
	@Override
	public boolean canExecute() {
		// A null or blank id fails here, with the reason left in mMessage.
		if(Util.isNullOrBlank(mDatasourceId)) {
			mMessage = "CimDatasource Id must be set";
			return false;
		} else 
			return true;
	}

	/**
	 * No undo: undo below does nothing.
	 */
	@Override
	public boolean canUndo() { return false; }

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		CimDBJobManager dbJobMan = CimDBJobManager.getInstance();
		CIMDatasource cimDs = ProductContext.getProductSelection().getNamedDatasource(mDatasourceId);
		// When set, these properties replace the datasource's stored values before schemas are
		// resolved, so the job runs against them.
		if(getDatasourceProperties() != null)
			cimDs.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
		
		// If no DAS initializer is found, nothing runs and execute returns without error.
		DatabaseInitializerXML dasXml = DatabaseInitializerLibary.getInstance().getDbInitXml("DAS");
		if(dasXml != null) {
			for (Schema schema : dbJobMan.getSchemasForModule(dasXml, cimDs)) {
				for (SqlPath sqlPath : schema.getSqlPaths() ) {
					// The test is per SQL path, so each matching path starts its own job.
					if(sqlPath.getCreatePath().contains("jms")) {
						SessionContext.getLogger().logDebug("DB2 Stored Procedures are required", this);
						JobThread job = null;
						if(!mDrop) {	
							SessionContext.getLogger().logDebug("Executing DB2 Stored Proc Task", this);
							List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
							// DBSETUP_SQL_TASK runs the create file; the drop branch below uses
							// DBSETUP_SQL_UNDO_TASK with the same files.
							DatabaseTask createDB2StoredProcTask = new DatabaseTask(sModule, sSQLFile, DatabaseTask.DBSETUP_SQL_TASK, sDropSQLFile);
							dbTaskList.add(createDB2StoredProcTask);
							job = dbJobMan.executeDatabaseTasks(cimDs, dbTaskList, true);
						} else {
							List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
							DatabaseTask dropDB2StoredProcTask = new DatabaseTask(sModule, sSQLFile, DatabaseTask.DBSETUP_SQL_UNDO_TASK, sDropSQLFile);
							dbTaskList.add(dropDB2StoredProcTask);
							SessionContext.getLogger().logDebug("Executing Drop DB2 Stored Proc Task", this);
							job = dbJobMan.executeDatabaseTasks(cimDs, dbTaskList, true);
						}
						try {
							if(job != null) {
								// join waits for the job thread; any error it recorded becomes a
								// TaskException carrying that error as cause.
								job.join();
								if(job.getError() != null) 
									throw new TaskException("Error Executing DB2 Stored Procedure SQL", job.getError());
							}
				  		} catch (InterruptedException e) {
				  			// An interrupted wait is reported as a TaskException with the
				  			// InterruptedException as cause.
				  			throw new TaskException("Error durring SQL Executiong", e);
				  		}
					}
				}
			}
		}
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		
	}

}
