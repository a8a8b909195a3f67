/*
 * Builds the steps for a deployment check. generate finds the selected server instance by the
 * serverInstanceName template property, then appends a step running OnlineCheckDeploymentsTask for
 * that instance's EAR file, followed by a completion step. The install path, user name, password
 * and URL are read from the app server selection while the template is generated and stored as
 * string property values. The step and its task are linked through the id "CheckWeblogicStep".
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class OnlineCheckDeploymentsTemplate extends Template {

	// class version
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCheckDeploymentsTemplate.java#2 $$Change: 651448 $";

	@Override
	public void generate() throws TemplateException {
		// The cast requires the property to hold a String; any other type raises
		// ClassCastException here.
		String serverInstanceName = (String) getProperty("serverInstanceName");		
		if (Util.isNullOrBlank(serverInstanceName)) {
			throw new TemplateException(
					"The server instance name cannot be null or blank.");
		}

		ServerInstance serverInstance = ProductContext.getProductSelection().getSelectedServerInstances().get(serverInstanceName); 
		
		// Steps are appended in order, so the check step comes before the completion step
		// "checkweblogiccomplete".
		addCheckDeploymentsStep(serverInstance.getEarFileName());			
		addTemplateCompleteStep("checkweblogiccomplete");
	}

	private void addCheckDeploymentsStep(String pEarFileName) {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		
		// create the check deployments step
		Step checkStep = ModelFactory.getBasicStep(
				"CheckWeblogicForDeploymentTemplateStep", "", "");

		// add the check task
		Task task = new atg.cim.model.Task();
		// This id is both the mTasks key and the task id added to the step below. Reading it back
		// with task.getId() keeps the two equal.
		task.setId("CheckWeblogicStep");
		task.setClassName(OnlineCheckDeploymentsTask.class.getCanonicalName());
		task.setLongRunning(true);

		// The property names match setters on OnlineCheckDeploymentsTask and its base class
		// (earFileName to setEarFileName, url to setUrl, and so on).
		Property earFileName = new Property();
		earFileName.setName("earFileName");
		earFileName.setValue(pEarFileName);
		task.addProperty(earFileName);

		Property path = new Property();
		path.setName("beaHomePath");
		// Only the install path changes name: the selection key "path" feeds beaHomePath, while
		// username, password and url keep their keys.
		path.setValue(appServerSelection.getProps().getProperty("path"));
		task.addProperty(path);

		Property username = new Property();
		username.setName("username");
		username.setValue(appServerSelection.getProps().getProperty("username"));
		task.addProperty(username);

		Property password = new Property();
		password.setName("password");
		password.setValue(appServerSelection.getProps().getProperty("password"));
		task.addProperty(password);

		Property url = new Property();
		url.setName("url");
		url.setValue(appServerSelection.getProps().getProperty("url"));
		task.addProperty(url);

		// Add the task to the map of tasks for this template
		mTasks.put(task.getId(), task);

		// attach the task and set the error step
		checkStep.addTaskId(task.getId());
		// getErrorStep builds a new Step on every call rather than sharing one.
		checkStep.setErrorStep(getErrorStep());

		// add the validator
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(checkStep);

		// add the step to the list
		mSteps.add(checkStep);
	}

	/**
	 * Builds the step used when the check task fails: titled "Connection Error", with a single
	 * "Continue" option on key 'C' that names WeblogicDeployChoiceStep.
	 */
	private Step getErrorStep() {
		String detail = "An error occurred connecting to Weblogic Online. Please check that Weblogic Online is running.";
		Step errorStep = ModelFactory.getBasicStep("errorStep",
				"Connection Error", detail);
		ModelFactory.addTemplateCompleteNavOpt(errorStep, "Continue",
				'C', true, "WeblogicDeployChoiceStep");
		return errorStep;
	}	
}
