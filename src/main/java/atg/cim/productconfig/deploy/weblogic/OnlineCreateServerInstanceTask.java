/*
 * Runs the Ant target wl-online-create-server, passing the admin server user name, password and
 * URL, the install path, the server instance name and two port values as Ant properties.
 * canExecute first applies the inherited connection checks and then requires both ports. The task
 * cannot be undone.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class OnlineCreateServerInstanceTask extends OnlineAntTask {
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCreateServerInstanceTask.java#2 $$Change: 651448 $";
	// ANT TARGET
	private static final String ANT_TARGET = "wl-online-create-server";
	// Ant target input property keys 
	private String mHttpPort; // weblogic managed server port
	/**
	 * Both ports are kept as strings and passed to Ant without parsing. Only blankness is checked,
	 * so a value such as "80a" passes canExecute.
	 */
	private String mHttpsPort; // weblogic managed server ssl port	
	
	@Override
	public boolean canExecute() {
		// The inherited checks run first, so their messages take precedence over the port
		// messages.
		if (!super.canExecute()) {
			return false;
		}
		if (Util.isNullOrBlank(mHttpPort)) {
			mMessage = "HttpPort  can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mHttpsPort)) {
			mMessage = "HttpsPort  can not be null";
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "create server instance " + getServerInstanceName();
		getLogger().logInfo(debugMessage, this);
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
		}

		Properties antTaskProperties = new Properties();
		antTaskProperties.put("cim.dynamo.root", SessionContext
				.getDynamoRoot());
		antTaskProperties.put("cim.script.extension", WeblogicUtils
				.getFileExtension());
		antTaskProperties.put("wl.adminserver.username", getUsername());
		antTaskProperties.put("wl.adminserver.password", getPassword());
		antTaskProperties.put("wl.adminserver.url", getUrl());
		antTaskProperties.put("wl.home", getBeaHomePath());
		antTaskProperties.put("wl.servername", getServerInstanceName());
		antTaskProperties.put("wl.http.port", getHttpPort());
		antTaskProperties.put("wl.https.port", getHttpsPort());
		
		try {
			executeAntTarget(ANT_TARGET, antTaskProperties);
		} catch (BuildException be) {
			// The BuildException goes to handleException with a fixed message; what happens next
			// depends on handleException.
			handleException("Error deploying to weblogic", be);
		}
		// Reached when the Ant run succeeds, or when handleException returns normally.
		mMessage = "created server instance " + getServerInstanceName();
	}

	/**
	 * @return the httpPort
	 */
	public String getHttpPort() {
		return mHttpPort;
	}

	/**
	 * @param pHttpPort the httpPort to set
	 */
	public void setHttpPort(String pHttpPort) {
		mHttpPort = pHttpPort;
	}

	/**
	 * @return the httpsPort
	 */
	public String getHttpsPort() {
		return mHttpsPort;
	}

	/**
	 * @param pHttpsPort the httpsPort to set
	 */
	public void setHttpsPort(String pHttpsPort) {
		mHttpsPort = pHttpsPort;
	}
}
