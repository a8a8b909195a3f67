/*
 * Fills the JTDataSource template from the CIM plugin directory with a single datasourcePath
 * value, following the same canExecute and execute pattern as the FakeXA template task.
 */
package atg.cim.worker.datasource;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.PropertiesFileTemplateTask;

import java.util.Properties;

public class JTDataSourcePropertiesFileCreatorTask extends
		PropertiesFileTemplateTask {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/datasource/JTDataSourcePropertiesFileCreatorTask.java#2 $$Change: 651448 $";

	private static final String JTDATASOURCE_TEMPLET_NAME = "JTDataSource.template";

	private String mDatasourcePath = null;

	public String getDatasourcePath() {
		return mDatasourcePath;
	}

	public void setDatasourcePath(String pDatasourcePath) {
		mDatasourcePath = pDatasourcePath;
	}

	public JTDataSourcePropertiesFileCreatorTask() {
		this.setInputPath(SessionContext.getCimBasePluginPath()
				+ "filetemplate"
				+ "/"
				+ "cimDbInitializer"
				+ "/"
				+ JTDATASOURCE_TEMPLET_NAME);
	}

	@Override
	public boolean canExecute() {

		// Rejects a blank path as well as a null one, then leaves the remaining checks to the
		// parent.
		if (Util.isNullOrBlank(mDatasourcePath)) {
			mMessage = "datasourcePath can not be null";
			return false;
		}

		return super.canExecute();
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		Properties props = new Properties();

		// datasourcePath is the only property handed to the template.
		props.put("datasourcePath", this.getDatasourcePath());

		// Set before super.execute so the parent fills the template from these properties.
		this.setProperties(props);

		super.execute(pProgressMonitor);
	}

}
