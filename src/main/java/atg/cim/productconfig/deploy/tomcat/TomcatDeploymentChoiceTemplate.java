package atg.cim.productconfig.deploy.tomcat;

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
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.productconfig.serverinstance.tomcat.CreateTomcatServerStartScriptTask;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * <p>
 * This template generates the steps responsible for the Tomcat deployment. It
 * uses the {@link DeployToTomcatTask} to perform the deployment.
 */
public class TomcatDeploymentChoiceTemplate extends DeploymentChoiceTemplate {
  /**
   * CLASS_VERSION keeps track of the current version of this file when it was checked into
   * Perforce.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatDeploymentChoiceTemplate.java#2 $$Change: 651448 $";

  /**
   * Every return step and the datasource "Continue" option jump to this id, so renaming it breaks
   * the way back to the menu.
   */
  private static final String TOMCAT_MENU_STEP_ID = "TomcatMenuStep";

  /**
   * Prefix only; the server instance id is appended to form the key under which the deploy task is
   * stored in mTasks.
   */
  private static final String DEPLOYTOTOMCAT_TASKID = "DeployToTomcatTask";

  /**
   * Creates the steps to deploy to the Tomcat's server instance chosen by the user.
   * 
   * @throws TemplateException if serverInstanceName is null or blank, or the server instance
   *           cannot be found.
   */
  @Override
  public void generate() throws TemplateException {
    // Steps are added in order. Each section ends with a return step that jumps back to the menu,
    // so the sections are reached from the menu rather than by running straight through.
    String serverInstanceName = (String) getProperty("serverInstanceName");

    // If the server instance name is not specified, then we cannot continue with the deployment.
    if (Util.isNullOrBlank(serverInstanceName)) {
      throw new TemplateException("ServerInstanceName cannot be null");
    }
    // get the server instance using the specified server instance name.
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance =
      productSelection.getSelectedServerInstances().get(serverInstanceName);
    if (serverInstance == null) {
      throw new TemplateException("Could not find Server Instance " + serverInstanceName);
    }
    // add a step to display the menu options to the user.
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    addTomcatChoiceStep(serverInstance, appServerSelection, productSelection);
    // Placed directly after the menu step, ahead of every section.
    addTemplateCompleteStep("afterappserverselection");
    
    // add the step to setup run assembler command.
    addAppAssemblyOptionsTemplateSteps(serverInstance.getId());
    // upon returning, displays the menu options to the user.
    addReturnToTomcatChoiceStep("appassemblyoptionscomplete");
    // add the deploy the Tomcat step.
    addDeployToTomcatStep(appServerSelection, productSelection,
                          serverInstance.getServerInstanceName() + "DeployStep", serverInstance);
    // upon returning, displays the menu options to the user.
    addReturnToTomcatChoiceStep("deploycomplete");

    // add the step to register datasources with Tomcat.
    addTomcatRegisterDatasourcesChoicesTemplateStep(serverInstance.getServerInstanceName());
    // upon returning, displays the menu options to the user.
    addReturnToTomcatChoiceStep("registerdatasoucecomplete");
    // add the database driver classpath step.
    addDatabaseDriverClasspathTemplateStep(serverInstance.getServerInstanceName());
    // upon returning, displays the menu options to the user.
    addReturnToTomcatChoiceStep("databasedriverclasspathcomplete");

    // add the post deployment options step.
    addPostDeploymentOptionsStep(serverInstance);
    // upon returning, displays the menu options to the user.
    addReturnToTomcatChoiceStep("postDeployComplete");
  }

  /**
   * Add the step to display the menu options that allows users to deploy the server instance, and
   * register datasources.
   * 
   * @param pSelectedServerInstance contains the current information about the selected
   *          server instance.
   * @param pAppServerSelection the chosen application server.
   * @param pProductSelection the selected product information.
   */
  private void addTomcatChoiceStep(ServerInstance pSelectedServerInstance,
                                   AppServerSelection pAppServerSelection,
                                   ProductSelection pProductSelection) {

    // The detail carries a ${RunAssemblerArgumentProvider.argsForDisplay} placeholder that is
    // filled in by the provider registered at the end of this method under the same id.
    String title = "Tomcat Deployment Menu";

    //Display the current runAssembler arguments to be used for deployment.
    String detail = "Current runAssembler arguments : \n\n" ;

    //Placeholder value to be replaced by the provider.
    detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";

    //Display to the user exactly what will be deployed.
    ServerInstanceType siType =
      pProductSelection.getServerInstanceTypes().get(pSelectedServerInstance
                                                       .getServerInstanceTypeId());
    // Each name is followed by a space, e.g. modules A and B give "A B ". With no modified
    // modules, the list line is empty.
    StringBuilder moduleList = new StringBuilder();
    for (Module module : siType.getModifiedModules()) {
      moduleList.append(module.getName());
      moduleList.append(" ");
    }
    detail += "\n\n\nTop Level Module List: ";
    detail += "\n\n" + moduleList.toString();

    Step choiceStep = ModelFactory.getBasicStep(TOMCAT_MENU_STEP_ID, title, detail);

    // The menu entries are built by DeployNavOptProvider from the selected instance and the app
    // server type name.
    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
    navOptProv.addProperty(new Property("serverInstance",
                                        pSelectedServerInstance));
    navOptProv.addProperty(new Property("appServerType",
                                        pAppServerSelection.getType().getName()));

    choiceStep.setNavigationOptionProvider(navOptProv);
    mSteps.add(choiceStep);

    // The id must be the simple class name, because every ${RunAssemblerArgumentProvider...}
    // placeholder in this template resolves by that prefix. Calling this again replaces the entry
    // in mProviders.
    Provider provider = new Provider();
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
    provider.addProperty(new Property("serverInstanceName",
                                      pSelectedServerInstance.getServerInstanceName()));
    mProviders.put(provider.getId(), provider);
  }

  /**
   * Creates a step that always passes and goes to the Tomcat choice menu.
   * 
   * @param pStepId the step id.
   */
  private void addReturnToTomcatChoiceStep(String pStepId) {
    // Empty title and detail: the always-true pre-step validator jumps straight to the menu. The
    // id only marks where a finished section returns.
    Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");
    ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, TOMCAT_MENU_STEP_ID);
    mSteps.add(returnToChoiceStep);
  }

  /**
   * Deploys to Tomcat server instance. It creates a CreateTomcatServerStartScriptTask, and a
   * DeployToTomcatTask to do the actual deployment.
   * 
   * @param pAppServerSelection the chosen application server.
   * @param pProductSelection the selected product information.
   * @param pStepId the unique step id.
   * @param pServerInstance the selected server instance information.
   * @throws TemplateException if the server instance type id is null or the server instance type
   *           cannot be found.
   */
  private void addDeployToTomcatStep(AppServerSelection pAppServerSelection,
                                     ProductSelection pProductSelection, String pStepId,
                                     ServerInstance pServerInstance) throws TemplateException {
    if (pServerInstance.getServerInstanceTypeId() == null) {
      throw new TemplateException("ServerInstanceType Id can not be null.");
    }
    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl =
      pProductSelection.getServerInstanceTypes();
    ServerInstanceType serverInstanceType =
      serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());

    if (serverInstanceType == null) {
      throw new TemplateException("Could not find Server Instance Type " +
                                  pServerInstance.getServerInstanceTypeId());
    }
    String title =
      "Deploy " + pServerInstance.getTitle().getValue() + " to " + AppServer.TOMCAT;
    // The path property is joined to "atgbases" with no separator, so it must end with one. For
    // example, "/opt/tomcat/" and instance "atg1" give "/opt/tomcat/atgbases/atg1".
    String detail =
      "Deploying to \n" + pAppServerSelection.getProps()
        .getProperty("path") + "atgbases" + "/" +
        pServerInstance.getServerInstanceName();
    Step deployToTomcatStep =
      ModelFactory.getBasicStep(pStepId, title, detail);

    //Create and add the CreateTomcatServerStartScriptTask to the step.
    addCreateTomcatStartServerScriptsTask(CreateTomcatServerStartScriptTask.class.getSimpleName(),
                                          pServerInstance.getServerInstanceName());
    // Listed before the deploy task id, so the start-script task comes first in this step's task
    // list.
    deployToTomcatStep.addTaskId(CreateTomcatServerStartScriptTask.class.getSimpleName());

    //Create and add the DeployToTomcatTask to the step.
    String taskId = DEPLOYTOTOMCAT_TASKID + pServerInstance.getId();
    // args and layerArg are passed as unresolved placeholders, left for
    // RunAssemblerArgumentProvider to fill in.
    addDeployToTomcatTask(
      pAppServerSelection.getProps().getProperty("path"),
      taskId,
      serverInstanceType
        .getModifiedModules(),
      pServerInstance,
      "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}",
      "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg}");
    deployToTomcatStep.addTaskId(taskId);
  
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToTomcatStep);
    mSteps.add(deployToTomcatStep);
    // statusId must equal the deploy step id that generate passes in (instance name +
    // "DeployStep"). If either changes, the status update no longer matches the step.
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal =
      ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance
                                                 .getServerInstanceName()
      + "DeployStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }

  /**
   * Creates the DeployToTomcatTask and sets it properties.
   * 
   * @param pTomcatHomePath the chosen tomcat home path.
   * @param pTaskId the task id.
   * @param pModuleNames the list of modules to deploy.
   * @param pServerInstance the selected server instance information.
   * @param pArgs the build arguments and assembly options.
   * @param pLayerArgs the layer arguments.
   */
  private void addDeployToTomcatTask(String pTomcatHomePath, String pTaskId,
                                     List<Module> pModuleNames, ServerInstance pServerInstance,
                                     String pArgs, String pLayerArgs) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(DeployToTomcatTask.class.getCanonicalName());
    // Marked long-running because it runs the assembly and deployment.
    task.setLongRunning(true);

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pTomcatHomePath);
    task.addProperty(propPath);

    Property propModuleNames = new Property();
    propModuleNames.setName("moduleNames");

    // Names keep the module list order. An empty list gives an empty array.
    String[] moduleNames = new String[pModuleNames.size()];
    for (int i = 0; i < pModuleNames.size(); i++) {
      moduleNames[i] = pModuleNames.get(i).getName();
    }
    propModuleNames.setValue(moduleNames);
    task.addProperty(propModuleNames);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(pServerInstance.getServerInstanceName());
    task.addProperty(propServerInstanceName);

    Property propArgs = new Property();
    propArgs.setName("args");
    propArgs.setStringValue(pArgs);
    task.addProperty(propArgs);

    Property propLayerArg = new Property();
    propLayerArg.setName("layerArg");
    propLayerArg.setStringValue(pLayerArgs);
    task.addProperty(propLayerArg);
    // Keyed by task id; the same id replaces the earlier task.
    mTasks.put(pTaskId, task);

  }

  /**
   * Adds a task to create Tomcat server start scripts.
   * 
   * @param pTaskId the task id.
   * @param pServerInstanceName the server instance name.
   */
  private void addCreateTomcatStartServerScriptsTask(String pTaskId, String pServerInstanceName) {
    Task tomcatStartScrptTask = new Task(pTaskId);
    tomcatStartScrptTask.setClassName(CreateTomcatServerStartScriptTask.class.getCanonicalName());
    tomcatStartScrptTask.addProperty(new Property(
      "serverInstanceName", pServerInstanceName));
    mTasks.put(tomcatStartScrptTask.getId(), tomcatStartScrptTask);
  }

  /**
   * This method would add the required steps for registering datasources with the specified
   * Tomcat server instance.
   * 
   * @param pServerInstanceName the server instance name.
   */
  private void addTomcatRegisterDatasourcesChoicesTemplateStep(String pServerInstanceName) {
    // This check step comes first. Its validator decides whether the flow goes on to the template
    // step added after it.
    Step tomcatRegisterDatasourceCheckStep =
      ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
                                "Register Datasources on Tomcat", "");

    Step tomcatRegisterDatasourcesChoiceTemplateStep =
      ModelFactory.getTemplateStep("RegisterDatasourceChoiceTemplateStep",
                                   TomcatRegisterDatasourceChoiceTemplate.class.getCanonicalName(),
                                   null);
    tomcatRegisterDatasourcesChoiceTemplateStep.addProperty(new Property(
      "serverInstanceName", pServerInstanceName));

    // add ValidatorHolder
    String servInstId =
      ProductContext.getProductSelection().getSelectedServerInstances().get(pServerInstanceName)
        .getId();
    // Must run before the lookup below, because the holder fetches the validator from mValidators
    // by this id.
    addServerInstanceDatasourcesValidator(servInstId);
    ValidatorHolder datasourceValidator = new ValidatorHolder();
    datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
    datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
    datasourceValidator.setPhase("PRENAVIGATION");

    // On pass, the flow goes to the next step in sequence, which is the register template step.
    Command ifTrueCmd =
      new Command("NEXT_STEP");
    // On fail, the validator's message is shown through its id-prefixed placeholder.
    Command ifFalseCmd =
      new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}");
    datasourceValidator.addOnPassCommand(ifTrueCmd);
    datasourceValidator.addOnFailCommand(ifFalseCmd);
    tomcatRegisterDatasourceCheckStep.addValidator(datasourceValidator);

    // add GOTO navopt
    ModelFactory.addGotoStepNavOpt(tomcatRegisterDatasourceCheckStep, "complete", "Continue", 'C',
                                   true, TOMCAT_MENU_STEP_ID);

    // Order matters: NEXT_STEP from the check step must land on the template step.
    mSteps.add(tomcatRegisterDatasourceCheckStep);
    mSteps.add(tomcatRegisterDatasourcesChoiceTemplateStep);
  }

  /**
   * This method would add the database driver classpath template step for the specified server
   * instance.
   * 
   * @param pServerInstanceName the server instance name.
   */
  private void addDatabaseDriverClasspathTemplateStep(String pServerInstanceName) {
    Step databaseDriverClasspathTemplateStep =
      ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep",
                                   DatabaseDriverClasspathTemplate.class.getCanonicalName(), null);
    databaseDriverClasspathTemplateStep.addProperty(new Property(
      "serverInstanceName", pServerInstanceName));
    mSteps.add(databaseDriverClasspathTemplateStep);
  }

  /**
   * Registers a validator that checks the datasources of the given server instance.
   * 
   * @param pServerInstanceId the server instance id.
   */
  private void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
    Validator validator = new Validator();
    validator.setId("ValidateServerInstanceDatasourcesValidator");
    validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceId");
    serverInstanceIdProp.setStringValue(pServerInstanceId);
    validator.addProperty(serverInstanceIdProp);
    // Keyed by a fixed id, so each call replaces the previous validator.
    mValidators.put(validator.getId(), validator);
  }
}
