/*
 * Builds the steps and tasks that let the user pick an existing WebSphere server, or name a new
 * one, for the server instance given by the serverInstanceName property. The first step gets a
 * WebsphereServerNavOptProvider set up with that instance name; its options jump to a step named
 * server name plus storeStep, or to nameServerStep, and generate creates exactly those steps. Each
 * of those steps lists one WebsphereServerSelectionTask, which writes the chosen server name onto
 * the instance. Step names here and those built by the provider must stay in sync.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class WebsphereServerSelectionTemplate extends Template {

    /**
     * Prefix for the new-server naming task id, giving nameTaskWasServerTaskId.
     */
    private final static String TASK_NAME_PREFIX = "nameTask";

    /**
     * The version for this class
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerSelectionTemplate.java#2 $$Change: 651448 $";

    /**
     * Generate pages for Websphere server selection.
     * 
     * @throws TemplateException
     *             if there are creating the command or tasks
     */
    public void generate() throws TemplateException {
        String serverInstanceName = (String) getProperty("serverInstanceName");
        // A blank name fails before any step is added.
        if (Util.isNullOrBlank(serverInstanceName)) {
            throw new TemplateException("Server Instance Name can not be null");

        }
        Step serverSelectionStep = ModelFactory.getBasicStep("WebsphereServerSelectionStep",
                "Select WebSphere server to use", "");

        mSteps.add(serverSelectionStep);

        Property selectedName = new Property();
        selectedName.setName("serverInstanceName");
        selectedName.setValue(serverInstanceName);

        // The provider is named by class; its serverInstanceName property is the instance it looks
        // up to mark the current server as the default option.
        NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
        navOpProvider.setClassName(WebsphereServerNavOptProvider.class.getCanonicalName());
        navOpProvider.addProperty(selectedName);

        serverSelectionStep.setNavigationOptionProvider(navOpProvider);

        // One store step per existing WebSphere server.
        for (String serverName : WebsphereUtils.getWasServerInstanceNames()) {
            // The step id must equal the GOTO_STEP target the provider builds for this server,
            // e.g. server1 gives server1storeStep.
            Step storeStep = ModelFactory
                    .getBasicStep(serverName + WebsphereServerNavOptProvider.STORE_STEP, "", "");

            // The task id built inside addServerSelectionTask is rebuilt here by hand; both must
            // read server name plus WasServerTaskId.
            addServerSelectionTask(serverName, serverInstanceName);
            storeStep.addTaskId(serverName + "WasServerTaskId");
            ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);
            mSteps.add(storeStep);
            // Called once per server, so a template complete step follows each store step in
            // mSteps.
            addTemplateCompleteStep("ServerSelectioncomplete");
        }

        // Handle view for creation of new Server
        Step serverCreationStep = ModelFactory
                .getBasicStep(WebsphereServerNavOptProvider.NAME_SERVER_STEP, "", "");
        String taskId = TASK_NAME_PREFIX + "WasServerTaskId";

        // The naming task also runs WebsphereServerSelectionTask, so a typed name is stored on the
        // instance the same way as a picked one.
        addNameForServerTask(taskId, serverInstanceName);

        serverCreationStep.addTaskId(taskId);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverCreationStep);
        mSteps.add(serverCreationStep);
        // Closes the creation branch; when there are no existing servers, this is the only
        // complete step added.
        addTemplateCompleteStep("ServerSelectioncomplete");

    }

    /**
     * Add the server selection task to the tasks.
     * 
     * @param pServerName
     *            the server name
     * @param pServerInstanceName
     *            the server instance name
     */
    private void addServerSelectionTask(String pServerName, String pServerInstanceName) {

        Task task = new Task();
        task.setId(pServerName + "WasServerTaskId");
        task.setClassName(WebsphereServerSelectionTask.class.getCanonicalName());

        Property serverName = new Property();
        serverName.setName("server");
        serverName.setStringValue(pServerName);
        task.addProperty(serverName);

        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setStringValue(pServerInstanceName);
        task.addProperty(serverInstanceId);

        // Keyed by the id set above, which must match the id the caller adds to the store step.
        mTasks.put(task.getId(), task);

    }

    /**
     * Add the Name For Server Task.
     * 
     * @param pTaskId
     *            the taskId for the task
     * @param pServerInstanceName
     *            the server instance name
     */
    private void addNameForServerTask(String pTaskId, String pServerInstanceName) {

        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(WebsphereServerSelectionTask.class.getCanonicalName());

        Property propServerInstanceId = new Property();
        propServerInstanceId.setName("serverInstanceName");
        propServerInstanceId.setStringValue(pServerInstanceName);
        task.addProperty(propServerInstanceId);

        Property serverProp = new Property();
        serverProp.setName("server");
        // The instance name is the default value, shown with a text input labelled to ask for a
        // WebSphere server name.
        serverProp.setStringValue(pServerInstanceName);
        Input input = new Input();
        input.setRawType("text");
        Label label = new Label();
        label.setValue("Enter Name For Websphere Server: ");
        input.setDisplayLabel(label);

        serverProp.setInput(input);
        task.addProperty(serverProp);

        mTasks.put(task.getId(), task);
    }

}
