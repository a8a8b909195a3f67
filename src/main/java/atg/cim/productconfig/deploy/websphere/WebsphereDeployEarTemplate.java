/*
 * Builds the wizard model that deploys a server instance's EAR to WebSphere. generate finds the
 * selected server instance named by the template's "serverInstanceName" property and the node
 * selected in WebsphereTopology. It then adds a deploy step, a RunAssemblerArgumentProvider
 * provider and a template-complete step. The deploy step lists task ids in the order they are
 * added: an optional create-server task, a RunAssembler task that builds the EAR into the
 * session's EAR directory, a WebsphereDeployEarTask, and a protocol.jar copy. Each Task definition
 * is stored in mTasks under the id the step references. The RunAssembler task's args and layerArg
 * values are "${...}" placeholders prefixed with the provider's id, and a status-update step
 * follows the deploy step.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.AppServerPorts;
import atg.cim.model.Module;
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
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;

import java.util.List;

/**
 * Template to deploy a WebSphere Ear file to a WebSphere Server.
 *
 */
public class WebsphereDeployEarTemplate extends Template {
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeployEarTemplate.java#2 $$Change: 651448 $";

    @Override
    public void generate() throws TemplateException {

        // The server instance name comes from the template's own properties and is the key into
        // the selected server instances map.
        String serverInstanceName = (String) getProperty("serverInstanceName");

        ProductSelection productSelection = ProductContext.getProductSelection();

        ServerInstance selectedServerInstance = productSelection.getSelectedServerInstances().get(
                serverInstanceName);

        // An instance that is not selected aborts generation, so no steps, provider or complete
        // step are added.
        if (selectedServerInstance == null)
        {
            throw new TemplateException("Can cannot find Server Instance " + serverInstanceName);
        }
        
        // retrieve the selected node
        String nodeName = WebsphereTopology.getInstance().getSelectedNode().getId();

        // For an instance named "foo" the step id is "fooDeployStep"; the status step later
        // rebuilds this same string, so both must stay in step.
        addDeployToWebsphereStep(selectedServerInstance.getServerInstanceName()+"DeployStep",
                                 selectedServerInstance,
                                 nodeName);

        Provider provider = new Provider();
        // The provider id is the simple class name, which is the same prefix used in the
        // "${RunAssemblerArgumentProvider.args}" and ".layerArg" placeholders. Renaming one
        // without the other breaks the link.
        provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
        provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
        provider.addProperty(new Property("serverInstanceName", selectedServerInstance.getServerInstanceName()));

        // Keyed by id, so a second provider with the same id replaces this one.
        mProviders.put(provider.getId(), provider);

        addTemplateCompleteStep("deployTemplateComplete");
    }

    /**
     * Add a deploy step to deploy a server instance to WebSphere
     * @param pStepId Identifier of step
     * @param pServerInstance The server instane
     * @param pNodeName The node name
     */
    private void addDeployToWebsphereStep(String pStepId,
                                          ServerInstance pServerInstance,
                                          String pNodeName)  {
        // Both early returns in this method add no steps at all, yet generate still registers the
        // provider and the complete step.
        if (pServerInstance.getServerInstanceTypeId() == null) {
            return;
        }

        String title = "Deploy " + pServerInstance.getTitle().getValue() +
        		       " to server on " + AppServer.WEBSPHERE;

        Step deployToWebsphereStep = ModelFactory.getBasicStep(pStepId, title, "");

        // The instance's type supplies the module list handed to RunAssembler.
        ServerInstanceType serverInstanceType = ProductContext.getProductSelection()
                                                              .getServerInstanceTypes()
                                                              .get( pServerInstance.getServerInstanceTypeId() );

        if (serverInstanceType == null) {
            return;
        }

        String taskId;
        
        //Add the create server task if the user requested it
        if (WebsphereUtils.isServerCreationRequested( pServerInstance.getServerInstanceName() )  ) {
            // Task ids are suffixed with the instance's getId value, not its server instance name.
            taskId =  "CreateServerInstanceTask"+pServerInstance.getId();
            addCreateServerInstanceTask(taskId, pServerInstance.getServerInstanceName(), pNodeName);
            deployToWebsphereStep.addTaskId(taskId);
        }

        taskId =  "DeployEarToTempDirectoryTask" + pServerInstance.getId();

        // The args value is a placeholder string, not resolved arguments; it names the provider
        // that generate registers.
        addDeployToTempDirectoryTask(taskId, serverInstanceType.getModifiedModules(),
                                     pServerInstance.getEarFileName(),
                                     pServerInstance.getServerInstanceName(),
                                     "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");

        deployToWebsphereStep.addTaskId(taskId);

        taskId = "DeployEarToWebsphereTask" + pServerInstance.getId();

        addDeployToWebsphereTask(taskId, pServerInstance, pNodeName);

        deployToWebsphereStep.addTaskId(taskId);

        // This id carries no instance suffix, so mTasks holds a single copy-jar task definition
        // under it.
        String protocolJarTaskId = "WebsphereCopyProtocolJarTask";
        addCopyProtocolJarTask(protocolJarTaskId);
        deployToWebsphereStep.addTaskId(protocolJarTaskId);

        // The error step is built from the deploy step's id and attached so that a failure in any
        // of its tasks is reported with this text.
        Step errorStep = WebsphereUtils.getErrorStep(pStepId,
                                                     "Deployment Error.",
                                               "An error has occured during deployment to WebSphere. " +
                                               "Check your WebSphere installation and logs for more details.");
        
        deployToWebsphereStep.setErrorStep(errorStep);

        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWebsphereStep);
        mSteps.add(deployToWebsphereStep);
        
        // The status step's validator runs before navigation with a statusId equal to the deploy
        // step's id.
        Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
        ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
        // This rebuilds the deploy step id from the instance name rather than using pStepId; it
        // equals pStepId only because generate builds the id the same way.
        statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()+"DeployStep"));
        statusStep.addValidator(statusVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
        
        mSteps.add(statusStep);
    }

    /**
     * Add a validator for testing the datasources of an app server instance
     * @param pServerInstanceId
     */
    protected void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
        // The fixed id means that each call replaces the previous entry in mValidators.
        Validator validator = new Validator();
        validator.setId("ValidateServerInstanceDatasourcesValidator");
        validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());

        Property serverInstanceIdProp = new Property();
        serverInstanceIdProp.setName("serverInstanceId");
        // The value is passed as an id, read by DatasourcePropertiesValidator under the name
        // "serverInstanceId".
        serverInstanceIdProp.setStringValue(pServerInstanceId);

        validator.addProperty(serverInstanceIdProp);

        mValidators.put(validator.getId(), validator);
    }


    /**
     * Add a Task to create a server intance on WebSphere
     * @param pTaskId id of Task
     * @param pServerInstanceName server instance name
     * @param pNodeName node name
     */
    private void addCreateServerInstanceTask(String pTaskId, String pServerInstanceName,
                                             String pNodeName) 
    {
        Task task = new Task();
        task.setId(pTaskId);
        // Here WAS properties are added before the instance-specific properties;
        // addDeployToWebsphereTask adds them after.
        task.setLongRunning(true);
        
        task.setClassName(WebsphereCreateServerInstanceTask.class.getCanonicalName());
        
        task = WebsphereUtils.addWASPropertiesToTask(task);

        Property serverInstanceId = new Property();
        // These property names match the setters on WebsphereCreateServerInstanceTask:
        // serverInstanceName, node, httpPort and httpsPort.
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);
        
        Property nodeName = new Property();
        nodeName.setName("node");
        nodeName.setValue(pNodeName);
        task.addProperty(nodeName);
        
        AppServerPorts appServerPorts = AppServerPorts.getInstance();
        // Ports are looked up per app server name and instance name from the AppServerPorts
        // singleton.
        String httpPort = appServerPorts.getHttpPort(AppServer.WEBSPHERE.getName(), pServerInstanceName);
        String httpsPort = appServerPorts.getHttpsPort(AppServer.WEBSPHERE.getName(), pServerInstanceName);
        
        Property httpPortProperty = new Property();
        httpPortProperty.setName("httpPort");
        httpPortProperty.setValue(httpPort);
        task.addProperty(httpPortProperty);
        
        Property httpsPortProperty = new Property();
        httpsPortProperty.setName("httpsPort");
        httpsPortProperty.setValue(httpsPort);
        task.addProperty(httpsPortProperty);

        mTasks.put(pTaskId, task);
    }
    
    /**
     * Add a Task to deploy a server instance to WebSphere
     * @param pTaskId Task identifier
     * @param pServerInstance The server instanc
     * @param pNodeName Node name
     */
    private void addDeployToWebsphereTask(String pTaskId, ServerInstance pServerInstance,
                                          String pNodeName) {
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(WebsphereDeployEarTask.class.getCanonicalName());
        task.setLongRunning(true);

        // These property names match WebsphereDeployEarTask's setters: earFileName,
        // serverInstanceName and node.
        Property propEarFileName = new Property();
        propEarFileName.setName("earFileName");
        propEarFileName.setStringValue(pServerInstance.getEarFileName());
        task.addProperty(propEarFileName);
        
        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstance.getServerInstanceName());
        task.addProperty(serverInstanceId);

        Property nodeName = new Property();
        nodeName.setName("node");
        nodeName.setValue(pNodeName);
        task.addProperty(nodeName);

        // WAS properties are added last here, after the instance-specific properties.
        task = WebsphereUtils.addWASPropertiesToTask(task);

        mTasks.put(pTaskId, task);
    }

    /**
     * Add the task that runs the RunAssembler utility to deploy the ear file to the temp directory
     * @param pTaskId The task id
     * @param pModuleNames The module names
     * @param pEarFileName The ear file name
     * @param pServerInstanceName The server instance name
     * @param pArgs The arguments
     */
    private void addDeployToTempDirectoryTask(String pTaskId,
                                              List<Module> pModuleNames,
                                              String pEarFileName,
                                              String pServerInstanceName,
                                              String pArgs) {
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
        task.setLongRunning(true);

        Property propModuleNames = new Property();
        propModuleNames.setName("moduleNames");
        // Converts Module objects to their names in list order; an empty module list yields an
        // empty array.
        String[] moduleNames = new String[pModuleNames.size()];

        for (int i = 0; i < pModuleNames.size(); i++) {
            moduleNames[i] = pModuleNames.get(i).getName();
        }

        propModuleNames.setValue(moduleNames);
        task.addProperty(propModuleNames);

        Property propAntFile = new Property();
        propAntFile.setName("antFile");

        // The plugin path is joined directly to "ant/cim-ant.xml", so it must already end with a
        // separator. For example, "/opt/cim/" gives "/opt/cim/ant/cim-ant.xml".
        String pathToAntScript = SessionContext.getCimBasePluginPath() +
                                 "ant" + "/" + "cim-ant.xml";

        propAntFile.setStringValue(pathToAntScript);

        task.addProperty(propAntFile);

        Property propEarFileName = new Property();
        propEarFileName.setName("earFileName");
        propEarFileName.setStringValue(pEarFileName);
        task.addProperty(propEarFileName);
        
        Property propServerInstanceName = new Property();
        propServerInstanceName.setName("serverInstanceName");
        propServerInstanceName.setStringValue(pServerInstanceName);
        task.addProperty(propServerInstanceName);

        Property propPath = new Property();
        propPath.setName("path");
        // This is the same directory WebsphereDeployEarTask prefixes to the EAR file name, so the
        // assembled EAR lands where the deploy task reads it.
        propPath.setStringValue(SessionContext.getEarFileDirectory());
        task.addProperty(propPath);

        Property propArgs = new Property();
        propArgs.setName("args");
        propArgs.setStringValue(pArgs);
        task.addProperty(propArgs);

        Property propLayerArgs = new Property();
        propLayerArgs.setName("layerArg");
        // Like args, this is a placeholder named after the provider, not a resolved value.
        propLayerArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg}");
        task.addProperty(propLayerArgs);

        mTasks.put(pTaskId, task);
    }
    
    /**
     * Add a Task to copy the protocol.jar file into the app server's lib directory.
     * @param pTaskId The task id to use.
     */
    private void addCopyProtocolJarTask(String pTaskId) {
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(CopyFileTask.class.getCanonicalName());
        task.setLongRunning(true);

        Property srcFilePath = new Property();
        srcFilePath.setName("srcFilePath");
        // The source jar is read from the DAS/lib folder under the Dynamo root.
        srcFilePath.setValue(SessionContext.getDynamoRoot() + "/DAS/lib/protocol.jar");
        task.addProperty(srcFilePath);
        
        Property destFilePath = new Property();
        destFilePath.setName("targetFilePath");
        // The destination is the lib folder under the app server selection's "path" property.
        destFilePath.setValue(ProductContext.getAppServerSelection().getProps().getProperty("path") + "/lib/protocol.jar");
        task.addProperty(destFilePath);
        
        // The task is registered under task.getId(), which equals pTaskId as set above.
        mTasks.put(task.getId(), task);
    }
}
