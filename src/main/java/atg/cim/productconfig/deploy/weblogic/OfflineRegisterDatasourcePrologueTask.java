/*
 * Checks that four string settings are present, then runs the Ant target wl-jdbc-prologue with
 * those settings, the Dynamo root and the platform script extension as Ant properties. canExecute
 * reads the same fields that execute hands to Ant, so all four setters have to be called before
 * either method. execute does not repeat the checks. The task reports itself as not undoable, and
 * undo does nothing.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

public class OfflineRegisterDatasourcePrologueTask extends AntTask {
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourcePrologueTask.java#2 $$Change: 651448 $";
	// ant target
	private static final String ANT_TARGET = "wl-jdbc-prologue";
	// Ant target input property keys
	private String mScriptFilePath;
	private String mServerInstanceName;
	private String mBeaHomePath;
	private String mDomainPath;

	public boolean canExecute() {

		// The checks run in a fixed order and stop at the first field that fails
		// Util.isNullOrBlank, so mMessage names only that field. For example, with both
		// serverInstanceName and domainPath missing, only the serverInstanceName message is set.
		if (Util.isNullOrBlank(mServerInstanceName)) {
			mMessage = "serverInstanceName  can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mBeaHomePath)) {
			mMessage = "beaHomePath can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mScriptFilePath)) {
			mMessage = "scriptFilePath  can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mDomainPath)) {
			mMessage = "domainPath  can not be null";
			return false;
		}
		return true;
	}

	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "prologue register datasource for "
				+ mServerInstanceName;
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}

		// Properties.put is Hashtable.put, which throws NullPointerException for a null value.
		// Every value below, including the Dynamo root and the file extension, must therefore be
		// non-null when execute runs.
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", SessionContext
				.getDynamoRoot());
		antTaskProperties.put("wl.domain.dir", mDomainPath);
		antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
		antTaskProperties.put("cim.script.extension", WeblogicUtils
				.getFileExtension());
		antTaskProperties.put("wl.home", mBeaHomePath);

		// No try block surrounds this call, so a BuildException from the Ant run leaves execute
		// without mMessage being set.
		executeAntTarget(ANT_TARGET, antTaskProperties);

		// mMessage is only set once the Ant run has returned normally.
		mMessage = "prologue Registered datasources for " + mServerInstanceName;

	}

	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor pProgress) throws TaskException {
	}

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	public String getScriptFilePath() {
		return mScriptFilePath;
	}

	public void setScriptFilePath(String pScriptFilePath) {
		mScriptFilePath = pScriptFilePath;
	}

	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String pBeaHomePath) {
		mBeaHomePath = pBeaHomePath;
	}

	public String getDomainPath() {
		return mDomainPath;
	}

	public void setDomainPath(String pDomainPath) {
		mDomainPath = pDomainPath;
	}
}
