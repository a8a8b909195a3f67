/*
 * Builds the navigation model for deploying one JBoss server instance: steps go into mSteps, tasks
 * into mTasks, validators into mValidators and providers into mProviders. generate() appends a
 * server selection step and then the menu step "JbossDeployChoiceStep". After that come the option
 * blocks for app assembly, datasource registration, driver classpath, deployment and
 * post-deployment. Each block is followed by a return step whose always-true pre-step validator
 * jumps back to the menu. Steps refer to tasks by task id, and several step texts and task
 * properties carry ${Id.property} placeholders whose prefixes match the provider ids registered
 * here.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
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
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.productconfig.serverinstance.ServerInstanceProvider;
import atg.cim.productconfig.serverinstance.jboss.CreateJBossServerStartScriptTask;
import atg.cim.productconfig.serverinstance.jboss.JBossPortBindingsManager;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

//-------------------------------------------------------------------------------------------------
/**
 *
 * JbossDeploymentChoiceTemplate
 *
 * $File: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossDeploymentChoiceTemplate.java $$Change: 651448 $
 */
public class JbossDeploymentChoiceTemplate extends DeploymentChoiceTemplate
{
	//---------------------------------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossDeploymentChoiceTemplate.java#2 $$Change: 651448 $";

	//---------------------------------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------------------------------
	
	/** Task id to use when generating a task to configure the JBoss port bindings */
	private static final String PORT_BINDING_TASK_ID = "JBossPortBindingConfigTask";
	//---------------------------------------------------------------------------------------------
	// Member Variables
	//---------------------------------------------------------------------------------------------
	
	private String mjbossServer;

	public String getjbossServer()
	{
		return mjbossServer;
	}

	public void setjbossServer(String pJbossServer)
	{
		mjbossServer = pJbossServer;
	}
	
	//---------------------------------------------------------------------------------------------
	// generate()
	//---------------------------------------------------------------------------------------------
	/**
	 * Generate the model for this template
	 */
	public void generate() throws TemplateException
	{
		// The parent's generation runs before anything below, so whatever it appends to mSteps
		// comes ahead of the JBoss steps.
		super.generate();
		
		ProductSelection productSelection = ProductContext.getProductSelection();
		AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

		// The server selection template step is appended first, ahead of the menu step.
		addJbossServerSelectionStep(getServerInstance());
		// Each return step needs its own id; all of them target the same menu step id.
		addReturnToJBossChoiceStep("serverSelectionComplete");

		// This builds the menu step that every return step jumps to, and it registers the
		// RunAssemblerArgumentProvider used by the deploy task's placeholders.
		addJBossChoiceStep(getServerInstance(), appServerSelection, productSelection);
		addTemplateCompleteStep("afterappserverselection");
		
                // The app assembly block is keyed by the server instance id, while the blocks
                // below are keyed by its name.
                addAppAssemblyOptionsTemplateSteps(getServerInstance().getId());
                addReturnToJBossChoiceStep("appassemblyoptionscomplete");
		addJbossRegisterDatasourcesChoicesTemplateStep(getServerInstance().getServerInstanceName());
		addReturnToJBossChoiceStep("registerdatasoucecomplete");
		
		addDatabaseDriverClasspathTemplateStep(getServerInstance().getServerInstanceName());
		addReturnToJBossChoiceStep("databasedriverclasspathcomplete");
                
		// The step id is the instance name plus "DeployStep". The status update step built inside
		// uses the same string as its statusId, so the two must change together.
		addDeployToJbossStep(appServerSelection, productSelection,
				getServerInstance().getServerInstanceName() + "DeployStep", getServerInstance());
		addReturnToJBossChoiceStep("deploycomplete");
                
		addPostDeploymentOptionsStep(getServerInstance());
		addReturnToJBossChoiceStep("postDeployComplete");	
	}
	
	void addJbossServerSelectionStep( ServerInstance pServerInstance)
	{
		// The only property handed to the selection template is the instance name.
		Property[] props = { new Property("serverInstanceName", pServerInstance.getServerInstanceName()) };
		Step serverSelectionTemplateStep = ModelFactory.getTemplateStep("JbossServerSelectionTemplateStep",
				JbossServerSelectionTemplate.class.getCanonicalName(), props);
		mSteps.add(serverSelectionTemplateStep);
	}
	
        void addDatabaseDriverClasspathTemplateStep(String pServerInstanceName)
	{
		// The step is created with no properties, and the instance name is added right after.
		Step databaseDriverClasspathTemplateStep = ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep",
				DatabaseDriverClasspathTemplate.class.getCanonicalName(), null);
		databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName",
				pServerInstanceName));
		mSteps.add(databaseDriverClasspathTemplateStep);
	}

        
	//this step serves to get back to the jboss choices menu step once the actual operation step
	//has been completed. IT pushes the control back to the Jboss Choices menu step.
	public void addReturnToJBossChoiceStep(String pStepId)
	{
		// A return step has an empty title and detail, so its only job is the redirect added next.
		Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");
		// The target must equal the id given to the menu step in addJBossChoiceStep, or the return
		// would not reach the menu.
		ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, "JbossDeployChoiceStep");
		mSteps.add(returnToChoiceStep);		
	}	
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------	
	private void addDeployToJbossStep(AppServerSelection pAppServerSelection,
			ProductSelection pProductSelection, String pStepId, ServerInstance pServerInstance)
			throws TemplateException
	{
		// Fails before any step or task is built, so a null type id leaves the model without a
		// deploy step.
		if(pServerInstance.getServerInstanceTypeId()==null)
			throw new TemplateException("ServerInstanceType Id can not be null.");

		Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = pProductSelection
		 .getServerInstanceTypes();
		// The type is looked up by id in the product selection's table. An id that is not in the
		// table gives null and the exception below.
		ServerInstanceType serverInstanceType =
		 serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
		if( serverInstanceType == null )
			throw new TemplateException("Could not find Server Instance Type "
					+ pServerInstance.getServerInstanceTypeId());
		// Gives a title such as "Deploy <instance title> to " followed by the AppServer.JBOSS
		// constant.
		String title = "Deploy " + pServerInstance.getTitle().getValue() + " to "
		 + AppServer.JBOSS;
		// "server/" is joined directly onto the app server "path" property, so that path must
		// already end with a separator. The two placeholders give the instance's app server name
		// and its EAR file name.
		String detail = "Deploying to \n" +
			pAppServerSelection.getProps().getProperty("path") +
			"server/${"+ServerInstanceProvider.class.getSimpleName()+".serverInstanceAppServerName}"+
			"/deploy/${ServerInstance["+pServerInstance.getServerInstanceName()+"].earFileName}";
		Step deployToJbossStep = ModelFactory.getBasicStep(pStepId, title, detail);
		// Putting the server instance id in the task id keeps each instance's create task under a
		// separate key in mTasks.
		String createServerInstanceTaskId = "CreateServerInstanceTask"+pServerInstance.getId();
		addCreateServerInstanceOnJbossTask(pAppServerSelection.getProps().getProperty("path"),
				createServerInstanceTaskId,pServerInstance.getServerInstanceName());
		deployToJbossStep.addTaskId(createServerInstanceTaskId);
                
                // This task's id is the class's simple name, and the same string is attached to
                // the step on the next line.
                addCreateJBossStartServerScriptsTask(CreateJBossServerStartScriptTask.class.getSimpleName(),
				pServerInstance.getServerInstanceName());
		deployToJbossStep.addTaskId(CreateJBossServerStartScriptTask.class.getSimpleName());
                
                //if any port binding has been registered for the passed in ServerInstance 
		//then configure the port bindings 
		String portBindingsName =  JBossPortBindingsManager.getInstance().
						getPortBindingNameForServerInstance(pServerInstance.getServerInstanceName());
		// A null name means no port bindings are registered for this instance, so no port binding
		// task is added or attached.
		if(portBindingsName != null)
		{
			addPortBindingConfigTask(pServerInstance.getServerInstanceName(), portBindingsName);
                        deployToJbossStep.addTaskId(PORT_BINDING_TASK_ID);
		}
		// The deploy task is attached last, after the create, start-script and optional port
		// binding tasks.
		String taskId = "DeployEarToJbossTask"+pServerInstance.getId();
		// The runAssembler arguments are passed as placeholders naming
		// RunAssemblerArgumentProvider, which is registered by addJBossChoiceStep.
		addDeployToJbossTask(pAppServerSelection.getProps().getProperty("path"), taskId,
				serverInstanceType.getModifiedModules(),pServerInstance,
				"${"+RunAssemblerArgumentProvider.class.getSimpleName()+".args}",
				"${"+RunAssemblerArgumentProvider.class.getSimpleName()+".layerArg}");
		deployToJbossStep.addTaskId(taskId);
		
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToJbossStep);

		mSteps.add(deployToJbossStep);
		//--------------------------------------------------
		//add a status update validator which will get executed
		//when this deploy step is completed.
		//this will update the status to complete
		Step statusStep= ModelFactory.getBasicStep("statusUpdateStep", "", "");
                // The status validator runs in the PRENAVIGATION phase of the step that follows
                // the deploy step.
                ValidatorHolder statusVal = 
		ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		// The statusId repeats the deploy step id built in generate().
		statusVal.addAbstractProperty(new Property("statusId", 
				pServerInstance.getServerInstanceName()+"DeployStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);	
		mSteps.add(statusStep);
		
		//------------------------------------------------------
		//add the server instance provider
		Provider srvInstProvider = new Provider();
		// The id matches the ServerInstanceProvider prefix of the placeholder in the deploy step
		// detail. Putting it into mProviders under that id replaces any earlier provider with the
		// same id.
		srvInstProvider.setId(ServerInstanceProvider.class.getSimpleName());
		srvInstProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
		srvInstProvider.addProperty(
				new Property("serverInstanceName", pServerInstance.getServerInstanceName()));		
		mProviders.put(srvInstProvider.getId(), srvInstProvider);
	}// addDeployToJbossStep
	

	//-----------------------------------------------------------------------------------------------
	// addCreateServerInstanceOnJbossTask()
	//-----------------------------------------------------------------------------------------------
	/**
	 * Create a Task definition for invoking the class for creating the
	 * server instance on Jboss. 
	 *@param pJbossInstallPath - Jboss Install Path, under which the server 
	 *       instance directory will be created
	 * @param pTaskId The id of the new task.
	 * @param pServerInstanceName The name of the server instance.
	 */
	private void addCreateServerInstanceOnJbossTask(String pJbossInstallPath,
			String pTaskId, String pServerInstanceName )
	{
		Task task = new Task();
		// The caller's id is the key in mTasks and the id the deploy step attaches.
		task.setId(pTaskId);
		task.setClassName(CreateJbossAppServerInstanceTask.class.getCanonicalName());
		task.setLongRunning(true);

		// antFile
		Property propAntFile = new Property();
		propAntFile.setName("antFile");
		// The base plugin path is concatenated without a separator, so it must end with one.
		String pathToAntScript = SessionContext.getCimBasePluginPath() +
								 "ant" + "/" + "cim-ant.xml";
		propAntFile.setStringValue(pathToAntScript);
		task.addProperty(propAntFile);	
		//serverinstance Name
		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(pServerInstanceName);
		task.addProperty(propServerInstanceName);
		
		Property propPath = new Property();
		propPath.setName("jbossPath");
		// The raw install path is passed here, whereas the deploy task receives it with "server/"
		// appended.
		propPath.setStringValue(pJbossInstallPath);
		task.addProperty(propPath);
		mTasks.put(pTaskId, task);
	}
		
	
	//-----------------------------------------------------------------------------------------------
	// addDeployToJbossTask()
	//-----------------------------------------------------------------------------------------------
	/**
	 * Create a Task definition for invoking the class for deploying to the
	 * jboss appserver specified by the user
	 * installed on the user's workstation. 
	 *
	 * @param pTaskId The id of the new task.
	 */
	private void addDeployToJbossTask(String pJbossInstallPath,
			String pTaskId, List<Module> pModuleNames, ServerInstance pServerInstance,
			String pArgs, String pLayerArgs)
	{
		Task task = new Task();
		task.setId(pTaskId);
		task.setClassName(DeployEarToJbossTask.class.getCanonicalName());
		task.setLongRunning(true);

		// moduleNames List<Module> passed in as array of String
		Property propModuleNames = new Property();
		propModuleNames.setName("moduleNames");
		// Module objects become their names in list order; for example, modules A and B give {"A",
		// "B"}, and an empty list gives an empty array.
		String [] moduleNames=new String[pModuleNames.size()];
		for(int i=0 ; i < pModuleNames.size() ; i++)
		{
			moduleNames[i]=pModuleNames.get(i).getName();
		}
		propModuleNames.setValue(moduleNames);	
		
		task.addProperty(propModuleNames);
		
		
		// antFile
		Property propAntFile = new Property();
		propAntFile.setName("antFile");
		String pathToAntScript = SessionContext.getCimBasePluginPath() +
								 "ant" + "/" + "cim-ant.xml";
		propAntFile.setStringValue(pathToAntScript);
		task.addProperty(propAntFile);
		
		//ear File NAme
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		// The EAR file name stays a placeholder keyed by instance name rather than being resolved
		// here.
		propEarFileName.setStringValue("${ServerInstance["+pServerInstance.getServerInstanceName()+"].earFileName}");
		task.addProperty(propEarFileName);
		
		//serverinstance Name
		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(pServerInstance.getServerInstanceName());
		task.addProperty(propServerInstanceName);
		
		// Path / JBossHome
		Property propPath = new Property();
		propPath.setName("path");
		// With an install path of "/opt/jboss/", the task receives "/opt/jboss/server/".
		propPath.setStringValue(pJbossInstallPath + "server/");
		task.addProperty(propPath);
		
		Property propArgs= new Property();
		propArgs.setName("args");
		propArgs.setStringValue(pArgs);
		task.addProperty(propArgs);
		
		Property propLayerArg= new Property();
		propLayerArg.setName("layerArg");
		propLayerArg.setStringValue(pLayerArgs);
		task.addProperty(propLayerArg);

		// This is stored under the id the deploy step attaches.
		mTasks.put(pTaskId, task);
	}

	void addJbossRegisterDatasourcesChoicesTemplateStep(String pServerInstanceName)
	{
		// This check step is appended before the template step that collects the datasource
		// settings.
		Step jbossRegisterDatasourceCheckStep=ModelFactory.getBasicStep
						("RegisterDatasourceChoiceTemplateStep","Register Datasources on JBoss","");
		Step jbossRegisterDatasourcesChoiceTemplateStep = ModelFactory.getTemplateStep(
								"RegisterDatasourceChoiceTemplateStep",
								JbossRegisterDatasourceChoiceTemplate.class.getCanonicalName(), null);
		jbossRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName",
		pServerInstanceName));
		
		// validation must take place to see if datasource properties
		// for the server instance have been set, so the user is blocked
		// from going to the next step of the deployment until they are.
		String servInstId = 
			ProductContext.getProductSelection().getSelectedServerInstances().get(pServerInstanceName).
				getId();
		// The validator must be registered before the lookup a few lines below, which reads it
		// back from mValidators by the same id. Otherwise the holder would get null.
		addServerInstanceDatasourcesValidator(servInstId);
		ValidatorHolder datasourceValidator = new ValidatorHolder();
		datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
		datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
		datasourceValidator.setPhase("PRENAVIGATION");
		//if true
		Command ifTrueCmd = new Command("NEXT_STEP");
		
		// On failure the validator's message is shown; on success the flow moves on with
		// NEXT_STEP.
		Command ifFalseCmd = new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}");	
		datasourceValidator.addOnPassCommand(ifTrueCmd);	
		datasourceValidator.addOnFailCommand(ifFalseCmd);
		jbossRegisterDatasourceCheckStep.addValidator(datasourceValidator);
						
		// The "Continue" option, key 'C', returns to the menu step.
		ModelFactory.addGotoStepNavOpt(jbossRegisterDatasourceCheckStep, "complete", 
						"Continue", 'C', true, "JbossDeployChoiceStep");
		mSteps.add(jbossRegisterDatasourceCheckStep);
				
		mSteps.add(jbossRegisterDatasourcesChoiceTemplateStep);
	
	}
	//---------------------------------------------------------------------------------------------
	/**
	 * Adds a Validator
	 * @param pServerInstanceId The id of the ServerInstance whose datasource properties are to be 
	 * 													examined for valid values.
	 *
	 */
	protected void addServerInstanceDatasourcesValidator(String pServerInstanceId)
	{
		// The fixed id means each call replaces the previous validator in mValidators.
		Validator validator = new Validator();
		validator.setId( "ValidateServerInstanceDatasourcesValidator" );
		validator.setClassName( DatasourcePropertiesValidator.class.getCanonicalName() );
		Property serverInstanceIdProp = new Property();
		serverInstanceIdProp.setName( "serverInstanceId" );
		serverInstanceIdProp.setStringValue( pServerInstanceId );
		
		validator.addProperty(serverInstanceIdProp);
		mValidators.put(validator.getId(), validator);
	}
	
//-------------------------------------------------------------------------------------------------	
// addJBossChoiceStep
//-------------------------------------------------------------------------------------------------	
	/**
	 * Adds the JBoss deployment menu step, which shows the current runAssembler
	 * arguments and top level modules and gets its navigation options from
	 * DeployNavOptProvider.
	 *
	 */

	private void addJBossChoiceStep(ServerInstance pSelectedServerInstance,
			AppServerSelection pAppServerSelection, ProductSelection pProductSelection)
	{
		String title = "JBoss Deployment Menu";
		// The detail shows the current arguments through the provider registered at the end of
		// this method.
		String detail = "Current runAssembler arguments : \n\n";
		detail += "${"+RunAssemblerArgumentProvider.class.getSimpleName()+".argsForDisplay}";

		ServerInstanceType siType = pProductSelection.getServerInstanceTypes().get( 
				pSelectedServerInstance.getServerInstanceTypeId() );
                StringBuilder moduleList = new StringBuilder();
                // Module names are joined with a trailing space each, so modules A and B give "A B
                // ".
                for(Module module :siType.getModifiedModules())
                {
                    moduleList.append(module.getName());
                    moduleList.append(" ");
                }
                detail+="\n\n\nTop Level Module List: ";
                detail+="\n\n"+moduleList.toString(); 
		Step choiceStep = ModelFactory.getBasicStep("JbossDeployChoiceStep", title, detail);
		
		//add appropriate navigation optns
		NavigationOptionProvider navOptProv = new NavigationOptionProvider();
		navOptProv.setClassName( DeployNavOptProvider.class.getCanonicalName() );
		// The provider gets the whole instance object and the app server type name.
		navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
		navOptProv.addProperty(new Property("appServerType", pAppServerSelection.getType().getName()));
		choiceStep.setNavigationOptionProvider(navOptProv);

		mSteps.add(choiceStep);

		Provider provider = new Provider();
		// The provider id is the simple class name, which matches the prefix of the
		// ".argsForDisplay", ".args" and ".layerArg" placeholders.
		provider.setId( RunAssemblerArgumentProvider.class.getSimpleName() );
		provider.setClassName( RunAssemblerArgumentProvider.class.getCanonicalName() );
		provider.addProperty(new Property("serverInstanceName",
				pSelectedServerInstance.getServerInstanceName()));
		mProviders.put( provider.getId(), provider );
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Add a task to configure JBoss port bindings
	 * 
	 * @param pServerInstanceName name of server instance to which the port bindings apply
	 * @param pPortBindingsName name of port bindings to be applied when deploying the server instance
	 */
	private void addPortBindingConfigTask(String pServerInstanceName,String pPortBindingsName)
	{
		//create and add to the template task for configuring JBoss port bindings
		Task portBindingTask = new Task( PORT_BINDING_TASK_ID );
		portBindingTask.setClassName( JBossPortBindingsConfigurationTask.class.getCanonicalName() );
		
		//add properties
		portBindingTask.addProperty( new Property("portBindingsName", pPortBindingsName) );
		portBindingTask.addProperty( new Property("serverInstanceName", pServerInstanceName ) );
		// It is stored under PORT_BINDING_TASK_ID, the id the deploy step attaches when a binding
		// name exists.
		mTasks.put( portBindingTask.getId(), portBindingTask );
	}
	
	private void addCreateJBossStartServerScriptsTask( String pTaskId, String pServerInstanceName ) 
	{
		//create and add to the template task for creating start server scripts for JBoss server instance
		Task jbossStartScrptTask = new Task( pTaskId );
		jbossStartScrptTask.setClassName( CreateJBossServerStartScriptTask.class.getCanonicalName() );
		
		//add properties
		jbossStartScrptTask.addProperty( new Property("serverInstanceName", pServerInstanceName ) );
		// The key is the caller's id, which generate's deploy step passes as the class simple
		// name.
		mTasks.put( jbossStartScrptTask.getId(), jbossStartScrptTask );
	}
}
