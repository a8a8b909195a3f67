package atg.cim.productconfig.serverinstance;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusClearValidator;

/**
 * Builds a visible step where one server instance of the type is chosen and removed, then an
 * invisible step that clears its deploy status, then template completion.
 */
public class RemoveServerInstanceTemplate
        extends Template {

    /** Version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/RemoveServerInstanceTemplate.java#2 $$Change: 651448 $";

    private ServerInstanceType mServerInstanceType = null;

    // prefix of the remove task id
    public static final String REMOVE_TASKID = "ServerInstanceRemoveTask";

    /**
     * The task's select input refers to the provider by this id, and the provider is registered
     * under the same id.
     */
    private static final String SERVERINSTANCESELECTPROVIDER_ID = "ServerInstanceSelectProvider";

    // this template requires a server instance type property
    public void generate() throws TemplateException {
        mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");

        if (mServerInstanceType == null) {
            // The task id, status id and provider filter all depend on the type.
            throw new TemplateException("Could not find Server Instance Type Id ");
        }

        // add the necessary model artifacts
        addServerInstanceSelectProvider(mServerInstanceType);
        // The select provider is registered first; the task input in this step refers to it by id.
        addServerInstanceRemoveSelectionStep();

        // the last step
        addTemplateCompleteStep("templateComplete");

    }

    // adds the fragment steps
    private void addServerInstanceRemoveSelectionStep() {
        // add the server instance remove step
        // $NON-NLS-ServerInstanceRemoveStep.Name$
        // $NON-NLS-ServerInstanceRemoveStep.Description$
        Step serverInstanceRemoveStep = ModelFactory.getBasicStep("ServerInstanceRemoveStep", "Remove Server Instance",
                "WARNING: This task will remove all property files in the ATG directory" + " for the selected server instance.");

        // Add a task which allows users to select a server instance
        String taskId = REMOVE_TASKID + mServerInstanceType.getId();
        // The task id is the prefix followed directly by the type id. For type id "a" it is
        // "ServerInstanceRemoveTaska".
        addServerInstanceRemoveSelectionTask(taskId, mServerInstanceType);
        serverInstanceRemoveStep.addTaskId(taskId);

        // navigation with this step is always allowed
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceRemoveStep);
        mSteps.add(serverInstanceRemoveStep);

        // add an invisible step that clears the deploy status of the removed server instance
        // $NON-NLS-ServerInstanceClearStatusStep.Name$
        // $NON-NLS-ServerInstanceClearStatusStep.Description$
        Step clearInstanceStatusStep = ModelFactory.getBasicStep("ServerInstanceClearStatusStep", "", "");

        // add the validator that does the actual status clearing
        ValidatorHolder instanceClearValidator = new ValidatorHolder();
        instanceClearValidator.setId(StatusClearValidator.class.getSimpleName());
        // Runs before the step, so the status is cleared as this step is reached.
        instanceClearValidator.setPhase("PRESTEP");

        // the status id this validator will lookup
        Property status = new Property();
        status.setName("statusId");
        // Gives "${ServerInstanceRemoveTaska.serverInstanceName}-DeployStep" for type id "a". It
        // must use the same prefix and type id as the task id to reference the chosen name.
        status.setStringValue("${" + REMOVE_TASKID + mServerInstanceType.getId() + "." + "serverInstanceName" + "}" + "-"
                + "DeployStep");

        instanceClearValidator.addAbstractProperty(status);
        clearInstanceStatusStep.addValidator(instanceClearValidator);

        // this step is invisible and will never halt the wizard
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(clearInstanceStatusStep);
        mSteps.add(clearInstanceStatusStep);

    }

    // adds the server-instance remove task used to remove server instances of a type
    private void addServerInstanceRemoveSelectionTask(String pTaskId, ServerInstanceType pServerInstanceType) {
        Task task = new Task();
        task.setId(pTaskId);
        // The property names below, serverInstanceName and serverInstanceTypeId, match the setters
        // of RemoveServerInstanceTask.
        task.setClassName(RemoveServerInstanceTask.class.getCanonicalName());

        Property propServerInstanceToRemove = new Property();
        propServerInstanceToRemove.setName("serverInstanceName");

        // the input for this task supports selection of servers
        Input serverRemoveInput = new Input();
        serverRemoveInput.setRawType("select");

        // the label shown for the selection
        Label label = new Label();
        label.setValue("Select Server To Remove");
        serverRemoveInput.setDisplayLabel(label);

        serverRemoveInput.setSelectProvider(SERVERINSTANCESELECTPROVIDER_ID);

        propServerInstanceToRemove.setInput(serverRemoveInput);
        task.addProperty(propServerInstanceToRemove);
        // the server instance type id (the type of instance to remove)
        task.addProperty(new Property("serverInstanceTypeId", pServerInstanceType.getId()));

        mTasks.put(pTaskId, task);
    }

    // adds the select provider used to list the server instances of a
    // specific type from the current product selection
    private void addServerInstanceSelectProvider(ServerInstanceType pServerInstanceType) {
        SelectProvider selectProvider = new SelectProvider();
        selectProvider.setId(SERVERINSTANCESELECTPROVIDER_ID);
        selectProvider.setClassName(ServerInstanceSelectProvider.class.getCanonicalName());
        // At most one instance can be chosen. A minimum of 0 lets nothing be chosen, and
        // RemoveServerInstanceTask removes nothing when the name is blank.
        selectProvider.setMaxOccurs(1);
        selectProvider.setMinOccurs(0);
        // the server instance type used to filter server instance
        selectProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));

        // Registered under the same id that the remove task's select input uses.
        mSelectProviders.put(selectProvider.getId(), selectProvider);

    }
}
