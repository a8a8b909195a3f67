/*
 * Runs the Ant target wl-deploy-ear to deploy an EAR file to the server instance named in the
 * inherited settings, using the admin server user name, password and URL from OnlineAntTask. The
 * EAR file name serves as the application name, and the file's location is built from the
 * session's EAR directory. canExecute is inherited from OnlineAntTask without change.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class OnlineDeployEarTask extends OnlineAntTask {
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineDeployEarTask.java#2 $$Change: 651448 $";
	// ANT TARGET
	private static final String ANT_TARGET = "wl-deploy-ear";
	/**
	 * Used both as the deployed application name and as the last part of the EAR path.
	 */
	private String mEarFileName; // weblogic ear file to deploy name

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "deploy " + mEarFileName + " to weblogic";
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}

		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", SessionContext
				.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WeblogicUtils
				.getFileExtension());
		antTaskProperties.put("wl.home", getBeaHomePath());
		antTaskProperties.put("wl.adminserver.username", getUsername());
		antTaskProperties.put("wl.adminserver.password", getPassword());
		antTaskProperties.put("wl.adminserver.url", getUrl());
		antTaskProperties.put("wl.deploy.servername", getServerInstanceName());
		antTaskProperties.put("wl.deploy.appname", getEarFileName());
		// Plain concatenation with no separator added. For example, directory "/opt/ears/" and
		// name "store.ear" give "/opt/ears/store.ear", but "/opt/ears" would give
		// "/opt/earsstore.ear".
		antTaskProperties.put("wl.deploy.earpath",  SessionContext.getEarFileDirectory() + getEarFileName());

		try {
			executeAntTarget(ANT_TARGET, antTaskProperties);
		} catch (BuildException be) {
			// handleException receives the build failure. mMessage below is set only if it returns
			// normally.
			handleException("Error deploying to weblogic", be);
		}
		mMessage = "Application " + mEarFileName + " deployed to weblogic";
	}

	/**
	 * @return the earFileName
	 */
	public String getEarFileName() {
		return mEarFileName;
	}

	/**
	 * @param pEarFileName
	 *            the earFileName to set
	 */
	public void setEarFileName(String pEarFileName) {
		mEarFileName = pEarFileName;
	}
}
