/*
 * Runs the Ant target wl-online-jdbc-prologue for one server instance, passing the dynamo root, a
 * script file path, the script extension and the admin server's home path, username, password and
 * url. The connection values come from the inherited getters, and the script path is the only
 * setting this class adds.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

public class OnlineRegisterDatasourcePrologueTask extends OnlineAntTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineRegisterDatasourcePrologueTask.java#2 $$Change: 651448 $";
	private static final String ANT_TARGET = "wl-online-jdbc-prologue";
	private String mScriptFilePath;

	/**
	 * The superclass checks must pass first. After that the script path must not be null or blank,
	 * and if it is, the reason is left in mMessage.
	 */
	public boolean canExecute() {
		if( !super.canExecute() ){
			return false;
		}
		if( Util.isNullOrBlank(getScriptFilePath())){
			mMessage="scriptFilePath  can not be null";
			return false;
		}
		return true;
	}
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "prologue register datasource for "+ getServerInstanceName();
		getLogger().logInfo(debugMessage,this);
		if( pProgressMonitor != null ){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		// Each value goes into a java.util.Properties, which rejects null values with a
		// NullPointerException, so every value must be set before execute.
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", atg.cim.SessionContext.getDynamoRoot());
		antTaskProperties.put("wl.jdbc.scriptfile", getScriptFilePath());
		antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
		antTaskProperties.put("wl.home",getBeaHomePath());
		antTaskProperties.put("wl.adminserver.username",getUsername());
		antTaskProperties.put("wl.adminserver.password",getPassword());
		antTaskProperties.put("wl.adminserver.url",getUrl());
		executeAntTarget(ANT_TARGET, antTaskProperties );
		this.mMessage="Prologue registered datasources for "+ getServerInstanceName();
	}
	public String getScriptFilePath() {
		return mScriptFilePath;
	}
	public void setScriptFilePath(String scriptFilePath) {
		mScriptFilePath = scriptFilePath;
	}
}
