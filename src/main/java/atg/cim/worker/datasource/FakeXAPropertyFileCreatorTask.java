/*
 * Fills the FakeXA template with connection settings and writes the result through
 * PropertiesFileTemplateTask. The constructor points the input path at the template under the CIM
 * plugin directory. canExecute requires a non-empty username, password and url before deferring to
 * the parent checks. execute then copies the four values into a Properties object under fixed keys
 * before the parent's execute runs.
 */
package atg.cim.worker.datasource;

import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.PropertiesFileTemplateTask;

import java.util.Properties;

/**
 * 
 * FakeXAPropertyFileCreatorTask creates a properties file from the
 * FakeXA template
 *
 */
public class FakeXAPropertyFileCreatorTask extends PropertiesFileTemplateTask {

	private static final long serialVersionUID = -1532453482037946753L;

	public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/datasource/FakeXAPropertyFileCreatorTask.java#2 $$Change: 651448 $";

	public static final String FAKE_XA_TMEPLATE_NAME = "FakeXA.template";

	public final static String USERNAME_KEY = "username";

	public final static String PASSWORD_KEY = "password";

	public final static String URL_KEY = "url";

	/**
	 * Unlike the other three values, the driver class name is not checked by canExecute.
	 */
	public final static String DRIVER_KEY = "driverClassName";

	String mUsername;

	String mPassword;

	String mUrl;

	String mDriverClassName;

	public FakeXAPropertyFileCreatorTask() {
		
		this.setInputPath(SessionContext.getCimBasePluginPath()
				+ "filetemplate"
				+ "/"
				+ "cimDbInitializer"
				+ "/" 
				+ FAKE_XA_TMEPLATE_NAME);
	}

	@Override
	public boolean canExecute() {

		if (mUsername == null || "".equals(mUsername)) {
			mMessage = "property username can not be null";
			return false;
		}

		// An empty password is rejected just like a null one, so an account with a blank password
		// cannot pass this check.
		if (mPassword == null || "".equals(mPassword)) {
			mMessage = "property password can not be null";
			return false;
		}

		if (mUrl == null || "".equals(mUrl)) {
			mMessage = "property url can not be null";
			return false;
		}
		return super.canExecute();
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String pPassword) {
		mPassword = pPassword;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String pUrl) {
		this.mUrl = pUrl;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		this.mUsername = username;
	}


	public String getDriverClassName() {
		return mDriverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.mDriverClassName = driverClassName;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		// Properties rejects null values, so driverClassName, which canExecute does not check,
		// must be set before execute is called.
		Properties props = new Properties();
		props.put(URL_KEY, this.getUrl());
		props.put(USERNAME_KEY, this.getUsername());
		props.put(PASSWORD_KEY, this.getPassword());
		props.put(DRIVER_KEY, this.getDriverClassName());

		// The properties must be in place before super.execute, which fills the template from
		// them.
		this.setProperties(props);

		super.execute(pProgressMonitor);

	}

}
