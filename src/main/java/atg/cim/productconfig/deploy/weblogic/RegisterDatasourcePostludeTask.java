/*
 * Runs a configurable Ant target that completes datasource registration for one server instance.
 * It passes the dynamo root, the domain directory, the script file, the script extension and the
 * home path. The target name is a setting rather than a constant, so the same task can run
 * different postlude targets.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

public class RegisterDatasourcePostludeTask extends AntTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/RegisterDatasourcePostludeTask.java#2 $$Change: 651448 $";
	private String mScriptFilePath;
	private String mServerInstanceName;
	private String mBeaHomePath;
	private String mDomainPath;
	private String mAntTarget;
	/**
	 * Checks the five settings in a fixed order. The first one that is null or blank is named in
	 * mMessage and stops the check; only when all five are present does it return true.
	 */
	public boolean canExecute() {
		if( Util.isNullOrBlank(mServerInstanceName)){
			mMessage="serverInstanceName  can not be null";
			return false;
		}
		if( Util.isNullOrBlank(mBeaHomePath)){
			mMessage="beaHomePath can not be null";
			return false;
		}	
		if( Util.isNullOrBlank(mScriptFilePath)){
			mMessage="scriptFilePath  can not be null";
			return false;
		}
		if( Util.isNullOrBlank(mDomainPath)){
			mMessage="domainPath  can not be null";
			return false;
		}
		if( Util.isNullOrBlank(mAntTarget)){
			mMessage="antTarget can not be null";
			return false;
		}
		return true;
	}

	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "postlude datasource for "+ mServerInstanceName;
		getLogger().logInfo(debugMessage,this);
		if( pProgressMonitor != null ){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", atg.cim.SessionContext.getDynamoRoot());
		// Only the domain directory, the script path, the extension and the home path go to Ant
		// here; no admin server credentials or url are passed.
		antTaskProperties.put("wl.domain.dir", mDomainPath);		
		antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		antTaskProperties.put("wl.home",mBeaHomePath);
		// The target is whatever setAntTarget stored. canExecute has already rejected a blank one.
		executeAntTarget(mAntTarget, antTaskProperties );
		this.mMessage="postlude Registered datasources for " + mServerInstanceName;
	}


	/**
	 * Registration cannot be rolled back, so undo is empty.
	 */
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

	public String getDomainPath() {
		return mDomainPath;
	}

	public void setDomainPath(String domainPath) {
		mDomainPath = domainPath;
	}

	public String getScriptFilePath() {
		return mScriptFilePath;
	}

	public void setScriptFilePath(String scriptFilePath) {
		mScriptFilePath = scriptFilePath;
	}

	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String beaHomePath) {
		mBeaHomePath = beaHomePath;
	}

	public String getAntTarget() {
		return mAntTarget;
	}

	public void setAntTarget(String pAntTarget) {
		mAntTarget = pAntTarget;
	}
}
