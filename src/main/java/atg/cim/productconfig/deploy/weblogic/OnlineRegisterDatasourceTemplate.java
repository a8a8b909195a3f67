/*
 * Supplies the online variants to the datasource registration template: it builds the prologue
 * task, the step title and detail, and the postlude Ant target name, wl-online-jdbc-postlude.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Task;

public class OnlineRegisterDatasourceTemplate extends WeblogicRegisterDatasourceTemplate {
	static final String ANT_TARGET="wl-online-jdbc-postlude";
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineRegisterDatasourceTemplate.java#2 $$Change: 651448 $";
	
	/**
	 * Registers under pTaskId an OnlineRegisterDatasourcePrologueTask configured with the script
	 * path and the instance name. From the selection's properties it adds username, password and
	 * url, and maps "path" to beaHomePath. The task is not marked long running.
	 */
	void prologueRegisterDatasourcesTask(String pTaskId,String pServerInstanceName,AppServerSelection pAppServerSelection,String pScriptFilePath){
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(OnlineRegisterDatasourcePrologueTask.class.getCanonicalName());
		Property scriptFilePath = new Property();
		scriptFilePath.setName("scriptFilePath");
		scriptFilePath.setValue(pScriptFilePath);
		task.addProperty(scriptFilePath);
        Property beaHomePath = new Property();
        beaHomePath.setName("beaHomePath");
        beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
        task.addProperty(beaHomePath);
        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);
        Property username = new Property();
        username.setName("username");
        username.setValue(pAppServerSelection.getProps().getProperty("username"));
        task.addProperty(username);        
        Property password = new Property();
        password.setName("password");
        password.setValue(pAppServerSelection.getProps().getProperty("password"));
        task.addProperty(password);   
        Property url = new Property();
        url.setName("url");
        url.setValue(pAppServerSelection.getProps().getProperty("url"));
        task.addProperty(url);   
        mTasks.put(pTaskId,task);
	}
	
    /**
     * The title and detail both end in " - ", ready to have text appended to them.
     */
    String getRegisterStepTitle() {
    	return "Weblogic Online Register Datasources - ";
    }

    String getRegisterStepDetail() {
    	return "Weblogic Online Register Datasources - ";
    }

	String getPostludeAntTarget() {
		return ANT_TARGET;
	}
}
