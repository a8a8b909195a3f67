/*
 * Runs the startRepositoryLoader script through an Ant target in cim-ant.xml, with a command line
 * built from this task's properties. canExecute checks the Dynamo root and the modules. It also
 * requires exactly one of manifest path or dir path, and dir mode needs the option and both
 * mapping components. execute optionally clears the server's error log, builds the argument string
 * and passes it with the Dynamo root and class path to AntExecutionWrapper. Afterwards it reads
 * the error log to choose a failure or success message. The Ant target name is chosen once per
 * class load from the operating system.
 */
package atg.cim.worker.dynamo;

import atg.cim.SessionContext;
import atg.cim.logging.ErrorLogMonitor;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * 
 * StartRepositoryLoaderExecutorTask invoke startRepositoryLoader.
 * 
 */
public class StartRepositoryLoaderExecutorTask extends Task {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/dynamo/StartRepositoryLoaderExecutorTask.java#2 $$Change: 651448 $";
	
	private static final long serialVersionUID = -2881266563961853910L;

	/**
	 * Resolved from the plugin path when the task is constructed; canExecute fails if this file
	 * does not exist.
	 */
	File mAntFile = new File(SessionContext.getCimBasePluginPath()
	+ "ant" + "/" + "cim-ant.xml");

	AntExecutionWrapper mAntExecutionWrapper;
	
	/**
	 * Taken from the session when the task is constructed, and replaceable through setAtgPath.
	 */
	String mAtgPath = SessionContext.getDynamoRoot();

	static String ANT_TARGET;
	
	/**
	 * Runs once when the class loads, so every instance uses the same Windows or non-Windows
	 * target.
	 */
	static
	{
		if(Util.sIsWindows)
		{
			ANT_TARGET="exec.startRepositoryLoader.bat.file.windows";
		}
		else
		{
			ANT_TARGET="exec.startRepositoryLoader.file.nonwindows";
		}
	};
	
//	Start up Module
	String[] mModules;
	
//	Manifest file path
	private String mManifestFilePath;

	String mInitialServicePath;
	
//	Mandatory options if you are using the -dir option
	private String mDirPath;
	
	private String mOption;
	
	private String mFileMappingComponent;
	
	private String mFolderMappingComponent;
	
	private String[] mOptionalProperties;
	
	private String mServerInstanceName;

	private List<String> mClassPaths = null;

	/**
	 * execute replaces this with a fresh monitor whenever a server instance name is set; otherwise
	 * any monitor given through the setter is the one checked after the run.
	 */
	private ErrorLogMonitor mErrorLogMonitor = null;

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public ErrorLogMonitor getErrorLogMonitor() {
		return mErrorLogMonitor;
	}

	public void setErrorLogMonitor(ErrorLogMonitor pErrorLogMonitor) {
		mErrorLogMonitor = pErrorLogMonitor;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	public boolean canExecute() {
		if (Util.isNullOrBlank(mAtgPath)) {
			mMessage = "atgPath property cannot be blank";
			return false;
		}
		// Only null is rejected; an empty array passes and adds no module names to the command.
		if (mModules==null) {
			mMessage = "Start up module should be specified";
			return false;
		}
		// These two checks together enforce exactly one of manifest mode or dir mode.
		if (Util.isNullOrBlank(mManifestFilePath) && Util.isNullOrBlank(mDirPath)) {
			mMessage = "Either the manifestFilePath property or the dirPath property should be present";
			return false;
		}
		if (!Util.isNullOrBlank(mManifestFilePath) && !Util.isNullOrBlank(mDirPath)) {
			mMessage = "The -manifest and the -dir options cannot be used together";
			return false;
		}
		// Dir mode writes the option and both mapping components into the command, so all three
		// must be present.
		if (!Util.isNullOrBlank(mDirPath) && (Util.isNullOrBlank(mOption)||Util.isNullOrBlank(mFileMappingComponent)||Util.isNullOrBlank(mFolderMappingComponent))) {
			mMessage = "The option, file mapping component and the folder mapping component properties cannot be null"
					+ " if the -dir option has been used ";
			return false;
		}
		if (!mAntFile.exists()) {
			mMessage = "Invalid path in antFile property";
			return false;
		}	
		return true;
	}

	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {
		// The old error log is deleted before the run, so the check after execution sees only
		// entries logged by this run.
		if (! Util.isNullOrBlank(mServerInstanceName)) {
			mErrorLogMonitor= new ErrorLogMonitor(mServerInstanceName);
			mErrorLogMonitor.deleteErrorLogFile();
		}
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask("Executing startRepositoryLoader", IProgressMonitor.UNKNOWN);
		}
		String commandArgs = "";

		// Windows repeats the flag per module, non-Windows gives it once; modules A and B yield
		// "-m A -m B " on Windows and "-m A B " elsewhere.
		if(Util.sIsWindows)
		{
			for (String moduleName : mModules) {
				commandArgs = commandArgs + "-m ";
				commandArgs = commandArgs + moduleName;
				commandArgs = commandArgs + " ";
			}
		}
		else
		{
			commandArgs = commandArgs + "-m ";
			for (String moduleName : mModules) {
				commandArgs = commandArgs + moduleName;
				commandArgs = commandArgs + " ";
			}
		}
		
		if (!Util.isNullOrBlank(mServerInstanceName)) {
			commandArgs = commandArgs + "-s ";
			commandArgs = commandArgs + mServerInstanceName;
			commandArgs = commandArgs + " ";
		}
		
		if (!Util.isNullOrBlank(mInitialServicePath)) {
			commandArgs = commandArgs + "-initialService ";
			commandArgs = commandArgs + mInitialServicePath;
			commandArgs = commandArgs + " ";
		}
		// Produces "-dir <path> <option> -filemapping <component> -foldermapping <component> "
		// with the option inserted unflagged straight after the path.
		if (!Util.isNullOrBlank(mDirPath)) {
			commandArgs = commandArgs + "-dir ";
			commandArgs = commandArgs + mDirPath;
			commandArgs = commandArgs + " ";
			commandArgs = commandArgs + mOption;
			commandArgs = commandArgs + " ";
			commandArgs= commandArgs+"-filemapping ";
			commandArgs = commandArgs + mFileMappingComponent;
			commandArgs = commandArgs + " ";
			commandArgs= commandArgs+"-foldermapping ";
			commandArgs = commandArgs + mFolderMappingComponent;
			commandArgs = commandArgs + " ";
		}
		if (!Util.isNullOrBlank(mManifestFilePath)) {
			commandArgs = commandArgs + "-manifest ";
			commandArgs = commandArgs + mManifestFilePath;
			commandArgs = commandArgs + " ";
		}
		// Optional properties are appended verbatim in array order, each followed by a space, so
		// they must already be complete command-line tokens.
		if (!Util.isNullOrBlank(mOptionalProperties)) {
			
			for (String optionalProperty : mOptionalProperties) {
				commandArgs = commandArgs + optionalProperty;
				commandArgs = commandArgs + " ";
			}
			
		}
	
		// Properties rejects null values; canExecute guarantees mAtgPath is not blank, and the
		// argument string is never null.
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", mAtgPath);
		antTaskProperties.put("cim.startRepositoryLoader.arg", commandArgs);
		SessionContext.getLogger().logDebug("RepositoryLoader Command Args: " + commandArgs, this);

		antTaskProperties.put("cim.classpath",
				Util.convertStringArrayToPathSeparatedString(mClassPaths));

		mAntExecutionWrapper = new AntExecutionWrapper(mAntFile, ANT_TARGET,
				antTaskProperties);
		// An Ant build failure is handed to handleException with a message key instead of
		// propagating directly.
		try {
			mAntExecutionWrapper.executeAntTarget();
		} catch (BuildException be) {
			handleException("GenericAntExecutionTask.exception", be);
		}
		// Without an error log monitor the success message is always set once the Ant call
		// returns.
		if (mErrorLogMonitor!=null && mErrorLogMonitor.errorOccured()) {
			mMessage = "An error has occured while executing startRepositoryLoader."+
					" Please check " + SessionContext.getLogger().getLogPath() + 
					"/" + "cim.log" + " for more details";
			SessionContext.getLogger().logError(mMessage, this);
		} else {
			mMessage = "Success executing startRepositoryLoader using Ant";
		}
	}

	/**
	 * The loader run cannot be reversed, so undo does nothing.
	 */
	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor pProgress) throws TaskException {

	}

	public File getAntFile() {
		return mAntFile;
	}

	public void setAntFile(File pAntFile) {
		this.mAntFile = pAntFile;
	}

	public String getAtgPath() {
		return mAtgPath;
	}

	public void setAtgPath(String pAtgPath) {
		this.mAtgPath = pAtgPath;
	}

	public String[] getModules() {
		return mModules;
	}

	public void setModules(String[] pModuleName) {
		this.mModules = pModuleName;
	}

	public String getManifestFilePath() {
		return mManifestFilePath;
	}

	public void setManifestFilePath(String pManifestFilePath) {
		mManifestFilePath = pManifestFilePath;
	}

	public String getInitialServicePath() {
		return mInitialServicePath;
	}

	public void setInitialServicePath(String pInitialServicePath) {
		mInitialServicePath = pInitialServicePath;
	}
	
	public String getDirPath() {
		return mDirPath;
	}

	public void setDirPath(String pDirPath) {
		mDirPath = pDirPath;
	}
	
	public String getOption() {
		return mOption;
	}

	public void setOption(String pOption) {
		mOption = pOption;
	}
	
	public String getFileMappingComponent() {
		return mFileMappingComponent;
	}
 
	public void setFileMappingComponent(String pFileMappingComponent) {
		mFileMappingComponent = pFileMappingComponent;
	}

	public String getFolderMappingComponent() {
		return mFolderMappingComponent;
	}

	public void setFolderMappingComponent(String pFolderMappingComponent) {
		mFolderMappingComponent = pFolderMappingComponent;
	}

	public String[] getOptionalProperties() {
		return mOptionalProperties;
	}

	public void setOptionalProperties(String[] pOptionalProperties) {
		mOptionalProperties = pOptionalProperties;
	}

	public List<String> getClassPaths() {
		return mClassPaths;
	}

	public void setClassPaths(List<String> pClassPaths) {
		mClassPaths = pClassPaths;
	}
}
