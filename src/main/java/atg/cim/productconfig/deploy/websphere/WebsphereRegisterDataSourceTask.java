package atg.cim.productconfig.deploy.websphere;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.List;
import java.util.Properties;

/**
 * Single task class behind two ant targets. antTarget picks the target that is run and the log and
 * result messages. Any value other than WAS_CREATE_JDBC_PROVIDER is reported as data source
 * registration.
 */
public class WebsphereRegisterDataSourceTask extends WebsphereAntTask {

    /**
     * The version for the class
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereRegisterDataSourceTask.java#2 $$Change: 651448 $";

    /**
     * Target for creating the jdbc provider in websphere
     */
    public static final String WAS_CREATE_JDBC_PROVIDER = "was-create-jdbc-provider";

    /**
     * Target for registering data source in websphere
     */
    public static final String WAS_REGISTER_DATASOURCE = "was-register-datasource";

    private static final long serialVersionUID = 1L;

    private String mDBUsername;
    private String mDBPassword;
    private String mDBHostname;
    private String mDBPort;
    private String mDatabaseType;
    private String mDatabaseName;
    private String mJNDIName;
    private String mURL;
    private String mAppServerName;
    private String mDriverClassName;
    private String mAlias;
    private String mNode;
    private String mAntTarget;
    private List<String> mDriverPaths;

    /**
     * Is this task able to be executed.
     * 
     * @return boolean
     */
    public boolean canExecute() {
        // The parent check runs first, so its own message is kept when it fails.
        if (!super.canExecute()) {
            return false;
        }
        // Only the WAS hostname and port are checked here. None of the database fields are
        // validated before execute.
        if (Util.isNullOrBlank(getHostname())) {
            mMessage = "Hostname can not be null";
            return false;
        }
        if (Util.isNullOrBlank(getPort())) {
            mMessage = "Port can not be null";
            return false;
        }
        return true;

    }

    /**
     * Execute this task.
     * 
     * @throws TaskException
     *             if there is a problem helping the websphere install
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        String debugMessage = "";

        // This only chooses the log text. The target passed to ant is always getAntTarget() as
        // given.
        if (WAS_CREATE_JDBC_PROVIDER.equals(getAntTarget())) {
            debugMessage = "CIM is creating a JDBC provider on Websphere";
        }
        else {
            debugMessage = "CIM is registering a Data Source on websphere";
        }

        getLogger().logInfo(debugMessage, this);

        // A null monitor is allowed; progress is then simply not reported.
        if (pProgressMonitor != null) {
            pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
        }

        Properties antTaskProperties = new Properties();
        antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
        antTaskProperties.put("cim.script.extension", WebsphereUtils
                .getFileExtension());
        // WAS credentials are added only when security is enabled. Otherwise the keys are absent
        // rather than empty.
        if (WebsphereUtils.isWasSecurityEnabled()) {
            antTaskProperties.put("was.server.username", getUsername());
            antTaskProperties.put("was.server.password", getPassword());
        }
        antTaskProperties.put("was.server.hostname", getHostname());
        antTaskProperties.put("was.server.port", getPort());
        antTaskProperties.put("was.home", getWasHomePath());
        antTaskProperties.put("was.nodename", getNode());
        antTaskProperties.put("was.servername", getAppServerName());
        antTaskProperties.put("was.jndiname", getJndiName());
        // Properties is a Hashtable and rejects null values with a NullPointerException. Every
        // value put here must therefore be set, or execute fails before any ant target runs.
        antTaskProperties.put("db.user", getDBUsername());
        antTaskProperties.put("db.password", getDBPassword());
        antTaskProperties.put("db.port", getDBPort());
        antTaskProperties.put("db.hostname", getDBHostname());
        antTaskProperties.put("db.url", getUrl());
        antTaskProperties.put("db.driverclass", getDriverClassName());
        antTaskProperties.put("db.name", getDatabaseName());
        antTaskProperties.put("db.type", getDatabaseType());
        antTaskProperties.put("db.alias", getAlias());
        // Never null: an unset or empty list yields "".
        antTaskProperties.put("db.driverpaths", getDriverPathListAsString());
        // This blocks until the target finishes. If it throws, the result message below is not
        // set.
        executeAntTarget(getAntTarget(), antTaskProperties);

        // The result message is set only after the target has returned normally.
        if (WAS_CREATE_JDBC_PROVIDER.equals(getAntTarget())) {
            mMessage = "Created jdbc provider on websphere";
        }
        else {
            mMessage = "Registered data source on websphere";
        }

    }

    /**
     * Return that we cannot undo this.
     * 
     * @return boolean
     */
    public boolean canUndo() {
        // Changes made in WebSphere are not rolled back, so undo is a no-op.
        return false;
    }

    /**
     * Undo the task.
     * 
     * @param pProgress
     *            the progress
     * @throws TaskException
     *             if there is an undo problem
     */
    public void undo(IProgressMonitor pProgress) throws TaskException {
        // Not used because we cannot undo.
    }

    /**
     * Get the mDBUsername value.
     * 
     * @return the mDBUsername
     */
    public String getDBUsername() {
        return mDBUsername;
    }

    /**
     * Set the database username field.
     * 
     * @param pUsername
     *            the usename for the database
     */
    public void setDBUsername(String pUsername) {
        mDBUsername = pUsername;
    }

    /**
     * Get the mDBPassword value.
     * 
     * @return the mDBPassword
     */
    public String getDBPassword() {
        return mDBPassword;
    }

    /**
     * Set the database password field.
     * 
     * @param pPassword
     *            the password for the database
     */
    public void setDBPassword(String pPassword) {
        mDBPassword = pPassword;
    }

    /**
     * Get the mDBHostname value.
     * 
     * @return the mDBHostname
     */
    public String getDBHostname() {
        return mDBHostname;
    }

    /**
     * Set the database hostname field.
     * 
     * @param pHostname
     *            the hostname for the database
     */
    public void setDBHostname(String pHostname) {
        mDBHostname = pHostname;
    }

    /**
     * Get the mDBPort value.
     * 
     * @return the mDBPort
     */
    public String getDBPort() {
        return mDBPort;
    }

    /**
     * Set the database port value
     * 
     * @param pPort
     *            the database port value
     */
    public void setDBPort(String pPort) {
        mDBPort = pPort;
    }

    /**
     * get the databaseType.
     * 
     * @return the databaseType
     */
    public String getDatabaseType() {
        return mDatabaseType;
    }

    /**
     * Set the database type value.
     * 
     * @param pDatabaseType
     */
    public void setDatabaseType(String pDatabaseType) {
        mDatabaseType = pDatabaseType;
    }

    /**
     * get the databaseName.
     * 
     * @return the databaseName
     */
    public String getDatabaseName() {
        return mDatabaseName;
    }

    /**
     * Set the database name value.
     * 
     * @param pDatabaseName
     */
    public void setDatabaseName(String pDatabaseName) {
        mDatabaseName = pDatabaseName;
    }

    /**
     * Get the mJNDIName value.
     * 
     * @return the mJNDIName
     */
    public String getJndiName() {
        return mJNDIName;
    }

    /**
     * Set the jndi name value.
     * 
     * @param pName
     *            the name
     */
    public void setJndiName(String pName) {
        mJNDIName = pName;
    }

    /**
     * Get the mURL value.
     * 
     * @return the mURL
     */
    public String getUrl() {
        return mURL;
    }

    /**
     * Set the URL value.
     * 
     * @param pUrl
     *            the url
     */
    public void setUrl(String pUrl) {
        mURL = pUrl;
    }

    /**
     * Get the mAppServerName value.
     * 
     * @return the mAppServerName
     */
    public String getAppServerName() {
        return mAppServerName;
    }

    /**
     * Set the appserver name value.
     * 
     * @param pAppServerName
     *            the server name
     */
    public void setAppServerName(String pAppServerName) {
        mAppServerName = pAppServerName;
    }

    /**
     * Get the mDriverClassName value.
     * 
     * @return the mDriverClassName
     */
    public String getDriverClassName() {
        return mDriverClassName;
    }

    /**
     * Set the driver class name value.
     * 
     * @param pDriverClassName
     *            the driver class name
     */
    public void setDriverClassName(String pDriverClassName) {
        mDriverClassName = pDriverClassName;
    }

    /**
     * Get the mAlias value.
     * 
     * @return the mAlias
     */
    public String getAlias() {
        return mAlias;
    }

    /**
     * Set the alias value.
     * 
     * @param pAlias
     *            the alias
     */
    public void setAlias(String pAlias) {
        mAlias = pAlias;
    }

    /**
     * Get the mNode value.
     * 
     * @return the mNode
     */
    public String getNode() {
        return mNode;
    }

    /**
     * Set the node value.
     * 
     * @param pNode
     *            the node
     */
    public void setNode(String pNode) {
        mNode = pNode;
    }

    /**
     * Get the mAntTarget value.
     * 
     * @return the mAntTarget
     */
    public String getAntTarget() {
        return mAntTarget;
    }

    /**
     * Set the ant target value.
     * 
     * @param pAntTarget
     *            the ant target
     */
    public void setAntTarget(String pAntTarget) {
        mAntTarget = pAntTarget;
    }

    /**
     * Get the list of driver paths.
     * 
     * @return the mDriverPaths
     */
    public List<String> getDriverPaths() {
        return mDriverPaths;
    }

    /**
     * Set the list of driver paths.
     * 
     * @param pDriverPaths
     *            the driver paths
     */
    public void setDriverPaths(List<String> pDriverPaths) {
        mDriverPaths = pDriverPaths;
    }

    /**
     * Get the list of driver paths as a semicolon separated String. Also
     * replaces all backslashes with forward slashes
     * 
     * @return the string
     */
    public String getDriverPathListAsString() {
        // Joins the paths with ';' after each entry, so the result always ends with ';' when the
        // list is non-empty. Backslashes become forward slashes. Example: ["C:\lib\a.jar",
        // "b.jar"] gives "C:/lib/a.jar;b.jar;". A null or empty list gives "".
        List<String> driverPaths = getDriverPaths();
        String flatList = "";
        if (driverPaths != null) {
            for (String driverPath : driverPaths) {
                flatList = flatList.concat(Util.replaceBackSlashesWithForwardSlashes(driverPath)
                        + ";");
            }
        }
        return flatList;
    }
}
