package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.appserver.AppServer;

import java.util.Hashtable;

/**
 * The OfflineDeploymentChoiceTemplate is a template that allows a user to deploy its app (.ear files) on an WebLogic in offline version
 * 
 * 
 */
public class OfflineDeploymentChoiceTemplate extends WeblogicDeploymentChoiceTemplate
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineDeploymentChoiceTemplate.java#2 $$Change: 651448 $";

  public OfflineDeploymentChoiceTemplate()
  {
    super();
  }

  /**
   * @see atg.cim.productconfig.deploy.weblogic.WeblogicDeploymentChoiceTemplate#addAdditionalStepsToTemplate(atg.cim.model.ServerInstance)
   */
  @Override
  public void addAdditionalStepsToTemplate(ServerInstance pServerInstance)
  {
    // At the moment, no additional steps here
  }

  /**
   * Adds the steps to create the Weblogic server, deploy to it and create its start script.
   * 
   * @param pStepId
   *          id of the step to create
   * @param pServerInstance
   *          the server instance that we are going to to deploy as
   */
  @Override
  protected void addDeployToWeblogicStep(String pStepId, ServerInstance pServerInstance)
  {

    // Without a type id nothing is added at all, not even the server creation task.
    if (pServerInstance.getServerInstanceTypeId() == null)
      return;

    String title = "Deploy " + pServerInstance.getTitle().getValue() + " to " + AppServer.WEBLOGIC_OFFLINE;

    String detail = "";

    Step deployToWeblogicStep = ModelFactory.getBasicStep(pStepId, title, detail);

    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = ProductContext.getProductSelection().getServerInstanceTypes();
    ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());

    // Lookup information for creating the Weblogic server
    AppServerPorts appServerPorts = AppServerPorts.getInstance();
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    // We need to always create a server.
    String httpPort = appServerPorts.getHttpPort(appServerSelection.getType().getName(), pServerInstance.getServerInstanceName());
    String httpsPort = appServerPorts.getHttpsPort(appServerSelection.getType().getName(), pServerInstance.getServerInstanceName());

    // Add task that create Weblogic server
    String createServerInstanceTaskId = "CreateServerInstanceTask" + pServerInstance.getId();
    addCreateServerInstanceOnWeblogicTask(createServerInstanceTaskId, pServerInstance.getServerInstanceName(), httpPort, httpsPort,
        appServerSelection);
    deployToWeblogicStep.addTaskId(createServerInstanceTaskId);

    if (serverInstanceType == null) {
      // In this case an error was presented to the user when he created the server instance. We have added the server instance to CIM,
      // but it doesn't make sense to deploy to WebLogic since no WebLogic files were specified.
      return;
    }

    // add the task to deploy application (.ear files) to WebLogic's autodeploy directory in offline mode
    String taskId = "DeployEarToWeblogicTask" + pServerInstance.getId();

    // domainPath is concatenated directly, so it must end with a separator, e.g.
    // "/wl/domains/base/" gives "/wl/domains/base/autodeploy/".
    String deploymentDirectory = appServerSelection.getProps().getProperty("domainPath") + "autodeploy" + "/";

    addDeployToDirectoryTask(taskId, serverInstanceType.getModifiedModules(), pServerInstance.getServerInstanceName(),
        deploymentDirectory);
    deployToWeblogicStep.addTaskId(taskId);

    // add the launch script, this script will be use later for launching the server
    // so we are sure that the environment is properly configured for this server
    addCreateWeblogicStartScript(CreateWeblogicServerStartScriptTask.class.getSimpleName(), pServerInstance.getServerInstanceName());
    deployToWeblogicStep.addTaskId(CreateWeblogicServerStartScriptTask.class.getSimpleName());

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWeblogicStep);

    // add an error step to present the error message
    // return to the deployment menu on the <D> key
    Step errorStep = ModelFactory.getBasicStep("errorStep", "Offline Deployment Failed", "${error.message}");
    ModelFactory.addTemplateCompleteNavOpt(errorStep, "Deploy Menu", 'D', false, null);
    deployToWeblogicStep.setErrorStep(errorStep);

    mSteps.add(deployToWeblogicStep);

    // Status Update Step
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // For instance "myServer" the status id is "myServerDeployStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()
        + "DeployStep"));
    statusStep.addValidator(statusVal);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }

  /**
   * Adds a long running task that creates the Weblogic server instance with the given ports.
   */
  void addCreateServerInstanceOnWeblogicTask(String pTaskId, String pServerInstanceName, String pHttpPort, String pHttpsPort,
      AppServerSelection pAppServerSelection)
  {
    Task task = new Task();
    task.setId(pTaskId);
    // Marked long running because OfflineCreateServerInstanceTask runs an Ant target to create the
    // server.
    task.setLongRunning(true);
    task.setClassName(OfflineCreateServerInstanceTask.class.getCanonicalName());

    Property domainPath = new Property();
    // These property names match the setters of OfflineCreateServerInstanceTask. Its canExecute
    // rejects a blank value for any of these five. The selection's "path" property supplies
    // beaHomePath.
    domainPath.setName("domainPath");
    domainPath.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
    task.addProperty(domainPath);

    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(beaHomePath);

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    Property httpPort = new Property();
    httpPort.setName("httpPort");
    httpPort.setValue(pHttpPort);
    task.addProperty(httpPort);

    Property httpsPort = new Property();
    httpsPort.setName("httpsPort");
    httpsPort.setValue(pHttpsPort);
    task.addProperty(httpsPort);

    mTasks.put(pTaskId, task);
  }

  /**
   * Adds a step that checks the datasources of the server instance and a template step running
   * {@link OfflineRegisterDatasourceTemplate} to register them on weblogic.
   * 
   * @param pSelectedServerInstance
   */
  @Override
  protected void addWeblogicRegisterDatasourcesChoicesTemplateStep(ServerInstance pSelectedServerInstance)
  {
    // Note: This conditional step must be used so that the template step won't be executed if there are
    // no named datasources.
    Step weblogicRegisterDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
        "Register Datasources on Weblogic", "");
    addServerInstanceDatasourcesValidator(weblogicRegisterDatasourceCheckStep);
    mSteps.add(weblogicRegisterDatasourceCheckStep);

    // The id is the check step's id with "register" appended, giving
    // "RegisterDatasourceChoiceTemplateStepregister".
    Step weblogicRegisterDatasourcesTemplateStep = ModelFactory.getTemplateStep("RegisterDatasourceChoiceTemplateStep" + "register",
        OfflineRegisterDatasourceTemplate.class.getCanonicalName(), null);
    weblogicRegisterDatasourcesTemplateStep.addProperty(new Property("serverInstanceName", pSelectedServerInstance
        .getServerInstanceName()));
    mSteps.add(weblogicRegisterDatasourcesTemplateStep);
  }

  /**
   * Creates the deployment menu detail showing the current runAssembler arguments
   */
  @Override
  protected String getChoiceDetail()
  {
    String detail = "Current runAssembler arguments : " + "\n\n";
    // This adds the literal placeholder "${RunAssemblerArgumentProvider.argsForDisplay}" to the
    // detail, not the arguments themselves.
    detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";

    return detail;
  }

  /**
   * @return the deployment menu title
   */
  @Override
  protected String getChoiceTitle()
  {
    return "Weblogic Offline Mode Deployment Menu";
  }
}
