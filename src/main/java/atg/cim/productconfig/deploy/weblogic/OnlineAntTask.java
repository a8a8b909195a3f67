package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Base for tasks that drive a running WebLogic admin server through Ant. It holds the connection
 * inputs the subclasses share, and none of its tasks can be undone.
 */
abstract public class OnlineAntTask extends AntTask {
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineAntTask.java#2 $$Change: 651448 $";
	// Ant target input property keys
	private String mUrl; // weblogic url
	private String mUsername; // weblogic username
	private String mPassword; // weblogic password
	private String mBeaHomePath; // weblogic install path
	private String mServerInstanceName; // weblogic managed server name

	/**
	 * Checks beaHomePath, url, username and password in that order. The first blank one sets
	 * mMessage and returns false. Subclasses call this first and add their own checks only when it
	 * passes.
	 */
	@Override
	public boolean canExecute() {
		if (Util.isNullOrBlank(mBeaHomePath)) {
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
		if (Util.isNullOrBlank(mServerInstanceName)) {
			mMessage = "Server Instance Name can not be null";
		}
		return true;
	}

	@Override
	abstract public void execute(IProgressMonitor pProgressMonitor) throws TaskException;

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor pProgress) throws TaskException {
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @param pUrl
	 *            the url to set
	 */
	public void setUrl(String pUrl) {
		mUrl = pUrl;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * @param pUsername
	 *            the username to set
	 */
	public void setUsername(String pUsername) {
		mUsername = pUsername;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return mPassword;
	}

	/**
	 * @param pPassword
	 *            the password to set
	 */
	public void setPassword(String pPassword) {
		mPassword = pPassword;
	}

	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String pBeaHomePath) {
		mBeaHomePath = pBeaHomePath;
	}

	/**
	 * @return the serverInstanceName
	 */
	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	/**
	 * @param pServerInstanceName
	 *            the serverInstanceName to set
	 */
	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}
}
