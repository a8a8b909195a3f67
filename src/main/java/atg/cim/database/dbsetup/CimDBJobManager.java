package atg.cim.database.dbsetup;

import atg.applauncher.AppLauncherException;
import atg.applauncher.tools.dependency.ModuleUtils;
import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Module;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.DatabaseInitializerLibary;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Datasource;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.Schema;
import atg.cim.model.database.SqlPath;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;
import atg.core.util.StringUtils;
import atg.dbsetup.job.DatabaseJobManager;
import atg.dbsetup.job.DatabaseTask;
import atg.dbsetup.job.JobThread;
import atg.service.idgen.FileIdGenerator;
import atg.service.idgen.IdGeneratorException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.Manifest;

import javax.sql.DataSource;

/**
 * Singleton class which interfaces with the DatabaseJobManager service
 */
public class CimDBJobManager
{
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/dbsetup/CimDBJobManager.java#2 $$Change: 651448 $";

  private static CimDBJobManager sInstance = null;
  private static final String DATABASE_JOB_MANAGER_COMPONENT_PATH = "atg/dynamo/dbsetup/job/DatabaseJobManager";
  private static final String VERSION_ATTRIBUTE = "ATG-Version";
  public static final String DATA_IMPORT_PROP_NAME = "dataImport";
  public static final String SCHEMA_CONFIG_DIR_PROP_NAME = "configDir";
  private DatabaseJobManager mDBJobManager = null;
  private final CIMFileLogger logger = SessionContext.getLogger();

  /**
   * Private constructor. To get an instance of CimDBJobManager call
   * getInstance()
   */
  private CimDBJobManager()
  {
    // Nothing to do
    // Use the getInstance Method to get an instance
  }

  /**
   * Returns the singleton instance of CimDBJobManager
   * 
   * @return CimDBJobManager singleton instance
   */
  public static CimDBJobManager getInstance()
  {
    // The instance is created on the first call and reused afterwards.
    if (sInstance == null)
    {
      sInstance = new CimDBJobManager();
    }

    return sInstance;
  }

  /**
   * Executes a single SQL file for a datasource.
   * 
   * @param pModule - module the resource is for
   * @param pSQLFileResource - sql resource to execute
   * @param pCimDatasource - datasource the sql file is to be executed on
   * @param pSaveHistory - flag designates whether the history schema for the
   *          datasource shoud be available
   * 
   * @return JobThread representing the job which has been started to execute
   *         the sql file
   * @throws TaskException
   */
  public JobThread executeSQL(String pModule, String pSQLFileResource,
      CIMDatasource pCimDatasource, boolean pSaveHistory)
      throws TaskException
  {
    // A failure to load the job manager is reported with the module and file, so the caller can
    // tell which SQL could not run.
    try
    {
      // Ensure we have an initialized DatabaseJobManager
      loadDatabaseJobManager(pCimDatasource.getModuleListServerInstanceTypeId());
    }
    catch (Exception e)
    {
      throw new TaskException("Error Executing SQL. Module: "
          + pModule + ", File: " + pSQLFileResource, e);
    }

    // The file name is vendor-resolved here, before the task is built, so the task carries the
    // final path.
    String resource = replaceDatabaseVendor(pCimDatasource
        .getDatasourceValue().getDatabaseType(),
        pSQLFileResource);

    if (SessionContext.getLogger().isLoggingDebug())
    {
      String msg = "Executing SQL for Module: " + pModule + ", Resource: "
          + resource + ", on Datasource " + pCimDatasource.getId();

      SessionContext.getLogger().logDebug(msg, this);
    }

    DatabaseTask dbSqlTask = new DatabaseTask(pModule, resource,
        DatabaseTask.DBSETUP_SQL_TASK);

    List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
    dbTaskList.add(dbSqlTask);

    return executeDatabaseTasks(pCimDatasource, dbTaskList,
        pSaveHistory);
  }

  /**
   * Creates the schema for the specified datasource, if the schema is not
   * already created.
   * 
   * @param pCimDatasource - the datasource to create the schema for
   * 
   * @return JobThread representing the job which has been started to create the
   *         schema.
   * @throws TaskException
   */
  public JobThread createSchema(CIMDatasource pCimDatasource) throws TaskException
  {
    logger.logInfo("Creating Schema for Datasource "
        + pCimDatasource.getTitle().getValue(), this);
    // Get the applicable list of sql files for this applicationDatasourceList
    List<DatabaseTask> dbTaskList = getSqlDatabaseTasksForCimDatasource(pCimDatasource);

    DataSource datasource = pCimDatasource.getDataSource();

    String schemaName = null; // Not implemented

    DatabaseTask[] dbTaskArray = dbTaskList
        .toArray(new DatabaseTask[dbTaskList.size()]);

    // figure out which ones have already run.
    List<DatabaseTask> unRunTasks = getPreviouslyUnrunTasks(datasource,
        schemaName, dbTaskArray);

    logger.logInfo("Found " + unRunTasks.size() + " of "
        + dbTaskArray.length + " previously unrun tasks for Datasource "
        + pCimDatasource.getTitle().getValue(), this);

    // Log numbering starts at 1 and follows the execution order.
    int dbTaskOrderIndex = 1;

    for (DatabaseTask infoTask : unRunTasks)
    {
      logger.logInfo(dbTaskOrderIndex + " " + infoTask.getModuleName() + " : "
          + infoTask.getResourceName(), this);
      dbTaskOrderIndex++;
    }
    // History is saved, which is what getPreviouslyUnrunTasks reads through checkTaskCompletion on
    // the next run.
    return executeDatabaseTasks(pCimDatasource, unRunTasks, true);
  }

  /**
   * Drops the existing schema for the specified datasource.
   * 
   * @param pCimDatasource - The datasource to drop the schema for
   * 
   * @return JobThread representing the job which has been started to drop the
   *         existing schema.
   * @throws TaskException
   */
  public JobThread dropSchema(CIMDatasource pCimDatasource) throws TaskException
  {
    logger.logInfo("Creating Drop Schema for Datasource "
        + pCimDatasource.getTitle().getValue(), this);
    // Get the applicable list of sql files for this applicationDatasourceList
    List<DatabaseTask> dbTaskList = getDropSqlDatabaseTasksForCimDatasource(pCimDatasource);

    // Since each drop task depends on a later one to run before it, we need to
    // reverse the order.
    Collections.reverse(dbTaskList);
    // mDBJobManager is set by now, because building the drop task list above goes through
    // buildDatabaseInitializerXMLList, which calls loadDatabaseJobManager.
    List<DatabaseTask> dbUndoTasks = Arrays.asList(mDBJobManager
        .getAllHistoryUndoTasks(pCimDatasource.getDataSource(), null));

    // History undo tasks that also appear in the drop list run in the drop list's position. The
    // others are placed just before the next drop task that matches, or at the end.
    List<DatabaseTask> mergedList = mergeDatabaseTaskList(dbTaskList,
        dbUndoTasks);

    if (logger.isLoggingInfo())
    {
      int dbTaskOrderIndex = 1;

      for (DatabaseTask infoTask : mergedList)
      {
        logger.logInfo(dbTaskOrderIndex + " " + infoTask.getModuleName()
            + " : " + infoTask.getResourceName(), this);
        dbTaskOrderIndex++;
      }
    }

    return executeDatabaseTasks(pCimDatasource, mergedList, true);
  }

  /**
   * Builds a list of all the DatabaseInitializerXMLs we care about for this
   * Datasource
   * 
   * @param pCimDatasource
   * 
   * @return
   */
  public List<DatabaseInitializerXML> buildDatabaseInitializerXMLList(
      CIMDatasource pCimDatasource)
  {
    if (pCimDatasource == null)
    {
      throw new CimRuntimeException("null CIMDatasource passed");
    }

    SessionContext.getLogger().logDebug("building DatabaseInitializerXML list for  "
            + pCimDatasource.getId(), this);
    List<DatabaseInitializerXML> dbInitXmls = new ArrayList<DatabaseInitializerXML>();
    try
    {
      // The job manager must be loaded before getFullModuleList, which asks its module manager for
      // dependent modules.
      loadDatabaseJobManager(pCimDatasource
          .getModuleListServerInstanceTypeId());
      // The top level modules plus all the modules they depend on.
      List<String> fullModuleList = getFullModuleList(pCimDatasource);

      for (String moduleName : fullModuleList)
      {
        // This is the merged DatabaseInitXml object of all the dbsetup.xml
        // files found for a particular module.
        DatabaseInitializerXML dbInitXml = DatabaseInitializerLibary
            .getInstance().getDbInitXml(moduleName);

        // Modules without any dbsetup xml are skipped.
        if (dbInitXml != null)
        {
          dbInitXmls.add(dbInitXml);
        }
      }

      return dbInitXmls;
    }
    catch (Exception e)
    {
      // Any failure, checked or not, reaches the caller as a CimRuntimeException.
      throw new CimRuntimeException(e);
    }
  }

  /**
   * Builds the data import and repository loader tasks for the datasource and
   * returns the ones that have not been run before.
   * 
   * @param pCimDatasource
   * @return
   */
  public List<DatabaseTask> getImportDatabaseTasks(CIMDatasource pCimDatasource)
  {
    // throw out the old datasource ids. Those will be recalculated and set in
    // the CIMDatasource from the data imports below.
    pCimDatasource.setRequiredDatasourceIds(new HashSet<String>());

    List<DatabaseTask> importTasks = new ArrayList<DatabaseTask>();
    List<DatabaseInitializerXML> dbInitXmls = getInstance()
        .buildDatabaseInitializerXMLList(pCimDatasource);

    // only imports are returned from here so order does not matter but for
    // consistency, do it in reverse order since schemas do
    Collections.reverse(dbInitXmls);

    for (DatabaseInitializerXML dbInitXml : dbInitXmls)
    {
      List<Schema> schemaList = getInstance().getSchemasForModule(
          dbInitXml, pCimDatasource);

      for (Schema schema : schemaList)
      {
        if (schema != null)
        {
          List<DataImport> dbImports = schema.getDataImports();

          if (dbImports != null)
          {
            for (DataImport dataImport : dbImports)
            {
              // An import is used only when all its required add-ons are selected and none of its
              // incompatible add-ons are. Repository loaders are checked only for required
              // add-ons.
              if (importHasRequiredAddOns(dataImport)
                  && !importHasIncompatibleAddOns(dataImport))
              {
                // Ensure we have the appropriate startup module set
                String[] startupModule = dataImport.getStartUpModules();

                // This sets the startup module on the shared DataImport object itself, defaulting
                // it to the module that declares the import.
                if (startupModule == null || startupModule.length == 0)
                {
                  dataImport.setStartUpModule(dbInitXml.getModule());
                }

                String repositoryPath = dataImport.getRepositoryPath();
                String importPath = dataImport.getImportPath();

                // The version is read from the manifest again for each import.
                importPath = replaceVersion(importPath);

                DatabaseTask task = new DatabaseTask();
                task.setModuleName(dbInitXml.getModule());
                task.setOperationType(DatabaseTask.DBSETUP_TEMPLATE_TASK);
                task.setRepositoryName(repositoryPath);
                task.setResourceName(importPath);
                task.addProperty(DATA_IMPORT_PROP_NAME, dataImport);
                if (schema.getConfigDir() != null)
                {
                  task.addProperty(SCHEMA_CONFIG_DIR_PROP_NAME, schema
                      .getConfigDir());
                }
                // add the required datasources ids to the CIMDatasource so we
                // can do a final check to see that they all exist in the
                // product selection
                if (dataImport.getRequiredDatasourcesList() != null)
                {
                  // Required datasource ids are gathered only from imports that pass the add-on
                  // checks.
                  pCimDatasource.addAllRequiredDatasourceIds(dataImport
                      .getRequiredDatasourcesList());
                }

                importTasks.add(task);
              }
            }
          }

          List<RepositoryLoader> repoLoaders = schema.getRepositoryLoaders();

          if (repoLoaders != null)
          {
            for (RepositoryLoader repoLoader : repoLoaders)
            {
              if (repoLoaderHasRequiredAddOns(repoLoader))
              {
                DatabaseTask task = new DatabaseTask();
                task.setModuleName(dbInitXml.getModule());
                task.setOperationType(DatabaseTask.DBSETUP_LOADER_TASK);
                task.setResourceName(repoLoader
                    .getRepositoryFileListString());
                task.addProperty(DATA_IMPORT_PROP_NAME, repoLoader);

                importTasks.add(task);
              }
            }
          }
        }
      }
    }

    // With a null datasource, every import task is returned, since no history can be checked.
    List<DatabaseTask> unrunTasks = getPreviouslyUnrunTasks(pCimDatasource
        .getDataSource(),
        null,
        importTasks.toArray(new DatabaseTask[importTasks.size()]));

    SessionContext.getLogger().logInfo(
        unrunTasks.size() + " of " + importTasks.size()
            + " imports not previously run.", this);
    return unrunTasks;
  }

  /**
   * Updates the history table to flag an import task as finished.
   * 
   * @param pTask
   */
  public void addImportTaskToHistory(CIMDatasource pCimDatasource,
      DatabaseTask pTask)
  {
    // Every failure here, including a null datasource, is logged rather than thrown, so the caller
    // cannot tell whether the history row was written.
    try
    {
      loadDatabaseJobManager(pCimDatasource
          .getModuleListServerInstanceTypeId());
      DataSource ds = pCimDatasource.getDataSource();

      if (ds == null)
      {
        throw new TaskException("Cannot add task to history because the datasource is null",
            null);
      }

      String schemaName = null;
      String jobId = String.valueOf(System.currentTimeMillis());

      // Make sure the history table exists
      mDBJobManager.getDatabaseOperationManager().ensureHistoryTable(ds,
          pCimDatasource.getDatasourceValue().getDatabaseType(),
          schemaName);

      // Add the DatabaseTask to the history table
      mDBJobManager.getDatabaseOperationManager().addTaskToHistory(ds,
          schemaName, jobId, pTask);
    }
    catch (Exception e)
    {

      SessionContext.getLogger().logError(
          "Error adding " + pTask.toString() + " to history table.", e,
          this);

    }
  }

  /**
   * Replaces ${version} in the path with the product version number.
   */
  private String replaceVersion(String pPath)
  {
    // String.replace is literal, not a regex, and replaces every occurrence. If no version is
    // found, "data/${version}/a.xml" becomes "data//a.xml".
    if (!pPath.contains("${version}"))
    {
      return pPath;
    }
    return pPath.replace("${version}", getVersionNumber());
  }

  /**
   * This method returns the version number from the manifest of the home
   * directory under the Dynamo root.
   * 
   * @return Returns the version number, or an empty string if none is found.
   */
  private String getVersionNumber()
  {
    Manifest manifest = null;

    try
    {
      // The root is joined to "home" with no separator, so getDynamoRoot must end with one.
      manifest = ModuleUtils.getManifest(new File(SessionContext
          .getDynamoRoot()
          + "home"));
    }
    catch (IOException e)
    {
      throw new CimRuntimeException(e);
    }

    if (manifest != null)
    {
      String versionNumber = ModuleUtils
          .getManifestAttribute(VERSION_ATTRIBUTE, manifest);

      if (versionNumber != null)
      {
        return versionNumber;
      }
    }

    // An empty string comes back when the manifest has no ATG-Version attribute.
    return "";
  }

  public List<Schema> getSchemasForModule(
      DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource)
  {
    logger.logDebug("Getting Schema List for Module "
        + pDbInitXml.getModule(), this);

    // Schemas are collected in order: the "all" server instance type, then the datasource's own
    // type, then each type it extends. The set keeps a schema's first position only.
    LinkedHashSet<Schema> schemas = new LinkedHashSet<Schema>();

    // add the schemas defined for all server-instance-types
    schemas.addAll(getSchemaServerInstanceType(pDbInitXml, pCimDatasource,
        "all"));

    // add schemas for this server-instance-type
    schemas.addAll(getSchemaServerInstanceType(pDbInitXml, pCimDatasource,
        pCimDatasource.getModuleListServerInstanceTypeId()));

    // look up the parent tree
    addSchemasForParentServerInstanceType(
        schemas,
        pCimDatasource.getModuleListServerInstanceTypeId(),
        pDbInitXml,
        pCimDatasource);

    return new LinkedList<Schema>(schemas);
  }

  /**
   * Adds the schemas of each server instance type that the given one extends,
   * walking up the chain.
   */
  private void addSchemasForParentServerInstanceType(
      LinkedHashSet<Schema> pSchemas, String pServerInstanceTypeId,
      DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource)
  {
    ServerInstanceType srvInstType = ProductContext
        .getProductSelection()
        .getServerInstanceTypes()
        .get(pServerInstanceTypeId);

    // Recursion stops at an unknown type or a blank extends value. An extends chain that loops
    // back on itself never ends.
    if (srvInstType != null && !Util.isNullOrBlank(srvInstType.getExtends()))
    {
      pSchemas.addAll(getSchemaServerInstanceType(
          pDbInitXml,
          pCimDatasource,
          srvInstType.getExtends()));
      addSchemasForParentServerInstanceType(
          pSchemas,
          srvInstType.getExtends(),
          pDbInitXml,
          pCimDatasource);
    }
  }

  /**
   * Executes a list of tasks in the database.
   * 
   * @param pCimDatasource - Datasource to ececute the sql
   * @param pDatabaseTaskList - list of databasetasks to be executed. Typically
   *          things like sql files for create database, update, drop database,
   *          etc
   * @param pSaveHistory
   * 
   * @return JobThread representing the job for this database task.
   * @throws TaskException
   */
  public JobThread executeDatabaseTasks(CIMDatasource pCimDatasource,
      List<DatabaseTask> pDatabaseTaskList, boolean pSaveHistory)
      throws TaskException
  {
    // An empty task list starts no job, and the caller gets null instead of a JobThread.
    if (pDatabaseTaskList.size() <= 0)
    {
      return null;
    }

    // Null is also returned when no earlier call has loaded the job manager. executeSQL loads it
    // first, so its calls reach this branch.
    if (mDBJobManager != null)
    {
      // The job id is the start time in milliseconds. getJobDetails below looks the job up by this
      // same id.
      String jobId = String.valueOf(System.currentTimeMillis());
      try
      {
        // Ensure we have an initialized DatabaseJobManager
        loadDatabaseJobManager(pCimDatasource
            .getModuleListServerInstanceTypeId());

        String datasourceName = pCimDatasource.getId();
        String dbVendor = pCimDatasource.getDatasourceValue()
            .getDatabaseType();
        String schemaName = null; // Not currently implemented
        DataSource datasource = pCimDatasource.getDataSource();

        // The transaction manager must be set before startJob, since the job runs with rollback on
        // error.
        mDBJobManager.getDatabaseOperationManager()
            .setTransactionManager(
                SessionContext.getTransactionManager());

        // Start the job to execute the list of DatabaseTasks
        mDBJobManager
            .startJob(
                jobId,
                datasourceName,
                datasource,
                schemaName,
                dbVendor,
                pSaveHistory, // Save History
                false, // Leave Transactions Open
                false, // Distribute Schemas Across Datasources
                true, // Rollback on Error
                pDatabaseTaskList
                    .toArray(new DatabaseTask[pDatabaseTaskList
                        .size()]), System.currentTimeMillis());
      }
      catch (Exception e)
      {
        throw new TaskException("Error Starting Database Job.", e);
      }

      return mDBJobManager.getJobDetails(jobId);
    }

    return null;
  }

  /**
   * Loads the DatabaseJobManager Service
   * 
   * @throws IdGeneratorException
   */
  private void loadDatabaseJobManager(String pServerInstanceTypeId)
      throws AppLauncherException,
      IdGeneratorException
  {
    // The component is looked up again on every call. The module manager and app launcher are
    // reinjected for the given server instance type, so the manager reflects the most recent
    // caller's type.
    mDBJobManager = (DatabaseJobManager) SessionContext
        .getNucleusComponent(DATABASE_JOB_MANAGER_COMPONENT_PATH);

    // Inject the AppModuleManager from the CimModule for the DBInitializer
    // service
    mDBJobManager.getModuleManager().setAppModuleManager(
        ProductContext.getModuleManager(pServerInstanceTypeId));

    // Inject the App Launcher from the CimModule for the DBInitializer
    // Service
    mDBJobManager.getModuleManager().setAppLauncher(
        ProductContext.getAppLauncher(pServerInstanceTypeId));

    mDBJobManager.getDatabaseOperationManager().addLogListener(
        SessionContext.getLogger().getLogListener());


    // Add IdGenerator if necessary
    if (mDBJobManager.getDatabaseOperationManager().getIdGenerator() == null)
    {
      FileIdGenerator idGenerator = new FileIdGenerator();

      idGenerator.setDataFile(new File(SessionContext
          .getCimPersistenceDirectory()
          + "idGen.dat"));
      idGenerator.initialize();

      mDBJobManager.getDatabaseOperationManager().setIdGenerator(
          idGenerator);
    }
  }

  /**
   * This method returns a list of database tasks which we have not yet run out
   * of a list of database tasks that we are considering.
   * 
   * @param pDatasource
   * @param pSchemaName
   * @param pDatabaseTasks
   * @return
   */
  private List<DatabaseTask> getPreviouslyUnrunTasks(DataSource pDatasource,
      String pSchemaName, DatabaseTask[] pDatabaseTasks)
  {
    // Without a datasource, no history can be read, so every task counts as unrun. The list
    // returned is fixed-size and backed by the given array.
    if (pDatasource == null)
    {
      return Arrays.asList(pDatabaseTasks);
    }
    // This will calculate and set the previouslyRun property on each
    // DatabaseTask instance in the array based on examinging the dbsetup_hist
    // table.
    mDBJobManager.checkTaskCompletion(pDatasource, pSchemaName,
        pDatabaseTasks);

    LinkedList<DatabaseTask> unrunTasks = new LinkedList<DatabaseTask>();

    // Unrun tasks keep their input order.
    for (DatabaseTask dbTask : pDatabaseTasks)
    {
      if (!dbTask.getPreviouslyRun())
      {
        unrunTasks.add(dbTask);
      }
    }

    return unrunTasks;
  }

  /**
   * Retrieve the list of top level modules that has been selected with this
   * datasource
   * 
   * @return
   */
  private List<Module> getCimDatasourceModuleList(
      CIMDatasource pCimDatasource)
  {
    String servInstTypeId = pCimDatasource.getModuleListServerInstanceTypeId();
    // The datasource's server instance type id must be present in the product selection. Otherwise
    // the lookup yields null and the call fails.
    return ProductContext.getProductSelection()
        .getServerInstanceTypes().get(servInstTypeId).getCalculatedModules();
  }

  /**
   * Get the complete list of top level and dependent modules
   * 
   * @return
   */
  private List<String> getFullModuleList(CIMDatasource pCimDatasource)
  {
    String[] moduleArray = convertModuleListToArray(getCimDatasourceModuleList(pCimDatasource));
    logger.logInfo("Top level module list for Datasource "
        + pCimDatasource.getTitle().getValue() + ": "
        + StringUtils.makeList(moduleArray, ","), this);

    String[] fullModuleArray = mDBJobManager.getModuleManager()
        .getDependentModuleNames(moduleArray);
    logger.logDebug(
        "Full module list: " + StringUtils.makeList(fullModuleArray, ","),
        this);

    return Arrays.asList(fullModuleArray);
  }

  /**
   * Converts a list of modules to an array of their names.
   */
  private String[] convertModuleListToArray(List<Module> pModuleList)
  {
    String[] moduleArray = new String[pModuleList.size()];

    for (int i = 0; i < pModuleList.size(); i++)
    {
      moduleArray[i] = pModuleList.get(i).getName();
    }

    return moduleArray;
  }

  public List<DatabaseTask> getSqlDatabaseTasksForCimDatasource(
      CIMDatasource pCimDatasource)
  {
    return getSqlDatabaseTasksForCimDatasource(pCimDatasource, false);
  }

  private List<DatabaseTask> getDropSqlDatabaseTasksForCimDatasource(
      CIMDatasource pCimDatasource)
  {
    return getSqlDatabaseTasksForCimDatasource(pCimDatasource, true);
  }

  private List<DatabaseTask> getSqlDatabaseTasksForCimDatasource(
      CIMDatasource pCimDatasource, boolean dropTables)
  {
    logger.logDebug("Getting Schema List for Datasource "
        + pCimDatasource.getId(), this);

    LinkedHashSet<DatabaseTask> dbTaskList = new LinkedHashSet<DatabaseTask>();

    // get the list of DatabaseInitXml object for all the modules that are in
    // the top level list and all dependent modules
    List<DatabaseInitializerXML> dbInitXmlList = buildDatabaseInitializerXMLList(pCimDatasource);

    // Modules are walked in the reverse of the order returned by getDependentModuleNames.
    // dropSchema reverses the result again, so drop tasks come out in the original module order.
    Collections.reverse(dbInitXmlList);

    // for each DatabaseInitXml
    for (DatabaseInitializerXML dbInitXml : dbInitXmlList)
    {
      // get the list of schema objects from the DatabaseInitializerXml object
      // that have the right datasource and server-instance-type
      List<Schema> schemas = getSchemasForModule(
          dbInitXml,
          pCimDatasource);

      // now create DatabaseTask objects for all the applicable schemas
      if (!dropTables)
      {
        dbTaskList.addAll(getSqlTasksFromSchemas(
            pCimDatasource,
            schemas,
            dbInitXml.getModule()));
      }
      else
      {
        dbTaskList.addAll(getDropSqlTasksFroSchemas(
            pCimDatasource,
            schemas,
            dbInitXml.getModule()));
      }
    }

    return new LinkedList<DatabaseTask>(dbTaskList);
  }

  /**
   * Get the applicable scheams defined for a given server instance type
   * (product).
   * 
   * @param pDbInitXml
   * @param pCimDatasource
   * @param pServInsTypeId
   * @return
   */
  private LinkedHashSet<Schema> getSchemaServerInstanceType(
      DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource,
      String pServInsTypeId)
  {
    logger.logDebug("Getting Schema List for ServerInstanceType "
        + pServInsTypeId, this);

    LinkedHashSet<Schema> schemas = new LinkedHashSet<Schema>();
    atg.cim.model.database.ServerInstanceType serverIns = pDbInitXml
        .getServers().get(pServInsTypeId);

    // A server instance type not defined in this module's dbsetup xml contributes no schemas.
    if (serverIns != null)
    {
      // add schemas defined for all ds
      schemas.addAll(getSchemasForDatasource(
          pDbInitXml,
          pCimDatasource,
          serverIns,
          "all"));
      // add schemas defined for the current ds id in the dbInitializerXml file
      schemas.addAll(getSchemasForDatasource(
          pDbInitXml,
          pCimDatasource,
          serverIns,
          pCimDatasource.getId()));
    }

    return schemas;
  }

  /**
   * Get all the schemas that have the right datasource ref.
   * 
   * @param pDbInitXml
   * @param pCimDatasource
   * @param pServIns
   * @param pDatasourceId
   * @return
   */
  private LinkedHashSet<Schema> getSchemasForDatasource(
      DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource,
      atg.cim.model.database.ServerInstanceType pServIns,
      String pDatasourceId)
  {
    logger.logDebug("Getting Schema List for Datasource " + pDatasourceId,
        this);

    LinkedHashSet<Schema> schemas = new LinkedHashSet<Schema>();

    // get the schema objects defined in the DatabaseInitXml object based on the
    // datasource ids we chose
    Datasource currDatasource = pServIns.getDatasources().get(
        pDatasourceId);

    // A missing datasource id is only logged when it is not "all". In both cases the lookup still
    // goes on to the parent datasource below.
    if (currDatasource == null
        && !pDatasourceId.equals("all"))
    {
      logger.logDebug("Didn't find datasource for " + pDatasourceId + ".",
          this);
    }
    else
    {

      if (currDatasource != null)
      {
        // add all of the schema objects for any record with the current
        // datasource id
        // get the schema object based on the schema id we just got in the
        // previous step
        for (String schemaId : currDatasource.getSchemas())
        {
          Schema schema = pDbInitXml.getSchemas().get(schemaId);

          if (schema != null)
          {
            schemas.add(schema);
          }
          else
          {
            // An unknown schema id is logged and skipped, and the other schemas are still
            // collected.
            logger.logError("Schema "
                + schemaId
                + " could not be found in Module "
                + pDbInitXml.getModule()
                + " for server-instance-type "
                + pServIns.getId()
                + " and datasource "
                + pDatasourceId, this);
          }
        }
      }
    }

    // look up the parent chain for any for the given datasource if it has any
    if (pCimDatasource != null && !Util.isNullOrBlank(pCimDatasource.getParentId()))
    {
      logger.logDebug("Trying parent id: " + pCimDatasource.getParentId(),
          this);

      CIMDatasource parentDS = ProductContext.getProductSelection()
          .getNamedDatasource(pCimDatasource.getParentId());
      schemas.addAll(getSchemasForDatasource(pDbInitXml, parentDS,
          pServIns, pCimDatasource.getParentId()));
    }

    return schemas;
  }

  private LinkedHashSet<DatabaseTask> getSqlTasksFromSchemas(
      CIMDatasource pCimDatasource, List<Schema> pSchemas,
      String pModule, boolean dropTables)
  {
    LinkedHashSet<DatabaseTask> dbTaskList = new LinkedHashSet<DatabaseTask>();

    for (Schema schema : pSchemas)
    {
      for (SqlPath sqlPath : schema.getSqlPaths())
      {
        // In drop mode, only SQL paths that declare a drop path produce a task. In create mode,
        // every path whose required add-ons are selected does.
        if (sqlHasRequiredAddOns(sqlPath)
            && (!dropTables || !Util.isNullOrBlank(sqlPath
                .getDropPath())))
        {
          // Replace ${database} with User's database type
          String sqlPathStr = replaceDatabaseVendor(pCimDatasource
              .getDatasourceValue().getDatabaseType(), sqlPath
              .getCreatePath());

          String taskType;

          if (dropTables)
          {
            taskType = DatabaseTask.DBSETUP_SQL_UNDO_TASK;
          }
          else
          {
            taskType = DatabaseTask.DBSETUP_SQL_TASK;
          }

          // A path with a blank create path is skipped, even when it has a drop path.
          if (!Util.isNullOrBlank(sqlPathStr))
          {
            logger.logInfo("Create DatabaseTask for Module " + pModule
                + ", " + sqlPathStr, this);

            DatabaseTask dbTask = new DatabaseTask(pModule, sqlPathStr,
                taskType);

            if (!Util.isNullOrBlank(sqlPath.getDropPath()))
            {
              dbTask.setUndoResourceName(
                  replaceDatabaseVendor(
                      pCimDatasource.getDatasourceValue().getDatabaseType(),
                      sqlPath.getDropPath()));
            }

            // The set drops a task equal to one already added, keeping the first position.
            dbTaskList.add(dbTask);
          }
        }
      }
    }

    return dbTaskList;
  }

  private LinkedHashSet<DatabaseTask> getSqlTasksFromSchemas(
      CIMDatasource pCimDatasource, List<Schema> pSchemas,
      String pModule)
  {
    return getSqlTasksFromSchemas(pCimDatasource,
        pSchemas,
        pModule,
        false);
  }

  private LinkedHashSet<DatabaseTask> getDropSqlTasksFroSchemas(
      CIMDatasource pCimDatasource, List<Schema> pSchemas,
      String pModule)
  {
    return getSqlTasksFromSchemas(pCimDatasource,
        pSchemas,
        pModule,
        true);
  }

  /**
   * Replaces ${database} in the path with the directory name for the given
   * database vendor.
   */
  private String replaceDatabaseVendor(String pDbVender, String pPath)
  {
    // Examples for "sql/${database}/x.sql": oracleoci or oraclethin gives "sql/oracle/x.sql", inet
    // gives "sql/mssql/x.sql", and db2 gives "sql/db2/x.sql". A null or blank vendor leaves the
    // placeholder in the path.
    if ("oracleoci".equals(pDbVender) || "oraclethin".equals(pDbVender))
    {
      return pPath.replace("${database}", "oracle");
    }
    else if ("inet".equals(pDbVender))
    {
      return pPath.replace("${database}", "mssql");
    }
    else if (Util.isNullOrBlank(pDbVender))
    {
      return pPath;
    }
    else
    {
      return pPath.replace("${database}", pDbVender);
    }
  }

  /**
   * Merge the do and undo tasks together and maintain the undo order assuming
   * the drop files have names that make it obvious what tables they correspond
   * to and the order from the pr.xml file so dependent tables are dropped
   * before their dependencies appear so the undos will happen in the correct
   * order.
   * 
   * @param pTaskList1
   * @param pTaskList2
   * @return
   */
  private List<DatabaseTask> mergeDatabaseTaskList(
      List<DatabaseTask> pTaskList1, List<DatabaseTask> pTaskList2)
  {
    List<DatabaseTask> mergedSet = new ArrayList<DatabaseTask>();

    // With nothing in the first list, the second list is returned as is, the same object and not a
    // copy, or null if it is null.
    if (pTaskList1 == null || pTaskList1.size() == 0)
    {
      if (pTaskList2 == null)
      {
        return null;
      }
      else
      {
        return pTaskList2;
      }

    }

    int i;
    int j;
    DatabaseTask currentI;
    DatabaseTask currentJ;
    int jStart = 0;

    // Walks both lists once, and jStart only moves forward. Each task of pTaskList1 is matched by
    // equals against the first unconsumed tasks of pTaskList2. On a match, the skipped pTaskList2
    // tasks are emitted first, then the shared task, once. Example: [A,B,C] with [X,B,Y]: A has no
    // match and is added; B matches at j=1, so X then B are added and jStart becomes 2; C has no
    // match and is added; the tail Y is appended. Result: [A,X,B,C,Y].
    for (i = 0; i < pTaskList1.size(); i++)
    {
      currentI = pTaskList1.get(i);
      // A task of pTaskList1 with no match from jStart on is kept in its own position, and
      // pTaskList2 is not consumed.
      boolean addedToList = false;

      for (j = jStart; j < pTaskList2.size(); j++)
      {
        currentJ = pTaskList2.get(j);

        if (currentI.equals(currentJ))
        {
          addedToList = true;
          mergedSet.addAll(pTaskList2.subList(jStart, j));
          mergedSet.add(currentI);
          jStart = j + 1;
          break;
        }
      }
      if (!addedToList)
      {
        mergedSet.add(currentI);
      }
    }

    // jStart is at most pTaskList2.size(), so the subList call takes the unmatched tail of
    // pTaskList2, possibly empty, in its original order.
    if (jStart <= pTaskList2.size())
    {
      mergedSet.addAll(pTaskList2.subList(jStart, pTaskList2.size()));
    }

    return mergedSet;
  }

  private boolean importHasRequiredAddOns(DataImport pDataImport)
  {
    // With no required add-ons, this is true. With required ones but no add-ons selected, it is
    // false. For example, required [a,b] with only a selected gives false.
    if (pDataImport.getRequiredAddonIds() != null
        && !pDataImport.getRequiredAddonIds().isEmpty())
    {
      List<String> addOnIdList = ProductContext.getProductSelection()
          .getSelectedAddOnIdList();

      if (addOnIdList == null || addOnIdList.isEmpty())
      {
        return false;
      }

      for (String addOnId : pDataImport.getRequiredAddonIds())
      {
        if (!addOnIdList.contains(addOnId))
        {
          SessionContext.getLogger().logDebug(
              "Not including " + pDataImport
                  + " because required addon " + addOnId
                  + " is not selected", this);
          return false;
        }
      }
    }

    return true;
  }

  private boolean importHasIncompatibleAddOns(DataImport pDataImport)
  {
    // With no incompatible add-ons declared, or none selected, this is false. The first selected
    // incompatible add-on makes it true.
    if (pDataImport.getIncompatibleAddonIds() != null
        && !pDataImport.getIncompatibleAddonIds().isEmpty())
    {
      List<String> addOnIdList = ProductContext.getProductSelection()
          .getSelectedAddOnIdList();

      if (addOnIdList == null || addOnIdList.isEmpty())
      {
        return false;
      }

      for (String addOnId : pDataImport.getIncompatibleAddonIds())
      {
        if (addOnIdList.contains(addOnId))
        {
          SessionContext.getLogger().logDebug(
              "Not including " + pDataImport
                  + " because incompatible addon " + addOnId
                  + " is selected", this);
          return true;
        }
      }
    }

    return false;
  }

  private boolean sqlHasRequiredAddOns(SqlPath pSqlPath)
  {
    if (pSqlPath.getRequiredAddonIds() != null
        && !pSqlPath.getRequiredAddonIds().isEmpty())
    {
      List<String> addOnIdList = ProductContext.getProductSelection()
          .getSelectedAddOnIdList();

      if (addOnIdList == null || addOnIdList.isEmpty())
      {
        return false;
      }

      for (String addOnId : pSqlPath.getRequiredAddonIds())
      {
        if (!addOnIdList.contains(addOnId))
        {
          SessionContext.getLogger().logDebug(
              "Not including " + pSqlPath
                  + " because required addon " + addOnId
                  + " is not selected", this);
          return false;
        }
      }
    }

    return true;
  }

  private boolean repoLoaderHasRequiredAddOns(RepositoryLoader pRepoLoader)
  {
    if (pRepoLoader.getRequiredAddonIds() != null
        && !pRepoLoader.getRequiredAddonIds().isEmpty())
    {
      List<String> addOnIdList = ProductContext.getProductSelection()
          .getSelectedAddOnIdList();

      if (addOnIdList == null || addOnIdList.isEmpty())
      {
        return false;
      }

      for (String addOnId : pRepoLoader.getRequiredAddonIds())
      {
        if (!addOnIdList.contains(addOnId))
        {
          SessionContext.getLogger().logDebug(
              "Not including " + pRepoLoader
                  + " because required addon " + addOnId
                  + " is not selected", this);
          return false;
        }
      }
    }

    return true;
  }

}
