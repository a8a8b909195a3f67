/*
 * Runs the Ant target wl-online-check-deployments against the admin server to look for the
 * application named by the EAR file name. The answer is written as "true" or "false" under the key
 * "check" in the app server selection properties from ProductContext. canExecute adds an EAR name
 * check after the inherited connection checks.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class OnlineCheckDeploymentsTask extends OnlineAntTask {
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCheckDeploymentsTask.java#2 $$Change: 651448 $";
	// ANT TARGET
	private static final String ANT_TARGET = "wl-online-check-deployments";
	/**
	 * Passed to Ant as output.prop, and also used as the key for reading the captured output back.
	 * Both uses must keep the same value.
	 */
	private static final String OUTPUT_PROPERTY = "wl.check";
	private String mEarFileName; // name of the ear file to check for

	@Override
	public boolean canExecute() {
		// The base checks run first, so a missing URL, user name, password or install path is
		// reported ahead of a missing EAR name.
		if (!super.canExecute()) {
			return false;
		}
		if (Util.isNullOrBlank(mEarFileName)) {
			mMessage = "earFileName can not be null";
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		String debugMessage = "check " + mEarFileName + " on weblogic";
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
		antTaskProperties.put("wl.deploy.appname", mEarFileName);
		antTaskProperties.put("output.prop", OUTPUT_PROPERTY);

		try {
			String output = executeAntTargetwithOutput(ANT_TARGET,
					antTaskProperties, OUTPUT_PROPERTY);
			boolean found = false;
			AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
			// This is a plain substring test on the captured text. Output containing "CIMFOUND"
			// anywhere gives "true", while null output or text without the marker gives "false".
			if (output!=null && output.contains("CIMFOUND")) {
				found = true;
			}
			// "check" is written on every run that gets past the Ant call, so a "true" left by an
			// earlier check is replaced.
			if (found) {
				appServerSelection.getProps().put("check", String.valueOf("true"));			
			} else {
				appServerSelection.getProps().put("check", String.valueOf("false"));							
			}
		} catch (BuildException be) {
			// On this path "check" is not written, so any value from an earlier run stays in the
			// selection.
			handleException("Error checking weblogic", be);
		}
		// Set after the try block, so it is also reached when handleException returns normally.
		mMessage = "Checked " + mEarFileName + " on weblogic.";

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
