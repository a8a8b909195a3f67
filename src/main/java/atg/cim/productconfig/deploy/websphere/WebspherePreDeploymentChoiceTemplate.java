/*
 * Generates the steps that run before a WebSphere deployment. After the base template's steps it
 * requests and deserializes the topology, asks the user to pick one node, and hands off to
 * WebsphereServerSelectionTemplate for the same server instance. A last step then completes the
 * template. The node step's task and select provider are put into mTasks and mSelectProviders
 * under the ids that the step and its input refer to. The topology step and task ids match those
 * used by WebsphereDeploymentChoiceTemplate.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.worker.TemplateException;

/**
 * Template for generating the steps before a websphere deployment.
 * 
 * Continues as follows
 * Topology request, Node Selection Step
 * Server selection using the server selection template.
 *
 */
public class WebspherePreDeploymentChoiceTemplate extends DeploymentChoiceTemplate {

	private static final String DESERIALIZE_TOPOLOGY_STEPID = "deserializeTopologyStep";
	private static final String TOPOLOGY_REQUEST_STEPID = "topologyRequestStep";
	private static final String REQUEST_TOPOLOGY_TASKID = "requestTopologyTask";
	private static final String DESERIALIZE_TOPOLOGY_TASKID = "deserializeTopologyTask";

	//************************************
	// Class Data
	//************************************
	
	public static String CLASS_VERSION = 
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebspherePreDeploymentChoiceTemplate.java#2 $"  + //$NON-NLS-1$
		"$Change: 651448 $"; //$NON-NLS-1$
	
	/**
	 * @throws TemplateException
	 */
	@Override
	public void generate() throws TemplateException {
		
		// Steps from the base template come first; everything below is appended after them.
		super.generate();
		
		addRequestTopologyStep();
		addDeserializeTopologyStep();
			
		addNodeSelectionStep();
		
		addServerSelectionTemplateStep(getServerInstanceName());
		
		Step templateFinishedSuccessfullyStep = ModelFactory.getBasicStep("webSphereTemplate", "", "");
		
		// This empty step only carries the pre-step validator that completes the template, passing
		// "WebsphereDeploymentChoiceTemplateStep".
		ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(templateFinishedSuccessfullyStep,
				"WebsphereDeploymentChoiceTemplateStep");
		
		mSteps.add(templateFinishedSuccessfullyStep);
	}

	
	private void addRequestTopologyStep() {
		
		Step topologyRequestStep = WebsphereUtils.getTopologyRequestStep(TOPOLOGY_REQUEST_STEPID);
	
		Task topologyRequestTask = WebsphereUtils.getTopologyRequestTask(REQUEST_TOPOLOGY_TASKID);
		
		topologyRequestStep.addTaskId(REQUEST_TOPOLOGY_TASKID);
		
		mTasks.put(topologyRequestTask.getId(), topologyRequestTask);
		mSteps.add(topologyRequestStep);
	}
	
	private void addDeserializeTopologyStep() {
		
		Step deserializeTopologyStep = WebsphereUtils.getTopologyDeserializeStep(DESERIALIZE_TOPOLOGY_STEPID);
	
		Task deserializeTopologyTask = WebsphereUtils.getDeserializeTopologyTask(DESERIALIZE_TOPOLOGY_TASKID);
		
		deserializeTopologyStep.addTaskId(DESERIALIZE_TOPOLOGY_TASKID);
		
		mTasks.put(deserializeTopologyTask.getId(), deserializeTopologyTask);
		mSteps.add(deserializeTopologyStep);	
	}
	

	private void addNodeSelectionStep() {
		
		Step addNodeSelectionStep = ModelFactory.getBasicStep("NodeSelectionStep", "", "");
				
		addNodeSelectionTask();	
		// Must equal the task id set in addNodeSelectionTask, which registers the task under that
		// id.
		addNodeSelectionStep.addTaskId("WasNodeTaskId");
		
		addNodeSelectProvider();
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addNodeSelectionStep);
		
		// The error step is built from this step's own id.
		addNodeSelectionStep.setErrorStep(WebsphereUtils.getErrorStep(addNodeSelectionStep.getId()));
		
		mSteps.add(addNodeSelectionStep);
	}


	private void addServerSelectionTemplateStep(String pServerInstanceName) {

		// The instance name is passed through so server selection works on the same instance.
		Property[] props = {new Property("serverInstanceName", pServerInstanceName)};
			
		Step serverSelectionTemplateStep = ModelFactory.getTemplateStep("WebsphereServerSelectionTemplateStep",
				WebsphereServerSelectionTemplate.class.getCanonicalName(), props);
		mSteps.add(serverSelectionTemplateStep);
	}
	
	private void addNodeSelectionTask() {
		Task task = new Task();
		task.setId("WasNodeTaskId");
		task.setClassName(NodeSelectionTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPath = new Property();
		propPath.setName("node");
		Input input = new Input();
		// The chosen node is stored in the task property "node", with options supplied by the
		// provider "WasNodeSelectProvider".
		input.setRawType("select"); 
		Label label = new Label();
		label.setValue("Select node: ");
		input.setDisplayLabel(label);
		input.setSelectProvider("WasNodeSelectProvider");
		propPath.setInput(input);
		task.addProperty(propPath);				
		mTasks.put(task.getId(), task);

	}
	
	private void addNodeSelectProvider() {
		SelectProvider selectProvider = new SelectProvider();
		selectProvider.setId("WasNodeSelectProvider");
		selectProvider.setClassName(NodeSelectProvider.class.getCanonicalName());
		// Min and max of 1 mean exactly one node must be chosen.
		selectProvider.setMinOccurs(1);
		selectProvider.setMaxOccurs(1);
		// Registered under the same id the node input names in setSelectProvider.
		mSelectProviders.put("WasNodeSelectProvider", selectProvider);
	}
	
	
}
