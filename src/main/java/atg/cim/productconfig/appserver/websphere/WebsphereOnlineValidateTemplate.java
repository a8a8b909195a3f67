/*
 * Offers an optional check that WebSphere is running. A request step lets the user either go to
 * the step with id "OnlineValidationStep" or complete the template at once. The connect step,
 * built by WebsphereUtils under that same id, runs the topology request task. The template
 * completes through the "WebsphereConnection" step.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class WebsphereOnlineValidateTemplate extends Template{
	
	/**
	 * The CLASS_VERSION of the class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereOnlineValidateTemplate.java#2 $$Change: 651448 $";

	@Override
	public void generate() throws TemplateException {
		addWebsphereRequestStep();
		addWebsphereConnectStep();
		
		addTemplateCompleteStep( "WebsphereConnection" );
	}

	
	private void addWebsphereRequestStep() {
			Step requestStep = ModelFactory.getBasicStep("WebsphereValidation", 
			"Validate Websphere Online Status", 
			"CIM can check if Websphere is running, or you can skip this step.");
			// The goto target "OnlineValidationStep" must equal the id passed to
			// getTopologyRequestStep below, or the Perform Validation option, bound to key 'P',
			// has no step to reach.
			ModelFactory.addGotoStepNavOpt(requestStep, "gotoValidate", "Perform Validation", 'P', true, "OnlineValidationStep" );
			ModelFactory.addTemplateCompleteNavOpt(requestStep, false, "");
			mSteps.add(requestStep);
	}
	 
	private void addWebsphereConnectStep(){
			Step websphereConnectStep = WebsphereUtils.getTopologyRequestStep( "OnlineValidationStep" );
			// The task is registered under "topologyRequestTask" and attached to the connect step
			// by that same id; the two strings must stay equal.
			mTasks.put("topologyRequestTask", WebsphereUtils.getTopologyRequestTask("topologyRequestTask", true) );
			websphereConnectStep.addTaskId("topologyRequestTask");
			mSteps.add(websphereConnectStep);
	 }
	
}
