/*
 * Builds the steps, tasks and validator that deploy one server instance to a running WebLogic
 * admin server, and the datasource registration steps for the selected instance.
 * addDeployToWeblogicStep appends to the inherited mSteps list in this order: two check template
 * steps, a connectivity validation step, the deploy step and a status step. The deploy step holds
 * four task ids, for creating the instance, expanding the EAR to a directory, deploying it and
 * writing a start script. Tasks go into the inherited mTasks map and the validator into
 * mValidators, keyed by id. Each task and the validator copy the username, password, url and path
 * values from the app server selection's properties.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.weblogic.WeblogicOnlineValidator;

import java.util.Hashtable;
import java.util.Properties;

public class OnlineDeploymentChoiceTemplate extends WeblogicDeploymentChoiceTemplate {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineDeploymentChoiceTemplate.java#2 $$Change: 651448 $";

    /**
     * Online deployment adds no further steps for the selected instance, so this hook is left
     * empty.
     */
    protected void addAdditionalStepsToTemplate(ServerInstance pSelectedServerInstance) {
        // do nothing
    }
	
	/**
	 * Appends every step and registers the tasks for deploying one instance. It returns without
	 * adding anything when the instance's type id is missing or is not a key in the product
	 * selection's type table.
	 */
	protected void addDeployToWeblogicStep(String pStepId, ServerInstance pServerInstance) {
		// skip server instances that have no server instance type
		if( pServerInstance.getServerInstanceTypeId() == null){
			return;
		}
		ProductSelection productSelection = ProductContext.getProductSelection();
		Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = productSelection.getServerInstanceTypes();
		ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
		// A type id that is set but not registered also stops here, before any step or task has
		// been added, so nothing is left half built.
		if( serverInstanceType == null){
			return;
		}
		// These calls come first so that their steps are appended to mSteps ahead of the deploy
		// step. The deployment checks and the connectivity validation therefore run before any
		// task of the deploy step.
		addWeblogicOverwriteTemplateSteps(pServerInstance.getServerInstanceName());
		addValidateOnlineStep();
		String title="Deploy " + pServerInstance.getTitle().getValue() + " to " + AppServer.WEBLOGIC_ONLINE;
		String detail="";
		Step deployToWeblogicStep=ModelFactory.getBasicStep(pStepId,title,detail);
		AppServerSelection appServerSelection=ProductContext.getAppServerSelection();
		AppServerPorts appServerPorts=AppServerPorts.getInstance();
		// Both ports are looked up by the app server type's name and the instance name, and they
		// reach the create task only as property strings.
		String httpPort=appServerPorts.getHttpPort(appServerSelection.getType().getName(),pServerInstance.getServerInstanceName());
		String httpsPort=appServerPorts.getHttpsPort(appServerSelection.getType().getName(),pServerInstance.getServerInstanceName());
		// Task ids end with the instance id, so several instances get separate keys in mTasks. For
		// example, id "prod" gives "CreateServerInstanceTaskprod".
		String createServerInstanceTaskId = "CreateServerInstanceTask" +pServerInstance.getId();
		
		addOnlineCreateServerInstanceOnWeblogicTask(createServerInstanceTaskId,httpPort,httpsPort);
		deployToWeblogicStep.addTaskId(createServerInstanceTaskId);
		// The EAR built from the type's modified modules is first written to the session's EAR
		// directory, and the task added next deploys it to the server.
		String tempDirectoryPath=atg.cim.SessionContext.getEarFileDirectory();
		String taskId="DeployEarToTempDirectoryTask" +pServerInstance.getId();
		addDeployToDirectoryTask(taskId,serverInstanceType.getModifiedModules(),pServerInstance.getServerInstanceName(),tempDirectoryPath);
		deployToWeblogicStep.addTaskId(taskId);
		taskId="DeployEarToWeblogicTask"+pServerInstance.getId();
		addDeployToOnlineWeblogicTask(taskId, pServerInstance);
		deployToWeblogicStep.addTaskId(taskId);
		// Unlike the other three task ids, the start script task id is the bare class simple name,
		// with no instance id appended.
		addCreateWeblogicStartScript(CreateWeblogicServerStartScriptTask.class.getSimpleName(),pServerInstance.getServerInstanceName());
		deployToWeblogicStep.addTaskId(CreateWeblogicServerStartScriptTask.class.getSimpleName());
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWeblogicStep);
		// The detail text "${error.message}" is a placeholder resolved when the step is shown. The
		// step's single option, key 'D', goes back to WeblogicDeployChoiceStep.
		Step errorStep =ModelFactory.getBasicStep("errorStep","Online Deployment Failed","${error.message}");
		ModelFactory.addGotoStepNavOpt(errorStep,"gotoNavOpt","Deploy Menu",'D',true,"WeblogicDeployChoiceStep");
		deployToWeblogicStep.setErrorStep(errorStep);
		mSteps.add(deployToWeblogicStep);
		Step statusStep = ModelFactory.getBasicStep("statusUpdateStep","","");
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator","PRENAVIGATION");
		// statusId is the instance name plus "DeployStep", for example "prodDeployStep".
		statusVal.addAbstractProperty(new Property("statusId",pServerInstance.getServerInstanceName()+"DeployStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		mSteps.add(statusStep);
	}
    /**
     * Appends two steps: a check step that carries the server instance datasources validator, and
     * a template step that expands OnlineRegisterDatasourceTemplate for the selected instance. The
     * template step's id is "RegisterDatasourceChoiceTemplateStepregister".
     */
    protected void addWeblogicRegisterDatasourcesChoicesTemplateStep(ServerInstance pSelectedServerInstance) {
        String title = "Register Datasources on Weblogic";
        String detail = "";
        Step weblogicDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", title, detail);
        addServerInstanceDatasourcesValidator(weblogicDatasourceCheckStep);
        mSteps.add(weblogicDatasourceCheckStep);
        Step weblogicRegisterDatasourcesChoiceTemplateStep = ModelFactory.getTemplateStep("RegisterDatasourceChoiceTemplateStep" + "register",OnlineRegisterDatasourceTemplate.class.getCanonicalName(),null);
        weblogicRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName()));
        mSteps.add(weblogicRegisterDatasourcesChoiceTemplateStep); 
    }
	
    protected String getChoiceTitle() {
        return "Weblogic Online Deployment Menu";
    }

    /**
     * The "${...}" part is left for later substitution, giving
     * "${RunAssemblerArgumentProvider.argsForDisplay}" inside the text, so the menu shows the
     * current arguments each time it is displayed.
     */
    protected String getChoiceDetail() {
        String detail = "Current runAssembler arguments : \n\n";
        detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";
        detail += "\n\nWeblogic Admin Server must be running.";
        return detail;
    }
	/**
	 * Adds two template steps whose ids come from the instance name. For "prod" the ids are
	 * "prodCheckStep" and "prodOverwriteCheckStep", and both templates receive the name as their
	 * serverInstanceName property.
	 */
	private void addWeblogicOverwriteTemplateSteps(String pServerInstanceName){
        Step checkWeblogicTemplateStep = ModelFactory.getTemplateStep(pServerInstanceName + "CheckStep",OnlineCheckDeploymentsTemplate.class.getCanonicalName());
        checkWeblogicTemplateStep.addProperty(new Property("serverInstanceName",pServerInstanceName));
        mSteps.add(checkWeblogicTemplateStep);
        Step weblogicOverwriteTemplateStep = ModelFactory.getTemplateStep(pServerInstanceName + "Overwrite" +"CheckStep",WeblogicOverwriteTemplate.class.getCanonicalName());
        weblogicOverwriteTemplateStep.addProperty(new Property("serverInstanceName",pServerInstanceName));
        mSteps.add(weblogicOverwriteTemplateStep);
	}	
	/**
	 * Registers a long-running task that runs OnlineCreateServerInstanceTask, carrying the common
	 * connection properties plus the two port strings.
	 */
	private void addOnlineCreateServerInstanceOnWeblogicTask(String pTaskId,String pHttpPort,String pHttpsPort) {
		Task task=new Task();
		task.setId(pTaskId);
		task.setLongRunning(true);
		task.setClassName(OnlineCreateServerInstanceTask.class.getCanonicalName());
		populateCommonTaskProperties(task );
		Property httpPort = new Property();
		httpPort.setName("httpPort");
		httpPort.setValue(pHttpPort);
		task.addProperty(httpPort);
		Property httpsPort = new Property();
		httpsPort.setName("httpsPort");
		httpsPort.setValue(pHttpsPort);
		task.addProperty(httpsPort);
		mTasks.put(pTaskId,task);
	}
	private void addDeployToOnlineWeblogicTask(String pTaskId,  ServerInstance pServerInstance ) {
		Task task=new Task();
		task.setId(pTaskId);
		task.setClassName(OnlineDeployEarTask.class.getCanonicalName());
		task.setLongRunning(true);
		populateCommonTaskProperties(task);
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		// The value stays an expression, for example "${ServerInstance[prod].earFileName}", so the
		// EAR file name is resolved when the task runs rather than now.
		propEarFileName.setStringValue("${ServerInstance[" + pServerInstance.getServerInstanceName() + "].earFileName}");
		task.addProperty(propEarFileName);
		mTasks.put(pTaskId,task);		
	}
	/**
	 * Appends the step that tests the connection to the admin server before the deploy step.
	 */
	private void addValidateOnlineStep(){
		AppServerSelection appServerSelection=ProductContext.getAppServerSelection();
		// This must run before the holder is built, because the holder fetches the validator from
		// mValidators by id; calling it later would leave the holder without a validator.
		addWeblogicOnlineValidator();
		Step validationStep=ModelFactory.getBasicStep("OnlineValidationStep","Validating Weblogic Connectivity","CIM is attempting to contact " + appServerSelection.getProps().getProperty("url"));
		ValidatorHolder holder = new ValidatorHolder();
		holder.setId("WeblogicOnlineValidator");
		holder.setValidator(mValidators.get("WeblogicOnlineValidator"));
		holder.setPhase("PRENAVIGATION");
		Command ifTrueCmd = new Command();
		ifTrueCmd.setType("DISPLAY_TEXT"); 
		ifTrueCmd.setValue("passed");
		Command ifFalseCmd = new Command();
		ifFalseCmd.setType("DISPLAY_TEXT"); 
		ifFalseCmd.setValue("failed");
		holder.addOnPassCommand(ifTrueCmd);
		// A reached admin server goes on to the deploy step that follows; a failure shows the options.
		holder.addOnPassCommand(new Command("EXECUTE_NEXT"));
		holder.addOnFailCommand(ifFalseCmd);
		validationStep.addValidator(holder);
		// The step offers two options: the retry option, and the default "done" option that
		// returns to WeblogicDeployChoiceStep.
		ModelFactory.addRetryNavOption(validationStep,"Redo Validation",false);
		//add done button
		Command completeCmd=new Command();
		completeCmd.setType("GOTO_STEP");
		completeCmd.setValue("WeblogicDeployChoiceStep");
		Label doneLabel=new Label();
		doneLabel.setValue("Done");
		NavigationOption doneOption=new NavigationOption();
		doneOption.setId("done");
		doneOption.setDefaultOption(true);
		doneOption.setDisplayLabel(doneLabel);
		doneOption.addCommand(completeCmd);
		validationStep.addNavigationOption(doneOption);
		mSteps.add(validationStep);
	}
	/**
	 * Registers under the id "WeblogicOnlineValidator" the validator class with the connection
	 * values. The selection's "path" property is passed on under the name beaHomePath.
	 */
	private void addWeblogicOnlineValidator(){
		AppServerSelection appServerSelection=ProductContext.getAppServerSelection();
		Validator validator=new Validator();
		validator.setId("WeblogicOnlineValidator");
		validator.setClassName(WeblogicOnlineValidator.class.getCanonicalName());
		Property username = new Property();
		username.setName("username");
		username.setValue(appServerSelection.getProps().getProperty("username"));
		validator.addProperty(username);
		Property password = new Property();
		password.setName("password");
		password.setValue(appServerSelection.getProps().getProperty("password"));
		validator.addProperty(password);
		Property url = new Property();
		url.setName("url");
		url.setValue(appServerSelection.getProps().getProperty("url"));
		validator.addProperty(url);
		Property beaHomePath = new Property();
		beaHomePath.setName("beaHomePath");
		beaHomePath.setValue(appServerSelection.getProps().getProperty("path"));
		validator.addProperty(beaHomePath);		
		mValidators.put(validator.getId(),validator);
	}
	
	/**
	 * Adds five properties that every online task here needs: the server instance name and the
	 * admin server's username, password, url and home path.
	 */
	private void populateCommonTaskProperties(Task pTask){
		Properties properties=ProductContext.getAppServerSelection().getProps();
		// The name comes from this template's own "serverInstanceName" property, not from the
		// instance passed to the caller. A value that is not a String fails here with a
		// ClassCastException.
		String serverInstanceName = (String) getProperty("serverInstanceName");
		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(serverInstanceName);
		pTask.addProperty(propServerInstanceName);
		Property username = new Property();
		username.setName("username");
		username.setValue(properties.get("username"));
		pTask.addProperty(username);			
		Property password = new Property();
		password.setName("password");
		password.setValue(properties.get("password"));
		pTask.addProperty(password);
		Property url = new Property();
		url.setName("url");
		url.setValue(properties.get("url"));
		pTask.addProperty(url);
		Property beaHomePath = new Property();
		beaHomePath.setName("beaHomePath");
		beaHomePath.setValue(properties.get("path"));
		pTask.addProperty(beaHomePath);		
	}
}
