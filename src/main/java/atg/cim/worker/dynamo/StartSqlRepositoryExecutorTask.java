package atg.cim.worker.dynamo;

import atg.cim.SessionContext;
import atg.cim.logging.ErrorLogMonitor;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Task to start Dynamo and execute startSQLRepository.
 * 
 * @see AntTask
 * @version $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/dynamo/StartSqlRepositoryExecutorTask.java#2 $$Change: 651448 $ 
 */
public class StartSqlRepositoryExecutorTask extends AntTask {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/dynamo/StartSqlRepositoryExecutorTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /** <code>serialVersionUID</code> of the class. */
  private static final long serialVersionUID = 1L;

  /** The target name. */
  static String ANT_TARGET;

  // Private data members
  /** The module name used to start startSqlRepository. */
  String[] mModuleNames;

  /** The absolute path of DYNAMO_ROOT. */
  String mDynamoRoot;

  /** The absolute repository path for the repository. */
  String mRepositoryPath;

  /** The imports XML file. */
  File mImportXmlFile;

  /** The startSqlRepository arguments. */
  String mArgs = "";

  /** The name of the server instances to execute on. */
  private String mServerInstanceName;
  
  /** The classpath to execute on. */
  private List<String> mClassPaths = null;
  
  /** The object that monitor the error log during import process. */
  private ErrorLogMonitor mErrorLogMonitor = null;

  static {
    //The start up ant file has different targets for windows and non windows platforms.
    if (Util.sIsWindows) {
      ANT_TARGET = "start.sqlrepository.windows"; //$NON-NLS-1$
    } else {
      ANT_TARGET = "start.sqlrepository.nonwindows"; //$NON-NLS-1$      
    }
  }

  //---------------------------------------------------------------------------
  // StartSqlRepositoryExecutorTask Methods

  /**
   * 
   * Determine if an import can be imported
   * 
   * @return true if an import can be imported, otherwise false and the message
   *         will contain the reason why the import cannot be imported
   */
  public boolean canExecute() {
    // basic validation
    // Need to check moduleName, importXmlFile and Dynamo sepcific paths like
    // DYNAMO_ROOT
    if (Util.isNullOrBlank(mDynamoRoot)) {
      // Checks run in a fixed order and stop at the first failure, so mMessage names only the
      // first property that is missing.
      mMessage = "dynamoRoot property can not be blank"; //$NON-NLS-1$     
      return false;
    }

    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = "serverInstanceName property can not be blank"; //$NON-NLS-1$     
      return false;
    }

    if (Util.isNullOrBlank(mModuleNames)) {
      mMessage = "moduleName property must have at least one moduleName"; //$NON-NLS-1$
      return false;
    }

    if (Util.isNullOrBlank(mRepositoryPath)) {
      mMessage = "repositoryPath can not be blank"; //$NON-NLS-1$     
      return false;
    }

    // importXmlFile must be set before this check. Only existence is tested, so a path to a
    // directory also passes.
    if (!mImportXmlFile.exists()) {
      mMessage = "Invalid path in importXmlFile property " //$NON-NLS-1$
        + mImportXmlFile.getAbsolutePath();
      return false;
    }
    // return
    return true;

  }

  /**
   * 
   * Import into an Import Schema.
   * 
   * @param pProgressMonitor
   *          IProgressMonitor used for monitoring the progress of the execute
   * @throws TaskException
   *           if any error occur
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    
    // Reset on every run so getErrorLogMonitor never returns a monitor from an earlier import.
    // Without a server instance name there is no log to watch, and the error check after the Ant
    // target is skipped.
    mErrorLogMonitor = null;
    if (!Util.isNullOrBlank(mServerInstanceName)) {
      mErrorLogMonitor = new ErrorLogMonitor(mServerInstanceName);
      // The old error log is removed first, so errorOccured later reflects only errors from this
      // import.
      mErrorLogMonitor.deleteErrorLogFile();
    }

    String startMsg = "Executing startSqlRepository for " //$NON-NLS-1$
      + this.mRepositoryPath + " \nImport File " //$NON-NLS-1$
      + mImportXmlFile.getAbsolutePath() + "\nargs : " + mArgs; //$NON-NLS-1$
    getLogger().logInfo(startMsg, this);
    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(startMsg, IProgressMonitor.UNKNOWN);
    }

    // commandArgs is the single string handed to Ant as cim.sqlrepository.arg. Each piece ends
    // with a space so the next flag stays separate. For example, server s1, modules A and B on
    // Windows, repository /r, import /f.xml and empty args give "-s s1 -m A -m B -repository /r
    // -import /f.xml ".
    String commandArgs = "";
    List<String> cmdArgs = new ArrayList<String>();
    
    // Built only for the debug log below.
    String moduleNamesString = "";
    
    // Server Instance Name
    if (!Util.isNullOrBlank(mServerInstanceName)) {
      commandArgs += "-s "; //$NON-NLS-1$
      cmdArgs.add("-s ");
      commandArgs += mServerInstanceName;
      cmdArgs.add(mServerInstanceName);
      commandArgs += " "; //$NON-NLS-1$
    }
    
    //Format the command line args differently for Windows vs Unix based platforms
    
    if (Util.sIsWindows) {
      // On Windows each module gets its own flag, e.g. "-m A -m B ".
      for (String moduleName : mModuleNames) {
        commandArgs += "-m "; //$NON-NLS-1$
        cmdArgs.add("-m ");
        commandArgs += moduleName;
        cmdArgs.add(moduleName);
        commandArgs += " "; //$NON-NLS-1$
        moduleNamesString += moduleName + " "; //$NON-NLS-1$
      }
    } else {
      // On other platforms one -m precedes the space-separated module list, e.g. "-m A B ".
      commandArgs += "-m "; //$NON-NLS-1$
      for (String moduleName : mModuleNames) {
        commandArgs += moduleName;
        cmdArgs.add(moduleName);
        commandArgs += " "; //$NON-NLS-1$
        moduleNamesString += moduleName + " "; //$NON-NLS-1$
      }
    }

    // Path
    commandArgs += "-repository "; //$NON-NLS-1$
    cmdArgs.add("-repository ");
    commandArgs += mRepositoryPath;
    cmdArgs.add(mRepositoryPath);
    commandArgs += " "; //$NON-NLS-1$

    // import file
    commandArgs += "-import "; //$NON-NLS-1$
    cmdArgs.add("-import ");
    commandArgs += mImportXmlFile.getAbsolutePath();
    cmdArgs.add(mImportXmlFile.getAbsolutePath());
    commandArgs += " "; //$NON-NLS-1$

    // Args
    commandArgs += mArgs;

    getLogger().logDebug("Module Names : " + moduleNamesString, this);
    
    Properties antTaskProperties = new Properties();
    // Properties rejects null values, so dynamoRoot must be set. canExecute checks this.
    antTaskProperties.put("cim.dynamo.root", mDynamoRoot);

    antTaskProperties.put("cim.sqlrepository.arg", commandArgs);
    
    
    antTaskProperties.put("cim.classpath", Util.convertStringArrayToPathSeparatedString(mClassPaths));
    

    try {

      // The Ant target reads its inputs from the three properties set above.
      executeAntTarget(ANT_TARGET, antTaskProperties);
          
    } catch (BuildException be) {
      // If handleException returns instead of throwing, execution continues to the error log check
      // below.
      handleException("GenericAntExecutionTask.exception", be); //$NON-NLS-1$
    }
    
    // Check cim.log for errors
    if (mErrorLogMonitor != null && mErrorLogMonitor.errorOccured()) {
      // A failed import is reported only through mMessage and the log. No exception is thrown, so
      // callers must read the message.
      mMessage = "An error has occured while importing into " //$NON-NLS-1$
          + mRepositoryPath + " from " + mImportXmlFile.getAbsolutePath() //$NON-NLS-1$
          + " Please check " + SessionContext.getLogger().getLogPath() + "/" //$NON-NLS-1$ //$NON-NLS-2$
          + "cim.log" + " for more details"; //$NON-NLS-1$ //$NON-NLS-2$
      SessionContext.getLogger().logError(mMessage, this);
      
    } else {
      // Task is complete, set message
      mMessage = "Data Import completed into " + mRepositoryPath + " from " + mImportXmlFile.getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * This task does not support undo.
   * 
   * @return false
   */
  @Override
  public boolean canUndo() {
    // not supported
    return false;
  }

  /**
   * Not supported because canUndo returns false.
   * 
   * @param pProgressMonitor
   *          no used
   * @throws TaskException
   *           never throw
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // not supported
  }

  //---------------------------------------------------------------------------
  // startSQLRepository Getters/Setters

  /**
   * getter for startSqlRepository args.
   * 
   * @return String - with startSqlRepository args
   */
  public String getArgs() {
    return mArgs;
  }

  /**
   * setter for startSqlRepository args.
   * 
   * @param pArgs
   *          - extra args appended to the startSqlRepository command line
   */
  public void setArgs(String pArgs) {
    this.mArgs = pArgs;
  }

  /**
   * getter for importXmlFile.
   * 
   * @return File the import file
   */
  public File getImportXmlFile() {
    return mImportXmlFile;
  }

  /**
   * setter for ImportXmlFile.
   * 
   * @param pImportXmlFile
   *          Import file path
   */
  public void setImportXmlFile(File pImportXmlFile) {
    this.mImportXmlFile = pImportXmlFile;
  }

  /**
   * getter for repositoryPath.
   * 
   * @return String the repository path
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * setter for repositoryPath.
   * 
   * @param pRepositoryPath
   *          Repository path to which the import is targeted
   */
  public void setRepositoryPath(String pRepositoryPath) {
    this.mRepositoryPath = pRepositoryPath;
  }

  /**
   * getter for moduleName.
   * 
   * @return String[] the module names
   */
  public String[] getModuleNames() {
    return mModuleNames;
  }

  /**
   * setter for moduleName.
   * 
   * @param pModuleName
   *          The module names used to startSQLRepository
   */
  public void setModuleNames(String[] pModuleName) {
    this.mModuleNames = pModuleName;
  }

  /**
   * getter for absolute path of the DYNAMO_ROOT.
   * 
   * @return String The absolute path of the DYNAMO_ROOT
   */
  public String getDynamoRoot() {
    return mDynamoRoot;
  }

  /**
   * setter for DYNAMO Root
   * 
   * @param pDynamoRoot
   *          DYNAMO_ROOT for the build
   */
  public void setDynamoRoot(String pDynamoRoot) {
    this.mDynamoRoot = pDynamoRoot;
  }

  /**
   * Returns the Server Instance name.
   * 
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * Set the server instance name.
   * 
   * @param pServerInstanceName
   *          the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    this.mServerInstanceName = pServerInstanceName;
  }
  
  /**
   * Returns the build class paths to execute.
   * 
   * @return the buildClassPaths, may be null
   */
  public List<String> getClassPaths() {
    return mClassPaths;
  }

  /**
   * Sets the build class paths to execute.
   * 
   * @param pClassPaths the buildClassPaths to set
   */
  public void setClassPaths(List<String> pClassPaths) {
    mClassPaths = pClassPaths;
  }
  /**
   * Get the ErrorLogMonitor Object which was used during import
   * process
   * @return the ErrorLogMonitor
   */
  public ErrorLogMonitor getErrorLogMonitor() {
    return mErrorLogMonitor;
  }
}
