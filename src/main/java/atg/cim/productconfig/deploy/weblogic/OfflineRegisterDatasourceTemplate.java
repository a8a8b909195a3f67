/*
 * Builds the model Task for the prologue of offline datasource registration, naming
 * OfflineRegisterDatasourcePrologueTask and carrying its four settings. It also supplies the step
 * title, the step detail and the wl-jdbc-postlude target for the hooks declared by
 * WeblogicRegisterDatasourceTemplate.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Task;

public class OfflineRegisterDatasourceTemplate extends
		WeblogicRegisterDatasourceTemplate {
	// ant targets
	private static final String ANT_TARGET = "wl-jdbc-postlude";
	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourceTemplate.java#2 $$Change: 651448 $";

	@Override
	void prologueRegisterDatasourcesTask(String pTaskId,
			String pServerInstanceName, AppServerSelection pAppServerSelection,
			String pScriptFilePath) {

		Task task = new Task();
		task.setId(pTaskId);
		// The class is recorded by canonical name, so moving or renaming the task class changes
		// this string with it.
		task
				.setClassName(OfflineRegisterDatasourcePrologueTask.class
						.getCanonicalName());

		// add scriptFilePath property
		Property scriptFilePath = new Property();
		// Each property name matches a setter on OfflineRegisterDatasourcePrologueTask
		// (scriptFilePath to setScriptFilePath, and so on). Renaming one side alone breaks the
		// match.
		scriptFilePath.setName("scriptFilePath");
		scriptFilePath.setValue(pScriptFilePath);
		task.addProperty(scriptFilePath);

		// add beaHomePath property
		Property beaHomePath = new Property();
		beaHomePath.setName("beaHomePath");
		// The install path comes from the selection's "path" key, not a key named beaHomePath.
		// Properties.getProperty returns null when the key is absent.
		beaHomePath.setValue(pAppServerSelection.getProps().getProperty(
				"path"));
		task.addProperty(beaHomePath);

		// add domainPath property
		Property domainPath = new Property();
		domainPath.setName("domainPath");
		domainPath.setValue(pAppServerSelection.getProps().getProperty(
				"domainPath"));
		task.addProperty(domainPath);

		// add serverInstanceName property
		Property serverInstanceId = new Property();
		serverInstanceId.setName("serverInstanceName");
		serverInstanceId.setValue(pServerInstanceName);
		task.addProperty(serverInstanceId);

		// The task is kept under pTaskId, the same value set as its id above, so the map key and
		// Task.getId() agree.
		mTasks.put(pTaskId, task);
	}

	@Override
	String getRegisterStepTitle() {
		// Title and detail return the identical string.
		return "Weblogic Offline Register Datasources - ";
	}

	@Override
	String getRegisterStepDetail() {
		return "Weblogic Offline Register Datasources - ";
	}

	@Override
	String getPostludeAntTarget() {
		return ANT_TARGET;
	}
}
