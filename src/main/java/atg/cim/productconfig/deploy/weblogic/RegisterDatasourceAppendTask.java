/*
 * Runs the Ant target wl-jdbc-append once for one datasource of a server instance. Each setter
 * fills one field, and execute passes all eleven fields to Ant as wl.* properties, together with
 * the dynamo root. The task cannot be undone.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

public class RegisterDatasourceAppendTask extends AntTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/RegisterDatasourceAppendTask.java#2 $$Change: 651448 $";
	private static final String ANT_TARGET = "wl-jdbc-append";
	/**
	 * The fields are set through the setters and read only by execute. None of them is checked
	 * before it runs.
	 */
	private String mScriptFilePath;
	private String mServerInstanceName;
	private String mDatabaseType;
	private String mJndiName;
	private String mUrl;
	private String mPort;
	private String mHostname;
	private String mDatabaseName;
	private String mDriverClassName;
	private String mUsername;
	private String mPassword;
	
	/**
	 * This always reports ready. Unlike the postlude task, it does not check for blank values;
	 * those are passed to the Ant target as they are.
	 */
	public boolean canExecute() {
		return true;
	}

	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "append datasource to register for "+ mServerInstanceName;
		getLogger().logInfo(debugMessage,this);
		if( pProgressMonitor != null ){
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}
		// Properties is a Hashtable, so a field left null makes put throw a NullPointerException.
		// Every setter therefore has to be called with a value before execute.
		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", atg.cim.SessionContext.getDynamoRoot());
		antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
		antTaskProperties.put("wl.jdbc.jndiname", mJndiName);
		antTaskProperties.put("wl.jdbc.url", mUrl);
		antTaskProperties.put("wl.jdbc.user",mUsername);
		antTaskProperties.put("wl.jdbc.password",mPassword);
		antTaskProperties.put("wl.jdbc.driver",mDriverClassName);  
		antTaskProperties.put("wl.servername",mServerInstanceName);
		antTaskProperties.put("wl.jdbc.port",mPort);
		antTaskProperties.put("wl.jdbc.dbserver",mHostname);
		antTaskProperties.put("wl.jdbc.dbname",mDatabaseName);
		// The database type goes to Ant as "wl.dbtype", without the jdbc prefix used by the other
		// datasource keys.
		antTaskProperties.put("wl.dbtype",mDatabaseType);	
		executeAntTarget(ANT_TARGET, antTaskProperties );
		// The message names the JNDI name and the instance, for example "Appended datasource to
		// register jdbc/x for prod".
		this.mMessage="Appended datasource to register "+mJndiName +" for " + mServerInstanceName;
	}
	/**
	 * No undo is offered, and undo does nothing.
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
	public String getJndiName() {
		return mJndiName;
	}
	public void setJndiName(String jndiName) {
		mJndiName = jndiName;
	}
	public String getPassword() {
		return mPassword;
	}
	public void setPassword(String password) {
		mPassword = password;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		mUrl = url;
	}
	public String getPort() {
		return mPort;
	}
	public void setPort(String pPort) {
		mPort = pPort;
	}
	public String getHostname() {
		return mHostname;
	}
	public void setHostname(String pHostname) {
		mHostname = pHostname;
	}
	public String getDatabaseName() {
		return mDatabaseName;
	}
	public void setDatabaseName(String pDatabaseName) {
		mDatabaseName = pDatabaseName;
	}
	public String getUsername() {
		return mUsername;
	}
	public void setUsername(String username) {
		mUsername = username;
	}
	public String getDriverClassName() {
		return mDriverClassName;
	}
	public void setDriverClassName(String driverClassName) {
		mDriverClassName = driverClassName;
	}
	public String getDatabaseType() {
		return mDatabaseType;
	}
	public void setDatabaseType(String databaseType) {
		mDatabaseType = databaseType;
	}
	public String getScriptFilePath() {
		return mScriptFilePath;
	}
	public void setScriptFilePath(String scriptFilePath) {
		mScriptFilePath = scriptFilePath;
	}
}
