/*
 * Generated as a nested template after the security choice is made. For a WebSphere selection it
 * adds the username and password steps only when WebsphereUtils.isWasSecurityEnabled(true) returns
 * true. It then always adds a step that runs WebsphereOnlineValidateTemplate. A complete step is
 * added for any selection type, and the username and password tasks start from the "username" and
 * "password" values already stored in the selection's properties.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.worker.Template;

public class WebsphereAppServerSecurityPropertyTemplate extends Template{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereAppServerSecurityPropertyTemplate.java#2 $$Change: 651448 $";

	@Override
	public void generate() {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
	
		if( appServerSelection.getType().equals(AppServer.WEBSPHERE) ){
			if( WebsphereUtils.isWasSecurityEnabled(true) ){ 
				addUsernameStep( appServerSelection );
				addPasswordStep( appServerSelection );
			}
			// The online validation step is added whether security is enabled or not, provided the
			// type is WebSphere.
			addWebsphereOnlineValidateTemplateStep();
		}
		
		addTemplateCompleteStep("complete");
	}


	private void addUsernameStep( AppServerSelection pAppServerSelection ) {

		Step addUsernameStep = ModelFactory.getBasicStep("addUsernameStep", "Enter username to admin server", "");
		// The input starts from the stored "username", so running the template again shows the
		// last entered name.
		addUsernameTask( pAppServerSelection.getProps().getProperty( "username") );
		addUsernameStep.addTaskId("UsernameTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addUsernameStep);
		mSteps.add(addUsernameStep);
	}

	/**
	 * Registers a WASUsernameTask under "UsernameTaskId", the id addUsernameStep attaches. Unlike
	 * the hostname input, this input has no validator.
	 */
	private void addUsernameTask( String pUsername) {
			Task task = new Task();
			task.setId("UsernameTaskId");
			task.setClassName(WASUsernameTask.class.getCanonicalName() );
			task.setBatch(false);
			Property propUsername = new Property();
			propUsername.setName("username");
			propUsername.setStringValue( pUsername );
			Input input = new Input();
			
			input.setRawType("text");

			Label label = new Label();
			label.setValue("Enter username to admin server: ");
			input.setDisplayLabel(label);
			
			propUsername.setInput(input);
			task.addProperty(propUsername);
			mTasks.put(task.getId(), task);
	 }
	
	private void addPasswordStep( AppServerSelection pAppServerSelection ) {

		Step addPasswordStep = ModelFactory.getBasicStep("addPasswordStep", "Enter password to admin server", "");
		addPasswordTask( pAppServerSelection.getProps().getProperty( "password" ) );
		addPasswordStep.addTaskId("PasswordTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPasswordStep);
		mSteps.add(addPasswordStep);
	}
	
	private void addPasswordTask( String pPassword ) {
		Task task = new Task();
		task.setId("PasswordTaskId");
		task.setClassName(WASPasswordTask.class.getCanonicalName() );
		task.setBatch(false);
		Property propUsername = new Property();
		propUsername.setName("password");
		propUsername.setStringValue( pPassword );
		Input input = new Input();
		// The raw type "password" sets this input apart from the plain text inputs used for the
		// username and hostname.
		input.setRawType("password");
		Label label = new Label();
		label.setValue("Enter password to admin server: ");
		input.setDisplayLabel(label);
		propUsername.setInput(input);
		task.addProperty(propUsername);
		mTasks.put(task.getId(), task);
}
	
	/**
	 * The nested template step id is "OnlineValidateStep", and the step runs
	 * WebsphereOnlineValidateTemplate.
	 */
	private void addWebsphereOnlineValidateTemplateStep() {
		mSteps.add(ModelFactory.getTemplateStep("OnlineValidateStep",
		WebsphereOnlineValidateTemplate.class.getCanonicalName()));
	}
}
