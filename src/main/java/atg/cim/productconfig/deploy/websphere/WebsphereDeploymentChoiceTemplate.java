/*
 * Builds the steps of a WebSphere deployment menu for one selected server instance. A menu step
 * gets its options from DeployNavOptProvider, and five blocks follow it: assembly options, EAR
 * deployment, datasource registration, driver classpath and post-deployment options. Each block
 * ends with a step that jumps back to the menu. Steps are appended to the inherited mSteps list in
 * that order. The tasks, validators and providers they refer to by id are put into mTasks,
 * mValidators and mProviders, so those ids must match exactly, above all the menu id
 * "WebsphereDeployChoiceStep" that every return step targets.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.worker.TemplateException;

/**
 * Template for generating a menu for websphere deployment choices.
 * After each option the flow returns to the menu.
 * <ol>
 * <li>runAssembler options
 * <li>deploy the EAR
 * <li>register datasources
 * <li>add database driver to class path
 * <li>post deployment options
 * </ol>
 */
public class WebsphereDeploymentChoiceTemplate extends DeploymentChoiceTemplate {
	//************************************
	// Class Data
	//************************************
	
	public static String CLASS_VERSION = 
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeploymentChoiceTemplate.java#2 $"  + //$NON-NLS-1$
		"$Change: 651448 $"; //$NON-NLS-1$

	/**
	 * Appended to the deploy block id, so for an instance named "prod" the deploy template step id
	 * becomes "prodDeployStepdeployTemplateStep".
	 */
	private static final String DEPLOY_SUFFIX = "deployTemplateStep";
	private static final String REGISTER_SUFFIX = "register";
	/**
	 * Fixed topology step and task ids, the same strings WebspherePreDeploymentChoiceTemplate
	 * uses; they do not vary with the server instance.
	 */
	private static final String DESERIALIZE_TOPOLOGY_STEPID = "deserializeTopologyStep";
	private static final String REQUEST_TOPOLOGY_TASKID = "requestTopologyTask";
	private static final String DESERIALIZE_TOPOLOGY_TASKID = "deserializeTopologyTask";

	//************************************
	// Template methods
	//************************************

	@Override
	public void generate () throws TemplateException
	{
		// The instance name is a template property and the key into the selected server instances
		// map.
		String serverInstanceName = (String) getProperty ("serverInstanceName");	
		ProductSelection productSelection = ProductContext.getProductSelection();
		
		AppServerSelection appServerSelection = 
			ProductContext.getAppServerSelection ();

		ServerInstance selectedServerInstance = 
			productSelection.getSelectedServerInstances ().get (serverInstanceName);

		// A name with no matching selected instance stops generation here, before any step is
		// added.
		if (selectedServerInstance == null)
		{
			throw new TemplateException( 
					"Can cannot find Server Instance " + serverInstanceName);
		}
		
		//Add menu step
		addWebsphereChoiceStep (selectedServerInstance, 
				appServerSelection.getType ().getName (), productSelection);
	
		//Add runAssembler stuff
		
		addAppAssemblyOptionsTemplateSteps(selectedServerInstance.getId());
		
		// Each block is closed by a return step with its own id, which sends the flow back to the
		// menu step so the user can pick another option.
		addReturnToWebsphereChoiceStep("appassemblyoptionscomplete");
		
		//Add deployment stuff
		addDeployToWebsphereTemplateStep(selectedServerInstance.getServerInstanceName() +
				"DeployStep", selectedServerInstance);
		
		addReturnToWebsphereChoiceStep("deploycomplete");
		
		//Add datasource registration stuff
		addWebsphereRegisterDatasourcesChoicesTemplateStep(selectedServerInstance.getServerInstanceName(), selectedServerInstance.getId());
		
		addReturnToWebsphereChoiceStep("registerdscomplete");
		
		//Add Driver step
		addDatabaseDriverClasspathTemplateStep(selectedServerInstance.getServerInstanceName());
		
		addReturnToWebsphereChoiceStep("appenddrivercomplete");
		
		//Add 'Other Deployment Options Step'
		addPostDeploymentOptionsStep(selectedServerInstance);
		
		addReturnToWebsphereChoiceStep("postDeployComplete");	
	}
	
	/**
	 * Adds the menu step showing the runAssembler arguments and the top level modules
	 * @param pSelectedServerInstance
	 * @param pAppServerSelectionType
	 * @param pProductSelection 
	 */
	private void addWebsphereChoiceStep(ServerInstance pSelectedServerInstance, 
			String pAppServerSelectionType, ProductSelection pProductSelection)
	{		
		// The detail text is built by string concatenation: a header, the argument placeholder,
		// then the module list.
		String title = "Websphere Deployment Menu";
		String detail = "Current runAssembler arguments : \n\n";

		// The placeholder prefix is RunAssemblerArgumentProvider's simple class name, the same
		// value used as the provider id registered at the end of this method.
		detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName () + 
			".argsForDisplay}";
		
		// The instance's type is looked up by its type id to find the modules it modified.
		ServerInstanceType siType = pProductSelection.getServerInstanceTypes().get(pSelectedServerInstance.getServerInstanceTypeId());
		
		StringBuilder moduleList = new StringBuilder();
		
		// Module names are joined with a trailing space, so modules A and B give "A B ".
		for (Module module : siType.getModifiedModules())
		{
			moduleList.append(module.getName());
			moduleList.append(" ");
		}
		
		detail += "\n\n\nTop Level Module List: ";
		detail += "\n\n" + moduleList.toString();
		
		// This id is the jump target of addReturnToWebsphereChoiceStep and of the datasource
		// step's Continue option, so renaming it means changing those strings too.
		Step choiceStep = ModelFactory.getBasicStep("WebsphereDeployChoiceStep", 
				title, detail);	
		
		// The menu options are computed by DeployNavOptProvider, which receives the server
		// instance object and the app server type name as properties.
		NavigationOptionProvider navOptProv = new NavigationOptionProvider();
		navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
		navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
		navOptProv.addProperty(new Property("appServerType",pAppServerSelectionType));
		choiceStep.setNavigationOptionProvider(navOptProv);
		
		mSteps.add(choiceStep);	
		
		//Add provider for the argumentsString
		Provider provider = new Provider ();
		// The provider id is the simple name that the ${...} placeholder above refers to, while
		// the class name is the fully qualified one.
		provider.setId (RunAssemblerArgumentProvider.class.getSimpleName ());
		provider.setClassName (
			RunAssemblerArgumentProvider.class.getCanonicalName ());
		// The provider is told which instance to report arguments for, by name.
		provider.addProperty (
			new Property ("serverInstanceName", 
					pSelectedServerInstance.getServerInstanceName()));
		
		mProviders.put (provider.getId(), provider);
	}
	
	/**
	 * Adds the topology request steps, a template step for the EarFileName,
	 * a template step for the deployment and a status update step
	 * 
	 * @param pStepId
	 * @param pServerInstance
	 */
	private void addDeployToWebsphereTemplateStep(String pStepId, ServerInstance pServerInstance)
	{			
		// The topology is requested and then deserialized before the EAR-name and deploy
		// templates, because those two steps come after it in mSteps.
		addRequestTopologyStep(pStepId);
		
		addDeserializeTopologyStep();
		
		// For instance "prod" this id is "prodDeployStepEarFile"; the EAR name template gets the
		// instance name as its only property.
		Step earFileTemplateStep = ModelFactory.getTemplateStep(pStepId + "EarFile", 
				WebsphereEarFileNameTemplate.class.getCanonicalName(), 
				new Property[] {new Property ("serverInstanceName", pServerInstance.getServerInstanceName())});
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(earFileTemplateStep);
		
		mSteps.add(earFileTemplateStep);
		
		// The deploy template step follows the EAR name step, so the name is settled before
		// deployment runs.
		Step deployToWebsphereTemplateStep = ModelFactory.getTemplateStep(pStepId + DEPLOY_SUFFIX,
				WebsphereDeployEarTemplate.class.getCanonicalName(), 
				new Property[] {new Property("serverInstanceName", pServerInstance.getServerInstanceName())});
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWebsphereTemplateStep);
		
		mSteps.add(deployToWebsphereTemplateStep);
		
		//Add step to update status
		Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
		// The status update runs as a pre-navigation validator on an otherwise empty step.
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator",
				"PRENAVIGATION");
		// statusId is built like the deploy block id in generate (instance name + "DeployStep"),
		// which ties the status to this deployment.
		statusVal.addAbstractProperty(new Property("statusId", 
				pServerInstance.getServerInstanceName() + "DeployStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		mSteps.add(statusStep);
		
	}
	
	/**
	 * Adds datasource registration stuff to the current step list.
	 * 
	 * Will either add message that datasources are registered, or 
	 * will call template to register datasources
	 * 
	 * @param pServerInstanceName
	 * @param pServerInstanceId
	 */
	private void addWebsphereRegisterDatasourcesChoicesTemplateStep (
			String pServerInstanceName,
			String pServerInstanceId)
	{
		// Check step; the registration template step below reuses this id with REGISTER_SUFFIX
		// appended.
		Step websphereRegisterDatasourceCheckStep =
			ModelFactory.getBasicStep ("RegisterDatasourceChoiceTemplateStep", 
					"Register Datasources on Websphere", "");
		
		// Must run before the holder below, which fetches this validator from mValidators by the
		// same id.
		addServerInstanceDatasourcesValidator(pServerInstanceId);
		
		ValidatorHolder datasourceValidator = new ValidatorHolder ();
		datasourceValidator.setId ("ValidateServerInstanceDatasourcesValidator");
		datasourceValidator.setValidator (
				mValidators.get("ValidateServerInstanceDatasourcesValidator"));
		datasourceValidator.setPhase("PRENAVIGATION");
		
		Command ifTrueCmd = 
			new Command (
					"NEXT_STEP");

		Command ifFalseCmd = 
			new Command (
					"DISPLAY_TEXT", 
					"${ValidateServerInstanceDatasourcesValidator.message}");

		// On pass the flow moves to the next step, the registration template; on fail the
		// validator's message is shown through the ${...message} placeholder.
		datasourceValidator.addOnPassCommand (ifTrueCmd);
		datasourceValidator.addOnFailCommand (ifFalseCmd);
		
		websphereRegisterDatasourceCheckStep.addValidator (datasourceValidator);	
		
		// The 'C' option returns to the menu step, so the user can leave after reading the
		// message.
		ModelFactory.addGotoStepNavOpt(websphereRegisterDatasourceCheckStep,
				"complete", "Continue", 'C', true, "WebsphereDeployChoiceStep");
		
		mSteps.add(websphereRegisterDatasourceCheckStep);
			
		// Properties are passed as null here and the instance name is added separately on the next
		// line.
		Step websphereRegisterDatasourcesChoiceTemplateStep =
			ModelFactory.getTemplateStep ("RegisterDatasourceChoiceTemplateStep" + REGISTER_SUFFIX,
					WebsphereRegisterDatasourceTemplate.class.getCanonicalName (), null);
			
			websphereRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
			
			mSteps.add(websphereRegisterDatasourcesChoiceTemplateStep);
	}
		
	/**
	 * Adds Step that will allow user to add driver to Class Path
	 * 
	 * @param pServerInstanceName
	 */
	private void addDatabaseDriverClasspathTemplateStep (
			String pServerInstanceName)
	{	
		// Like the registration step, the instance name is added after creation rather than passed
		// in the property array.
		Step databaseDriverClasspathTemplateStep =
			ModelFactory.getTemplateStep ("DatabaseDriverClasspathTemplateStep", 
				DatabaseDriverClasspathTemplate.class.getCanonicalName (), null);
			
			databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
			
			mSteps.add(databaseDriverClasspathTemplateStep);
			
	}
	
	/**
	 * Add Validator that checks the datasources 
	 * registered for current serverInstance.
	 * @param pServerInstanceId
	 */
	protected void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
		
		// The id must stay equal to the one read in
		// addWebsphereRegisterDatasourcesChoicesTemplateStep; a subclass that overrides this
		// method must register it under the same id.
		Validator validator = new Validator();		
		validator.setId("ValidateServerInstanceDatasourcesValidator");
		validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
		
		Property serverInstanceIdProp = new Property ();
		serverInstanceIdProp.setName ("serverInstanceId");
		// DatasourcePropertiesValidator receives the instance id as a string value, not the name.
		serverInstanceIdProp.setStringValue (pServerInstanceId);
		
		validator.addProperty (serverInstanceIdProp);
		mValidators.put(validator.getId(), validator);

	}

	/**
	 * Add step that will go back to menu 
	 * @param pStepId
	 */
	private void addReturnToWebsphereChoiceStep(String pStepId) {
		// pStepId must differ for each block, since each return step is a separate step in the
		// list.
		Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "","");
		ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, 
				"WebsphereDeployChoiceStep");
		
		mSteps.add(returnToChoiceStep);
	}

	
	/**
	 * Adds the step with the task that requests the topology.
	 * It is followed by the step that deserializes the topology.
	 * 
	 * @param pStepId
	 */
	private void addRequestTopologyStep(String pStepId) {
		
		// The request step takes pStepId as its id, so the deploy block's first step carries the
		// name built in generate.
		Step topologyRequestStep = WebsphereUtils.getTopologyRequestStep(pStepId);
	
		Task topologyRequestTask = WebsphereUtils.getTopologyRequestTask(REQUEST_TOPOLOGY_TASKID);
		
		topologyRequestStep.addTaskId(REQUEST_TOPOLOGY_TASKID);
		
		mTasks.put(topologyRequestTask.getId(), topologyRequestTask);
		mSteps.add(topologyRequestStep);
	}
	

	
	/**
	 * Uses fixed ids, unlike addRequestTopologyStep, which takes its step id from the caller.
	 */
	private void addDeserializeTopologyStep() {
		
		Step deserializeTopologyStep = WebsphereUtils.getTopologyDeserializeStep(DESERIALIZE_TOPOLOGY_STEPID);
	
		Task deserializeTopologyTask = WebsphereUtils.getDeserializeTopologyTask(DESERIALIZE_TOPOLOGY_TASKID);
		
		deserializeTopologyStep.addTaskId(DESERIALIZE_TOPOLOGY_TASKID);
		
		mTasks.put(deserializeTopologyTask.getId(), deserializeTopologyTask);
		mSteps.add(deserializeTopologyStep);	
	}


}
