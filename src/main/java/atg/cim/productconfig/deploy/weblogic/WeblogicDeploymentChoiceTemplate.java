package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.Command;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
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
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.worker.TemplateException;

import java.util.List;

/**
 * 
 * Abstract base class for the Weblogic Deployment Options Templates. It builds the Weblogic deploy choice step
 * and the steps that return to it after each deployment option.
 * 
 */
public abstract class WeblogicDeploymentChoiceTemplate
  extends DeploymentChoiceTemplate
{
  /** Class version string * */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/"
                                       + "weblogic/WeblogicDeploymentChoiceTemplate.java#2 $$Change: 651448 $";

  /**
   * Each option's steps are followed by a return step that jumps back to the choice card, so
   * finishing one option never runs into the next option's steps.
   */
  @Override
  public void generate()
    throws TemplateException
  {
    // Base class steps are generated before any Weblogic steps are appended.
    super.generate();

    // Create the Weblogic Choice card
    addWeblogicChoiceStep(getServerInstance());

    // Create the Deploy to Weblogic card
    addDeployToWeblogicStep(getServerInstanceName() + "DeployStep", getServerInstance());

    // Return back to main deployment Choice card
    addReturnToWeblogicChoiceStep("deploymentcomplete");

    // Apply App Assembly Options
    addAppAssemblyOptionsTemplateSteps(getServerInstance().getId());
    addReturnToWeblogicChoiceStep("appassemblyoptionscomplete");

    // Register the datasources
    addWeblogicRegisterDatasourcesChoicesTemplateStep(getServerInstance());
    addReturnToWeblogicChoiceStep("registerdatasoucecomplete");

    // Add Database Driver to Weblogic CLASSPATH
    addDatabaseDriverClasspathTemplateStep(getServerInstance());
    addReturnToWeblogicChoiceStep("databasedriverclasspathcomplete");
    
    // Add an additional steps to the template. (Sub-classes to implement)
    addAdditionalStepsToTemplate(getServerInstance());

    // Add Post Deployment Options
    addPostDeploymentOptionsStep(getServerInstance());

    // Return to Weblogic Choices after Post Deployment Options
    addReturnToWeblogicChoiceStep("postDeployComplete");

  }

  /**
   * 
   * This method adds the Weblogic Choices Step card to the template.
   */
  protected void addWeblogicChoiceStep(ServerInstance pSelectedServerInstance)
  {
    String title = getChoiceTitle();
    String detail = getChoiceDetail();

    // The instance's type id must be registered in the product selection; its modified modules
    // make up the list shown on the card.
    ServerInstanceType siType = ProductContext.getProductSelection().getServerInstanceTypes()
                                                                   .get(pSelectedServerInstance.getServerInstanceTypeId());

    StringBuilder moduleList = new StringBuilder();

    // Names are joined with single spaces and a trailing space; modules A and B give "A B ".
    for (Module module : siType.getModifiedModules())
    {
      moduleList.append(module.getName());
      moduleList.append(" ");
    }

    detail = detail + "\n\n\nTop Level Module List: ";
    detail = detail + "\n\n" + moduleList.toString();

    // "WeblogicDeployChoiceStep" is the target of every return step, the datasource Continue
    // option and WeblogicOverwriteNavOptProvider's "No" option, so renaming it means changing all
    // of them.
    Step choiceStep = ModelFactory.getBasicStep("WeblogicDeployChoiceStep", title, detail);

    // The card's options are built at runtime by DeployNavOptProvider from the server instance and
    // the app server type name.
    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
    navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
    navOptProv.addProperty(new Property("appServerType", ProductContext.getAppServerSelection().getType().getName()));
    choiceStep.setNavigationOptionProvider(navOptProv);
    mSteps.add(choiceStep);

    // The provider id is the class's simple name, which is also the prefix of the ${...args} and
    // ${...layerArg} references in addDeployToDirectoryTask, so the two must stay the same. A
    // later put with the same id replaces this provider.
    Provider provider = new Provider();
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
    provider.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName()));
    mProviders.put(provider.getId(), provider);
    
  }

  
  /**
   * Add the Deploy card for Weblogic
   * @param pStepId - The Card's step id
   * @param pServerInstance - The ServerInstance that holds the informaiton that you want to deploy
   */
  protected abstract void addDeployToWeblogicStep(String pStepId, ServerInstance pServerInstance);

  /**
   * Add the Datasource Registration choices to the Template. Implemented by the sub-classes.
   * @param pServerInstance - The ServerInstance that holds the datasource information.
   */
  protected abstract void addWeblogicRegisterDatasourcesChoicesTemplateStep(ServerInstance pServerInstance);

  /**
   * Add any additional steps to the Template. This is a hook that any implementation can fill
   * as they see fit.
   * @param pServerInstance - The ServerInstance the template is working on.
   */
  protected abstract void addAdditionalStepsToTemplate(ServerInstance pServerInstance);

  /**
   * Retrieves the Deployment Choice Title
   * @return the choice title
   */
  protected abstract String getChoiceTitle();

  /**
   * Retrieves the Deployment Choice Detail Text
   * @return the choice detail text
   */
  protected abstract String getChoiceDetail();

  
  /**
   * 
   * This method adds a RunAssemblerExecutorTask that assembles a set of modules into a directory
   */
  protected void addDeployToDirectoryTask(String pTaskId, List<Module> pModuleNames, String pServerInstanceName, String pDeploymentPath)
  {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
    task.setLongRunning(true);

    Property propModuleNames = new Property();
    propModuleNames.setName("moduleNames");
    // Names are copied in list order; an empty list gives an empty array.
    String[] moduleNames = new String[pModuleNames.size()];

    for (int i = 0; i < pModuleNames.size(); i++)
    {
      moduleNames[i] = pModuleNames.get(i).getName();
    }

    propModuleNames.setValue(moduleNames);
    task.addProperty(propModuleNames);

    Property propAntFile = new Property();
    propAntFile.setName("antFile");
    // The plugin path is joined without a separator, so it must already end with one.
    String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml";
    propAntFile.setStringValue(pathToAntScript);
    task.addProperty(propAntFile);

    Property propEarFileName = new Property();
    propEarFileName.setName("earFileName");
    // The ear name is left as a reference that is resolved later; instance "prod" gives
    // "${ServerInstance[prod].earFileName}".
    propEarFileName.setStringValue("${ServerInstance[" + pServerInstanceName + "]" + ".earFileName}");
    task.addProperty(propEarFileName);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(pServerInstanceName);
    task.addProperty(propServerInstanceName);

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pDeploymentPath);
    task.addProperty(propPath);

    Property propArgs = new Property();
    propArgs.setName("args");
    propArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args" + "}");
    task.addProperty(propArgs);
    
    Property propLayerArgs = new Property();
    propLayerArgs.setName("layerArg");
    propLayerArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg" + "}");
    task.addProperty(propLayerArgs);
    
    
    // A second task with the same id replaces this one.
    mTasks.put(pTaskId, task);
  }

  /**
   * This Method adds a No-Op step that is always true and goes back to the main Weblogic Template Choice Step
   */
  protected void addReturnToWeblogicChoiceStep(String pStepId)
  {
    // Title and detail are empty because the step only redirects to the choice card.
    Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");
    ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, "WeblogicDeployChoiceStep");
    mSteps.add(returnToChoiceStep);
  }

  /**
   * Add ServerInstance Datasources Validator to the passed in step
   * @param pStep - The step that you want to add the Datasource validator to.
   */
  protected void addServerInstanceDatasourcesValidator(Step pStep)
  {
    
    
    // Validates the datasource properties of this template's ServerInstance
    Validator validator = new Validator();
    // The same id is used to register the validator, fetch it back into the holder and build the
    // ${...message} reference, so all four strings must match.
    validator.setId("ValidateServerInstanceDatasourcesValidator");
    validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceId");
    // The validator checks this template's own server instance, not one tied to pStep.
    serverInstanceIdProp.setStringValue(getServerInstance().getId());
    validator.addProperty(serverInstanceIdProp);
    mValidators.put(validator.getId(), validator);

    ValidatorHolder datasourceValidator = new ValidatorHolder();
    datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
    datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
    // Runs before navigation: on pass it moves to the next step, on failure it shows the
    // validator's message.
    datasourceValidator.setPhase("PRENAVIGATION");

    Command ifTrueCmd = new Command("NEXT_STEP");
    Command ifFalseCmd = new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}");
    datasourceValidator.addOnPassCommand(ifTrueCmd);
    datasourceValidator.addOnFailCommand(ifFalseCmd);

    ModelFactory.addGotoStepNavOpt(pStep, "complete", "Continue", 'C', true, "WeblogicDeployChoiceStep");
    pStep.addValidator(datasourceValidator);
  }

  /**
   * Add the Database Driver Classpath Template Step to the template
   * @param pServerInstance -the ServerInstance we are working on.
   */
  private void addDatabaseDriverClasspathTemplateStep(ServerInstance pServerInstance)
  {
    Step databaseDriverClasspathTemplateStep = ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep",
                                                                            DatabaseDriverClasspathTemplate.class.getCanonicalName(), null);
     // The nested template finds its server instance through this name.
     databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName",
                                                                  pServerInstance.getServerInstanceName()));
     mSteps.add(databaseDriverClasspathTemplateStep);
   
  }
  
  
  /**
   * 
   * This method adds the task that creates the Weblogic server start script
   */
  protected void addCreateWeblogicStartScript(String pTaskId, String pServerInstanceName)
  {

    // The task is stored under its own id, so reusing an id replaces the earlier start-script
    // task.
    Task weblogicStartScrptTask = new Task(pTaskId);
    weblogicStartScrptTask.setClassName(CreateWeblogicServerStartScriptTask.class.getCanonicalName());
    weblogicStartScrptTask.addProperty(new Property("serverInstanceName", pServerInstanceName));
    mTasks.put(weblogicStartScrptTask.getId(), weblogicStartScrptTask);
  }

}
