/*
 * Checks that a WebLogic admin server can be reached by running an Ant target with the configured
 * URL, credentials and home path. canValidate only confirms that the four settings are non-blank.
 * validate copies them, along with the Dynamo root and the platform script extension, into Ant
 * properties and runs the target through an AntExecutionWrapper. A BuildException from that run
 * counts as a failed connection. Each outcome is reported through the inherited mMessage field.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.weblogic.WeblogicUtils;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.task.ant.utility.IAntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class WeblogicOnlineValidator extends Validator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlineValidator.java#2 $$Change: 651448 $";
	
	/**
	 * Target within mAntFile that validate runs to attempt the admin server connection.
	 */
	static final String ANT_TARGET = "wl-online-connect";
	
	private String mUrl;
	private String mUsername;
	private String mPassword;
	private String mBeaHomePath;
	
	/**
	 * Resolved once per instance by plain concatenation, so the plugin base path must already end
	 * with a separator; for example, a base of /cim/plugins/ gives /cim/plugins/ant/cim-ant.xml.
	 */
	File mAntFile = new File(SessionContext.getCimBasePluginPath()
			+ "ant" + "/"
			+ "cim-ant.xml");

	/**
	 * Replaced by validate on each call, so a wrapper set earlier through the setter is not the
	 * one executed.
	 */
	IAntExecutionWrapper mAntExecutionWrapper;

	
	/**
	 * Fields are checked in a fixed order (home path, URL, username, password), and only the first
	 * blank one is reported in mMessage.
	 */
	public boolean canValidate() {
		if( Util.isNullOrBlank(mBeaHomePath) ) {
			mMessage = "beaHomePath can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mUrl)) {
			mMessage = "Url can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mUsername)) {
			mMessage = "Username  can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mPassword)) {
			mMessage = "Password  can not be null";
			return false;
		}
		return true;
	}

	public boolean validate() throws ValidatorException {
		String debugMessage = "attempt to connect to weblogic  " + getUrl();
		getLogger().logInfo(debugMessage, this);
		// Every key becomes an Ant property for the target, so the connection settings reach the
		// build only through this map.
		Properties antTaskProperties = new Properties();
		antTaskProperties
				.put("cim.dynamo.root", SessionContext
						.getDynamoRoot());
		antTaskProperties
				.put("cim.script.extension", WeblogicUtils
						.getFileExtension());
		antTaskProperties.put("wl.home", getBeaHomePath());
		antTaskProperties.put("wl.adminserver.username",
				getUsername());
		antTaskProperties.put("wl.adminserver.password",
				getPassword());
		antTaskProperties.put("wl.adminserver.url",
				getUrl());
		// Builds a new wrapper on each run so that the target sees the field values current at
		// this call.
		setAntExecutionWrapper(new AntExecutionWrapper(getAntFile(), ANT_TARGET,
				antTaskProperties));
		// Only a BuildException is turned into a false result; its detail is dropped and just the
		// URL goes into mMessage, while other runtime exceptions propagate to the caller.
		try {
			getAntExecutionWrapper().executeAntTarget();
		} catch (BuildException be) {
			mMessage = "Unable to connect to weblogic admin server "
					+ mUrl;
			return false;
		}

		mMessage = "Successful connection to "+getUrl();
		getLogger().logInfo(debugMessage, this);
		return true;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String pUrlPath) {
		this.mUrl = pUrlPath;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String pUsername) {
		mUsername = pUsername;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String pPassword) {
		mPassword = pPassword;
	}

	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String pBeaHomePath) {
		mBeaHomePath = pBeaHomePath;
	}

	public File getAntFile() {
		return mAntFile;
	}

	public void setAntFile(File pAntFile) {
		mAntFile = pAntFile;
	}

	public IAntExecutionWrapper getAntExecutionWrapper() {
		return mAntExecutionWrapper;
	}

	public void setAntExecutionWrapper(IAntExecutionWrapper pAntExecutionWrapper) {
		mAntExecutionWrapper = pAntExecutionWrapper;
	}
}
