/*
 * Runs, one at a time, every data import task that the database job manager lists for the chosen
 * datasource, inside a throwaway server instance named cimDbInitializer. Template tasks start a
 * SQL repository import of an XML file, and loader tasks run the repository loader over files
 * copied out of modules. Before each run, the server directory is wiped and rebuilt with generated
 * datasource, repository group and repository properties files, plus DB2 extras when the database
 * type is db2. Success is judged by the launched process's error log monitor rather than by
 * exceptions. Each outcome is kept in a DatabaseResult, and successes go into the job manager's
 * import history. A final summary throws if any result is not in the success state;
 * cimDatasourceId must be set for canExecute to pass.
 */
package atg.cim.database;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.tools.dependency.ModuleUtils;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.model.NamedDatasource;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.RepositoryLoaderFile;
import atg.cim.productconfig.serverinstance.dynamo.ConfigModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.CopyDirectoryTask;
import atg.cim.worker.common.CopyFileFilteredTask;
import atg.cim.worker.common.DeleteDirectoryTask;
import atg.cim.worker.common.PropertiesFileTemplateTask;
import atg.cim.worker.common.PropertyFileCreatorTask;
import atg.cim.worker.common.UnJarFilteredTask;
import atg.cim.worker.datasource.FakeXAPropertyFileCreatorTask;
import atg.cim.worker.datasource.JTDataSourcePropertiesFileCreatorTask;
import atg.cim.worker.dynamo.StartRepositoryLoaderExecutorTask;
import atg.cim.worker.dynamo.StartSqlRepositoryExecutorTask;
import atg.dbsetup.job.DatabaseResult;
import atg.dbsetup.job.DatabaseTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Manifest;

/**
 * This task runs the ATG provided mechanism to import data.
 */
public class ImportDataTask extends Task {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ImportDataTask.java#2 $$Change: 651448 $";

	/**
	 * Manifest attribute that getVersionNumber reads to fill the ${version} placeholder in import
	 * file paths.
	 */
	private static final String VERSION_ATTRIBUTE = "ATG-Version";

	/**
	 * Nucleus folder under localconfig where the FakeXA and JTDataSource files are written; it is
	 * also the prefix of the component path each JTDataSource is pointed at.
	 */
	private static final String JDBC_COMPONENT_PATH = "/atg/dynamo/service/jdbc/";
	
	/**
	 * Evaluated once, when the class is initialized; the temporary folder inside the
	 * cimDbInitializer server that repository loader source files are copied into, loaded from and
	 * then deleted.
	 */
	private static final String RL_FILES_DEST = SessionContext.getDynamoServersPath() + 
																							"cimDbInitializer" + "/repositoryLoader";

	/**
	 * Id of the named datasource to import into; checked by canExecute and resolved through the
	 * product selection at the start of execute.
	 */
	private String mCimDatasourceId = null;

	/**
	 * @return the cimDatasourceId
	 */
	public String getCimDatasourceId() {
		return mCimDatasourceId;
	}
	
	/**
	 * @param pCimDatasourceId the cimDatasourceId to set
	 */
	public void setCimDatasourceId(String pCimDatasourceId) {
		mCimDatasourceId = pCimDatasourceId;
	}
	
	/**
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute() {
		// A blank id fails as well as null; the message is left in the inherited mMessage for the
		// caller to show.
		if(Util.isNullOrBlank(mCimDatasourceId)) {
			mMessage = "cimDatasourceId cannot be null";
			return false;
		}
		return true;
	}

	/**
	 * @see atg.cim.worker.Task#canUndo()
	 */
	public boolean canUndo() {
		// Imports write straight into the database and undo does nothing, so undo is reported as
		// unavailable.
		return false;
	}

	/**
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		
		CimDBJobManager dbManager = CimDBJobManager.getInstance();
		CIMDatasource datasource = ProductContext.getProductSelection().getNamedDatasource(mCimDatasourceId);
		// The job manager decides which imports apply to this datasource and in what order; the
		// list is run in that order.
		List<DatabaseTask> importTasks =  dbManager.getImportDatabaseTasks(datasource);
		List<DatabaseResult> importResults = new ArrayList<DatabaseResult>();
		// First pass only wraps each non-null task in a DatabaseResult, so there can be fewer
		// results than tasks. The logged number is the task's 1-based position in the full list,
		// found with indexOf, so a task object listed twice gets the number of its first
		// occurrence.
		for (DatabaseTask task : importTasks) {
			if (task != null) {
				Object dataImport =  task.getProperty("dataImport");
				SessionContext.getLogger().logInfo((importTasks.indexOf(task) + 1) +" " + dataImport.toString(), this);
				DatabaseResult result = new DatabaseResult(task);
				importResults.add(result);
			}
		}

		// Second pass picks the runner by operation type: template tasks go through importTask and
		// loader tasks through repoLoaderTask. A task of any other type, or one whose dataImport
		// property is null, is never set to success here, so it is counted as an error in the
		// summary.
		for (DatabaseResult result : importResults) {
			DatabaseTask task = result.getDatabaseTask();
			if(DatabaseTask.DBSETUP_TEMPLATE_TASK.equals(task.getOperationType())) {
				String repositoryPath = task.getRepositoryName();
				// Dynamo root plus the task's resource name, with every ${version} replaced from
				// the home manifest; if the manifest or its attribute can't be read, the
				// placeholder becomes empty.
				String importPath = replaceVersion(SessionContext.getDynamoRoot() + task.getResourceName());
				// Optional flags are appended, each with a leading space, and blank values are
				// left out; for example, workspace "ws1" and user "admin" give " -workspace ws1
				// -user admin".
				String startSqlRepositoryArgs = "";
				DataImport dataImport = (DataImport)task.getProperty("dataImport");
				if(dataImport != null) {

					if (!Util.isNullOrBlank(dataImport.getWorkspace()))
						startSqlRepositoryArgs += " -workspace " + dataImport.getWorkspace();
					if (!Util.isNullOrBlank(dataImport.getComment()))
						startSqlRepositoryArgs += " -comment " + dataImport.getComment();
					if (!Util.isNullOrBlank(dataImport.getUser()))
						startSqlRepositoryArgs += " -user " + dataImport.getUser();
					String[] startupModule = dataImport.getStartUpModules();
					try {
						SessionContext.getLogger().logDebug("Starting import of " + dataImport.toString(), this);
						// Start and end times bracket only the external run; seconds use integer
						// division, so a 900 ms import logs 0 seconds.
						result.setStartTime(System.currentTimeMillis());
						result.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
						// Progress uses the 1-based index and the size of the full task list, null
						// entries included; for example, the third of five tasks prints "Importing
						// (3 of 5)".
						SessionContext.getUIDispatch().print("Importing (" + (importTasks.indexOf(task)+1) + " of " + importTasks.size() + ") " +  task.getResourceName() + " to " + task.getRepositoryName() +  "...");
						boolean pass = importTask(datasource, task, dataImport, startupModule, repositoryPath, importPath, startSqlRepositoryArgs);
						result.setEndTime(System.currentTimeMillis());
						String secs = Long.toString((result.getEndTime() - result.getStartTime()) / 1000);
						SessionContext.getLogger().logDebug("Completed import of " + dataImport.toString() + " in " + secs + " seconds", this);
						// Only a successful run goes into the job manager's history; a failed one
						// is marked as an error and the loop moves on to the next task.
						if (pass) {
							result.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);
							SessionContext.getUIDispatch().println("Success");
							//add to table
							dbManager.addImportTaskToHistory(datasource, task);
						} else {
							result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
							SessionContext.getUIDispatch().println("Error");
						}
						SessionContext.getUIDispatch().println("");
					}catch (TaskException e) {
						result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
						throw new TaskException("Error executing " + dataImport,e);
					}
				}
			}else if (DatabaseTask.DBSETUP_LOADER_TASK.equals(task.getOperationType())) {
				// Loader tasks keep their RepositoryLoader under the same "dataImport" key that
				// template tasks use for their DataImport.
				RepositoryLoader loader =  (RepositoryLoader)task.getProperty("dataImport");
				if(loader != null) {
					try {
						SessionContext.getLogger().logDebug("Starting loading of " + loader.toString(), this);
						result.setStartTime(System.currentTimeMillis());
						result.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
						SessionContext.getUIDispatch().print("Loading (" + (importTasks.indexOf(task)+1) + " of " + importTasks.size() + ") " +  task.getResourceName()  +"...");
						boolean pass = repoLoaderTask(loader, datasource);
						result.setEndTime(System.currentTimeMillis());
						String secs = Long.toString((result.getEndTime() - result.getStartTime()) / 1000);
						SessionContext.getLogger().logDebug("Completed loading of " + loader.toString() + " in " + secs + " seconds", this);
						if(pass) {
							result.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);
							SessionContext.getUIDispatch().println("Success");
							//add to table
							dbManager.addImportTaskToHistory(datasource, task);
						}else {
							result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
							SessionContext.getUIDispatch().println("Error");
						}
						SessionContext.getUIDispatch().println("");
					}catch (TaskException e) {
						result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
						throw new TaskException("Error executing " + loader, e);
					}
				}
			}
		}
		// Counts results whose state equals success. For example, 3 results with 2 successes log
		// and throw "1 of 3 Data Imports had errors". With no results at all, 0 equals 0 and the
		// success line is printed.
		int passed = 0;
		for (DatabaseResult result : importResults) {
			Object dataImport =  result.getDatabaseTask().getProperty("dataImport");
			if (DatabaseResult.DBSETUP_TASK_SUCCESS.equals(result.getState())) {
				passed++;
				SessionContext.getLogger().logDebug((importResults.indexOf(result) + 1) +" " + dataImport.toString() + " state:" + result.getState(), this);
			} else
				SessionContext.getLogger().logError((importResults.indexOf(result) + 1) +" " + dataImport.toString() + " state:" + result.getState(), this);
		}
		SessionContext.getUIDispatch().println("");
		if(passed == importResults.size()) {
			SessionContext.getUIDispatch().println("All Imports Completed Successfully");
		}else {
			String errorMsg = (importResults.size() - passed) + " of " + importResults.size()+ " Data Imports had errors. Please check " + SessionContext.getLogger().getLogPath() + "/" + "cim.log" +" for more details.";
			SessionContext.getLogger().logError(errorMsg, this);
			throw new TaskException(errorMsg, null);
		}
	}

	/**
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

	/**
	 * Replace the version placeholder in the path.
	 * 
	 * @param pPath a path
	 * @return a path with the version placeholder replaced by the actual version
	 */
	private String replaceVersion(String pPath) {
		// Replaces every occurrence of the literal placeholder, not just the first.
		return pPath.replace("${version}", getVersionNumber());
	}
	
	/**
	 * Get the version from the manifest of the ATG home directory.
	 * 
	 * @return ATG version, or an empty string if it cannot be read
	 */
	private String getVersionNumber() {
		// The manifest is read from the "home" folder under the dynamo root. An IOException is
		// printed and treated like a missing manifest, and both that and a missing attribute give
		// "".
		Manifest manifest = null;
		try {
			manifest = ModuleUtils.getManifest(new File(SessionContext.getDynamoRoot() + "home"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (manifest != null) {
			String versionNumber = ModuleUtils.getManifestAttribute(VERSION_ATTRIBUTE, manifest);
			if (versionNumber != null) {
				return versionNumber;
			}
		}
		return "";
	}
	
	/**
	 * Builds the server instance for one template import and launches it. The steps run in a fixed
	 * order: wipe the server, copy the optional config dir, add DB2 files, write the primary
	 * FakeXA and JTDataSource, then either the default repository setup or one wrapper per
	 * required datasource, then assemble the classpath and launch. Returns false when the launched
	 * process logged an error, and throws TaskException when a step cannot run.
	 */
	private boolean importTask(CIMDatasource pDs, DatabaseTask pTask,  DataImport pDataImport, String[] pModules, String pRepositoryPath, String pImportFilePath, String pArgs) throws TaskException {
		
		// Deleting the server directory first means nothing written for a previous task leaks into
		// this one; every later step writes into the fresh localconfig.
		executeDeleteImportServerTask("DeleteImportServerDirTask");
		
		// The config dir is optional, set per task by the job manager; it is copied only if
		// present and existing, and before any generated files are written.
		File configDir = (File) pTask.getProperty("configDir");
		if(configDir != null && configDir.exists()) {
			executeCopySchemaImportDirTask("CopyImportDirTask", configDir);
		}
		
		executeDB2PropertiesFileTask(pDs);
		
		// A set removes duplicate classpath entries, for example a driver jar listed twice; the
		// list later built from it has no defined order.
		Set<String> driverPaths = new HashSet<String>();
		// The selected datasource always gets cimFakeXA.properties plus a JTDataSource pointing at
		// it, whichever branch follows.
		createFakeXATask("FakeXAPropertyFileCreatorTask", "cimDbInitializer", pDs, "cimFakeXA.properties");
		createJTDataSourceTask("JTDataSourceTask",  "cimDbInitializer", JDBC_COMPONENT_PATH + "JTDataSource.properties", JDBC_COMPONENT_PATH + "cimFakeXA");
		
		// With no required datasources, the production JTDataSource also points at cimFakeXA, the
		// repository group registry is replaced, a repository file is generated for the task's
		// repository, and the CIM classes jar joins the classpath.
		if(pDataImport.getRequiredDatasourcesList() == null || pDataImport.getRequiredDatasourcesList().size() == 0) {
			createCIMRepositoryGroup("REPOSITORYGROUPTASK", "cimDbInitializer");
			createJTDataSourceTask("JTDataSourceProdTask",  "cimDbInitializer", JDBC_COMPONENT_PATH + "JTDataSource_production.properties", JDBC_COMPONENT_PATH + "cimFakeXA");
			createRepositoryTask("RepositoryTask", "cimDbInitializer", pTask.getRepositoryName());
			driverPaths.add(SessionContext.getDynamoRoot() + "CIM/lib/classes.jar");
		}else {
		
			// Each required id is matched to a selected datasource whose id or ancestor chain
			// contains it, and ids that match none are skipped silently. For example, required
			// "core" and selected "agent" with parent "core" write agentFakeXA.properties, and the
			// mapper is then looked up by "core", the required id, not the matched one.
			for(String datasourceId : pDataImport.getRequiredDatasourcesList()) {
				NamedDatasource requriedDs = getMostParentDatasource(datasourceId);
				if(requriedDs == null) {
					continue;
				}

				String fakeXAPath = requriedDs.getId() + "FakeXA";
				createFakeXATask("FakeXAPropertyFileCreatorTask" + requriedDs.getId(), "cimDbInitializer", requriedDs, fakeXAPath + ".properties");

				// The datasource-to-file mapping is mandatory once any required datasource
				// matched; without it the import stops with a TaskException.
				Properties dsMapper  = ProductContext.getDatasourcePropertyFileMap();
				if (dsMapper == null)
					throw new TaskException("/cim/DatasourcePropertyFileMapper"  , new NullPointerException());
				// The mapped value is used as a path relative to localconfig, so it must carry its
				// own folder, unlike the primary JTDataSource names that are prefixed with
				// JDBC_COMPONENT_PATH.
				String jtDatasourceFileName = (String) dsMapper.get(datasourceId);
				if (Util.isNullOrBlank(jtDatasourceFileName))
					throw new TaskException("Could not find JTDatasource file name for datasource "+ requriedDs.getId() + ". Please add this datasource to " +  SessionContext.getCimHome()+ "config/cim/DatasourcePropertyFileMapper.properties", new NullPointerException());

				createJTDataSourceTask("JTDataSourceTask" + requriedDs.getId(), "cimDbInitializer", jtDatasourceFileName, JDBC_COMPONENT_PATH + fakeXAPath);
			}
		}

		// The datasource's own driver jars are added after the branch, so they are on the
		// classpath in both cases.
		for(String driverPath : pDs.getDatasourceValue().getDriverPaths()) {
			driverPaths.add(driverPath);
		}
		// The launch helper returns true only when its error log monitor saw no error.
		return createStartSqlRepositoryTask("StartSqlRepositoryTask", pModules, pRepositoryPath ,pImportFilePath , new ArrayList<String>(driverPaths) , pArgs);
	}
	
	/**
	 * Create the Dynamo Repository for DB setup server that is needed for the import tasks.
	 * 
	 * @param pTaskId a Task id
	 * @param pServerInstanceName a server instance name
	 * @param pRepositoryPath the repository component path
	 * @throws TaskException
	 */
	private void createRepositoryTask(String pTaskId, String pServerInstanceName, String pRepositoryPath ) throws TaskException{
		// Fills the Repository template with datasourcePath pointing at JTDataSource. The output
		// goes to localconfig plus the repository path; for example, "/atg/foo/Repo" becomes
		// ".../cimDbInitializer/localconfig/atg/foo/Repo.properties".
		PropertiesFileTemplateTask task = new PropertiesFileTemplateTask();
		Properties props = new Properties();
		props.put("datasourcePath", JDBC_COMPONENT_PATH + "JTDataSource");
		task.setProperties(props);
		task.setInputPath(SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "cimDbInitializer" + "/Repository.template");
		task.setOutputPath(new File(SessionContext.getDynamoServersPath() + pServerInstanceName + "/localconfig" + pRepositoryPath + ".properties").getAbsolutePath());
		
		// Every helper here follows the same pattern: it checks canExecute first, throws its
		// message, or "Could not execute" plus the task id, as a TaskException, and calls execute
		// with a null progress monitor.
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
	}
	
	/**
	 * Creates a JTDataSource wrapper with a given datasource and path.
	 *  
	 * @param pTaskId a Task Id
	 * @param pServerInstanceName a server instance name
	 * @param pFileName the properties file name
	 * @param pDatasourcePath a datasource path
	 * @throws TaskException
	 */
	private void createJTDataSourceTask(String pTaskId, String pServerInstanceName, String pFileName, String pDatasourcePath ) throws TaskException{
		JTDataSourcePropertiesFileCreatorTask task = new JTDataSourcePropertiesFileCreatorTask();
		task.setDatasourcePath(pDatasourcePath);
		// pFileName is appended as is after "/localconfig/", so the caller decides the Nucleus
		// folder, for example JDBC_COMPONENT_PATH + "JTDataSource.properties".
		task.setOutputPath(new File(SessionContext.getDynamoServersPath() + pServerInstanceName + "/localconfig/" + pFileName).getAbsolutePath());
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
	}
	
	/**
	 * Creates a repositoryGroup properties needed for the import.
	 * 
	 * @param pTaskId a Task Id
	 * @param pServerInstanceName a server instance name
	 * @throws TaskException
	 */
	private void createCIMRepositoryGroup(String pTaskId,String pServerInstanceName) throws TaskException {
		// Writes the RepositoryGroups registry file so it names the CIM repository group container
		// service class.
		PropertyFileCreatorTask task = new PropertyFileCreatorTask();
		task.setClassName("atg.cim.repository.CIMRepositoryGroupContainerService");
		task.setPropertiesFile(new File(SessionContext.getDynamoServersPath() + pServerInstanceName + "/localconfig" +"/atg/registry/RepositoryGroups.properties"));
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
	}
	
	/**
	 * Creates a properties file from the given datasource.
	 * 
	 * @param pTaskId a Task Id
	 * @param pServerInstanceName a server instance name
	 * @param pDs Datasource
	 * @param pFilename the properties file name to create
	 * @throws TaskException
	 */
	private void createFakeXATask(String pTaskId,String pServerInstanceName, CIMDatasource pDs, String pFilename) throws TaskException {
		// Copies the username, password, non-XA driver class and URL from the given datasource
		// into a FakeXA properties file in the jdbc folder of localconfig.
		FakeXAPropertyFileCreatorTask task = new FakeXAPropertyFileCreatorTask();
		task.setUsername(pDs.getDatasourceValue().getUsername());
		task.setPassword(pDs.getDatasourceValue().getPassword());
		task.setDriverClassName(pDs.getDatasourceValue().getNonXAClassName());
		task.setUrl(pDs.getDatasourceValue().getUrl());
		task.setOutputPath(new File(SessionContext.getDynamoServersPath() + pServerInstanceName + "/localconfig" + JDBC_COMPONENT_PATH  + pFilename).getAbsolutePath());
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
	}
		
	/**
	 * Execute the DAF Dynamo environment and run the import xml.
	 * 
	 * @param pTaskId a Task Id
	 * @param pModules the dynamo modules to start the server with
	 * @param pRepositoryPath the repository path used to import the xml file into
	 * @param pImportFilePath the xml file path that will be imported
	 * @param pClassPath the class path to start the server with
	 * @param pArgs extra arguments to the import
	 * @return <code>true</code> if no error was logged during the import
	 * @throws TaskException
	 */
	private boolean createStartSqlRepositoryTask(String pTaskId, String[] pModules, String pRepositoryPath, String pImportFilePath, List<String> pClassPath, String pArgs) throws TaskException{
		// Configures the external SQL repository run from the dynamo root, modules, target
		// repository, import file, extra arguments and classpath, always in the cimDbInitializer
		// instance.
		StartSqlRepositoryExecutorTask task = new StartSqlRepositoryExecutorTask();
		task.setDynamoRoot(SessionContext.getDynamoRoot());
		task.setModuleNames(pModules);
		task.setRepositoryPath(pRepositoryPath);
		task.setImportXmlFile(new File(pImportFilePath));
		task.setServerInstanceName("cimDbInitializer");
		task.setArgs(pArgs);
		task.setClassPaths(pClassPath);
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
		
		// Failure inside the import process surfaces only through the error log monitor, so that
		// monitor decides the return value.
		if(task.getErrorLogMonitor().errorOccured()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Delete the server instance, in preparation for running the next import task.
	 * 
	 * @param pTaskId the Task ID
	 * @throws TaskException
	 */
	private void executeDeleteImportServerTask(String pTaskId) throws TaskException {
		DeleteDirectoryTask task = new DeleteDirectoryTask();
		// Removes the whole cimDbInitializer instance, so the next build starts empty.
		task.setDir(SessionContext.getDynamoServersPath() + "cimDbInitializer");
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
		task.execute(null);
	}
	
	/**
	 * Copies the CIM config dir into the server instance.
	 * 
	 * @param pTaskId the task Id
	 * @param pDir the directory to copy
	 * @throws TaskException
	 */
	private void executeCopySchemaImportDirTask(String pTaskId, File pDir) throws TaskException {
		CopyDirectoryTask task = new CopyDirectoryTask();
		task.setSourceDirectory(pDir.getAbsolutePath());
		// The config dir's contents land directly under localconfig, so its folders act as Nucleus
		// component paths.
		task.setTargetDirectory(SessionContext.getDynamoServersPath() + "cimDbInitializer" + "/localconfig");
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + pTaskId;
			}
			throw new TaskException(message, null);
		}
	
		task.execute(null);
	}
	
	/**
	 * Finds the parent datasource
	 * 
	 * @param pDatasourceId a datasource Id
	 * @return the found datasource parent or <code>null</code> if not found
	 */
	private NamedDatasource getMostParentDatasource(String pDatasourceId) {
		// Scans the selected datasources in the map's iteration order and returns the first whose
		// own id or ancestor chain contains the id; a blank id returns null without scanning.
		if (!Util.isNullOrBlank(pDatasourceId)) {
			for (NamedDatasource ds : ProductContext.getProductSelection().getSelectedNamedDatasources().values()) {
				if (isDatasourceAParent(pDatasourceId, ds)) {
					return ds;
				}
			}
		}
		return null;
	}

	
	/**
	 * Check if the given NameDatasource is a parent of the given the datasource id; if not
	 * then go to the next ancestor.  
	 * 
	 * @param pDatasourceId a datasource id
	 * @param pNamedDatasource the datasource whose hierarchy is checked
	 * @return <code>true</code> if found in the parent hierarchy otherwise <code>false</code>
	 */
	private boolean isDatasourceAParent(String pDatasourceId, NamedDatasource pNamedDatasource) {
		// A null datasource, for example a parent id that can't be resolved, ends the walk with
		// false.
		if (pNamedDatasource == null) {
			return false;
		}
		if (pDatasourceId.equals(pNamedDatasource.getId())) {
			return true;
		}
		if (!Util.isNullOrBlank(pNamedDatasource.getParentId())) {
			if (pNamedDatasource.getParentId().equals(pDatasourceId)) {
				return true;
			} else {
				// Walks one level up; for example, for id "core" and chain "agent" → "mid" →
				// "core", "agent" fails, then "mid" has parent "core" and the walk returns true.
				return isDatasourceAParent(pDatasourceId, ProductContext.getProductSelection().getNamedDatasource(pNamedDatasource.getParentId()));
			}
		}
		return false;
	}
	
	/**
	 * Execute and create the necessary tasks in order to run the ATG provided Repository Loader utility.
	 * 
	 * @param pRepositoryLoader the RepositoryLoader to run
	 * @param pDatasource the CIM Datasource that the RepositoryLoader is run for
	 * @return <code>true</code> is successful
	 * @throws TaskException
	 */
	private boolean repoLoaderTask(RepositoryLoader pRepositoryLoader, CIMDatasource pDatasource) throws TaskException {
		
		// Uses the same fixed default setup as a template import with no required datasources,
		// except that no repository file is generated and the DB2 files are written after the
		// datasource files.
		executeDeleteImportServerTask("DeleteImportServerDirTask");
		createFakeXATask("FakeXAPropertyFileCreatorTask", "cimDbInitializer", pDatasource, "cimFakeXA.properties");
		createJTDataSourceTask("JTDataSourceTask",  "cimDbInitializer", JDBC_COMPONENT_PATH + "JTDataSource.properties", JDBC_COMPONENT_PATH + "cimFakeXA");
		createCIMRepositoryGroup("REPOSITORYGROUPTASK", "cimDbInitializer");
		createJTDataSourceTask("JTDataSourceProdTask",  "cimDbInitializer", JDBC_COMPONENT_PATH + "JTDataSource_production.properties", JDBC_COMPONENT_PATH + "cimFakeXA");
		executeDB2PropertiesFileTask(pDatasource);
		// Source files must be in place under RL_FILES_DEST before the loader starts, because the
		// loader is pointed at that folder.
		executeCopyRepoFilesTask(pRepositoryLoader, pDatasource.getModuleListServerInstanceTypeId());
		List<String> driverPaths = new ArrayList<String>();
		for(String driverPath : pDatasource.getDatasourceValue().getDriverPaths()) {
			driverPaths.add(driverPath);
		}
		// Unlike importTask, this list is not de-duplicated; driver jars come first and the CIM
		// classes jar last.
		driverPaths.add(SessionContext.getDynamoRoot() + "CIM/lib/classes.jar");
		StartRepositoryLoaderExecutorTask repoLoadTask = new StartRepositoryLoaderExecutorTask();
		repoLoadTask.setInitialServicePath(pRepositoryLoader.getInitialService());
		repoLoadTask.setModules(pRepositoryLoader.getModules());
		repoLoadTask.setDirPath(RL_FILES_DEST);
		repoLoadTask.setOption(pRepositoryLoader.getMode());
		repoLoadTask.setFileMappingComponent(pRepositoryLoader.getFileMapping());
		repoLoadTask.setFolderMappingComponent(pRepositoryLoader.getFolderMapping());
		repoLoadTask.setServerInstanceName("cimDbInitializer");
		repoLoadTask.setClassPaths(driverPaths);
		
		if(!repoLoadTask.canExecute()) {
			String message = repoLoadTask.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + StartRepositoryLoaderExecutorTask.class.getSimpleName();
			}
			throw new TaskException(message, null);
		}
		// Cleanup runs whether or not the loader logged errors, and the result is read only
		// afterward; if either cleanup step throws, that exception replaces the result.
		repoLoadTask.execute(null);
		
		executeDeleteRepoFilesTask();
		executeCleanUpTask(pRepositoryLoader, pDatasource);
		return !repoLoadTask.getErrorLogMonitor().errorOccured();
	}
	
	/**
	 * Delete the temporary directory where repository loader files were copied to.
	 * 
	 * @throws TaskException
	 */
	private void executeDeleteRepoFilesTask() throws TaskException {
		// Deletes the temporary copy of repository loader files so the next loader run starts
		// empty.
		DeleteDirectoryTask deleteTask = new DeleteDirectoryTask();
		deleteTask.setDir(RL_FILES_DEST);
		if(!deleteTask.canExecute()) {
			String message = deleteTask.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = "Could not execute " + DeleteDirectoryTask.class.getSimpleName();
			}
			throw new TaskException(message, null);
		}
		deleteTask.execute(null);
	}
	
	/**
	 * Creates properties files for the database property files that need to be changed
	 * to run on a DB2 database.
	 *   
	 * @param pDs the selected CIM Datasource
	 * @throws TaskException
	 */
	private void executeDB2PropertiesFileTask(CIMDatasource pDs) throws TaskException {
		// The database type is compared case-insensitively; for any other type, no extra files are
		// written.
		if (pDs.getDatasourceValue().getDatabaseType().equalsIgnoreCase("db2")) {
			// Three DB2 tasks run in sequence, each checked with canExecute first: global
			// properties, SQL JMS provider and transaction manager.
			Task globalTask = ConfigModelFactory.createGlobalPropertiesForDB2Task("cimDbInitializer");
			if(!globalTask.canExecute()) {
				String message = globalTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = "Could not execute DB2GlobalPropertiesTask";
				}
				throw new TaskException(message, null);
			}
			globalTask.execute(null);
			Task sqlJmsProviderTask = ConfigModelFactory.creatSqlJmsProviderPropertiesForDB2Task("cimDbInitializer");
			if(!sqlJmsProviderTask.canExecute()) {
				String message = sqlJmsProviderTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = "Could not execute DB2SqlJmsProviderTask";
				}
				throw new TaskException(message, null);
			}
			sqlJmsProviderTask.execute(null);

			Task transactionManTask = ConfigModelFactory.createDB2TransactionManagerTask("cimDbInitializer");
			if(!transactionManTask.canExecute()) {
				String message = transactionManTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = "Could not execute DB2TransactionManagerTask";
				}
				throw new TaskException(message, null);
			}
			transactionManTask.execute(null);	
		}
	}
	
	/**
	 * Copies files over from a module or jar to temporary location so that the
	 * Repository Loader can use it to process over the files.
	 * 
	 * @param pRepositoryLoader the {@link RepositoryLoader} to read
	 * @param pServerInstanceTypeId  the selected server instance type id
	 * @throws TaskException
	 */
	private void executeCopyRepoFilesTask(RepositoryLoader pRepositoryLoader, String pServerInstanceTypeId) throws TaskException {

		CopyFileFilteredTask copyFilesTask;
		UnJarFilteredTask unJarTask;
		
		SessionContext.getLogger().logDebug("Creating Tasks to copy files for RepositoryLoader", this);
		try {
			// Each file entry is resolved in its source module; a module that can't be found is
			// logged as a warning and skipped rather than failing the load.
			for(RepositoryLoaderFile rlFiles : pRepositoryLoader.getFiles()) {
				AppLauncher launcher = ProductContext.getAppLauncher(pServerInstanceTypeId);
				AppModule module = launcher.getModule(rlFiles.getSourceModule());
				if(module == null) {
					SessionContext.getLogger().logWarning("Could not find module " + rlFiles.getSourceModule(),this);
					continue;
				}
				// With a source config path set, every entry of the module's ATG-Config-Path
				// attribute is searched. Entries are split on the platform path separator, and
				// entries starting with "vfs" are ignored.
				if(rlFiles.getSourceConfigPath() != null) {
					
					String configPathStr = module.getAttribute("ATG-Config-Path");
					SessionContext.getLogger().logDebug("Config path for Module " + module.getName() + " is " + configPathStr,this);
					if(Util.isNullOrBlank(configPathStr)) {
						SessionContext.getLogger().logWarning("Could not get ATG-Config-Path setting for module " + rlFiles.getSourceModule(),this);
						continue;
					}
					String[] configPaths = configPathStr.split(File.pathSeparator);
					for(String configPath : configPaths) {
						// Ignore configPaths that start with vfs
						if(!configPath.startsWith("vfs")) {
							File configFile = launcher.getAppModuleManager().getResourceFile(module.getName(), configPath);
							if(configFile == null) {
								SessionContext.getLogger().logWarning("Could not file file " + configPath + " for module " + rlFiles.getSourceModule(),this);
							}else if(configFile.isFile()) {
								SessionContext.getLogger().logDebug("Found config jar (" + configFile.getAbsolutePath() + "). Adding unjar task.",this);
								unJarTask = new UnJarFilteredTask();
								unJarTask.setJarFile(configFile.getAbsolutePath());
								unJarTask.setDestination(RL_FILES_DEST);
								unJarTask.setFilter(rlFiles.getSourceConfigPath() + "/" + rlFiles.getSourceFilePattern());
								if(!unJarTask.canExecute()) {
									String message = unJarTask.getMessage();
									if(Util.isNullOrBlank(message)) {
										message = "Could not execute " + UnJarFilteredTask.class.getSimpleName();
									}
									throw new TaskException(message, null);
								}
								unJarTask.execute(null);
							}else {
								SessionContext.getLogger().logDebug("Found config directory (" + configFile.getAbsolutePath() + "). Adding copy directory task.",this);
								copyFilesTask = new CopyFileFilteredTask();
								copyFilesTask.setSrcFilePath(configFile.getAbsolutePath());
								copyFilesTask.setTargetFilePath(RL_FILES_DEST);
								copyFilesTask.setFileFilter(rlFiles.getSourceConfigPath() + "/" + rlFiles.getSourceFilePattern());
								if(!copyFilesTask.canExecute()) {
									String message = copyFilesTask.getMessage();
									if(Util.isNullOrBlank(message)) {
										message = "Could not execute " + CopyFileFilteredTask.class.getSimpleName();
									}
									throw new TaskException(message, null);
								}
								copyFilesTask.execute(null);
							}
						}
					}
				}else {
					// Without a config path, the source file path is resolved directly in the
					// module, and only the file pattern is used as the filter.
					File sourceFile = launcher.getAppModuleManager().getResourceFile(module.getName(), rlFiles.getSourceFilePath());
					if(sourceFile == null) {
						SessionContext.getLogger().logWarning("Could not find file " + rlFiles.getSourceFilePath() + " for module " + rlFiles.getSourceModule(),this);
						continue;
					}
					SessionContext.getLogger().logDebug("Found source directory (" + sourceFile.getAbsolutePath() + "). Adding copy directory task.",this);
					copyFilesTask = new CopyFileFilteredTask();
					copyFilesTask.setSrcFilePath(sourceFile.getAbsolutePath());
					copyFilesTask.setTargetFilePath(RL_FILES_DEST);
					copyFilesTask.setFileFilter(rlFiles.getSourceFilePattern());
					if(!copyFilesTask.canExecute()) {
						String message = copyFilesTask.getMessage();
						if(Util.isNullOrBlank(message)) {
							message = "Could not execute " + CopyFileFilteredTask.class.getSimpleName();
						}
						throw new TaskException(message, null);
					}
					copyFilesTask.execute(null);
				}
			}
		}catch(AppLauncherException ale) {
			throw new TaskException("Error Creating RepositoryLoader Copy Files Task.", ale);
		}
	}
	
	/**
	 * Execute the RepositoryCleanupTask.
	 * 
	 * @param pRepositoryLoader contains some settings for the clean up
	 * @param pCimDatasource the datasource to perform the clean up on
	 * @throws TaskException
	 */
	private void executeCleanUpTask(RepositoryLoader pRepositoryLoader, CIMDatasource pCimDatasource) throws TaskException {
		// Cleanup runs only when the loader asks for it, using the datasource's full property set
		// and the cleanup module and file named by the loader.
		if(pRepositoryLoader.isPostCleanup()) {
			RepositoryCleanupTask cleanupTask = new RepositoryCleanupTask();
			cleanupTask.setCimDatasourceId(pCimDatasource.getId());
			cleanupTask.setDatasourceProperties(pCimDatasource.getDatasourceValue().getAllPropertiesAsProperties());
			cleanupTask.setModuleName(pRepositoryLoader.getCleanupSourceModule());
			cleanupTask.setFilePath(pRepositoryLoader.getCleanupFilePath());
			if(!cleanupTask.canExecute()) {
				String message = cleanupTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = "Could not execute " + RepositoryCleanupTask.class.getSimpleName();
				}
				throw new TaskException(message, null);
			}
			cleanupTask.execute(null);
		}
	}
}
