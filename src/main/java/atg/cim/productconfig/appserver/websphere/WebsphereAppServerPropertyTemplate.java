/*
 * Builds the wizard model for WebSphere app server settings. generate appends steps to mSteps and
 * registers tasks in mTasks, validators in mValidators and the select provider in
 * mSelectProviders, with string ids linking them to one another. Only when the current selection's
 * type is WEBSPHERE does it add the path, hostname, port and security steps, followed by a step
 * that runs WebsphereAppServerSecurityPropertyTemplate; the complete step is added in every case.
 * Each task property starts from the value already stored in the selection's properties, so
 * earlier answers appear as defaults.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.HostnameTask;
import atg.cim.productconfig.appserver.PortTask;
import atg.cim.worker.Template;
import atg.cim.worker.common.CannotBeBlankValidator;

public class WebsphereAppServerPropertyTemplate extends Template{

	/**
	 * Id of the step that runs the nested security property template.
	 */
	private static final String WAS_SECURITY_PROPERTY_TEMPLATE = "WASSecurityPropertyTemplateStep";
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereAppServerPropertyTemplate.java#2 $$Change: 651448 $";
	
	/**
	 * Validator holders on the inputs refer to validators by these ids, so each id must match the
	 * key under which the validator is put into mValidators.
	 */
	private static final String VERSION_VALIDATOR_ID = "WebsphereVersionValidator";
	private static final String INSTALL_VALIDATOR_ID = "WebsphereInstallValidator";
	private static final String PROPERTY_VALIDATOR_ID = "PropertyValidator";
			
	@Override
	public void generate() {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		
		// For any other app server type, the template produces only the complete step.
		if( appServerSelection.getType().equals(AppServer.WEBSPHERE) ){
			addPathStep( appServerSelection );

			// The validators are registered apart from the inputs that use them; the path and
			// hostname inputs refer to them only by id.
			addInstallValidator();
			addVersionValidator();
			addBlankValidator();

			addHostnameStep( appServerSelection );
			addPortStep( appServerSelection );
			
			// The nested security template step is appended after the security choice step, so it
			// follows that choice in mSteps.
			addWasSecurityStep( appServerSelection );
			addWasSecurityTemplate();
		}
		
		addTemplateCompleteStep("complete");
	}


	private void addPathStep( AppServerSelection pAppServerSelection ) {

		// The step refers to its task by the id "AppServerPathTaskId", which must match the id
		// addPathTask registers.
		Step addPathStep = ModelFactory.getBasicStep("AppPathStep", "Enter Websphere home path", "");
		addPathTask(pAppServerSelection.getProps().getProperty("path"));
		addPathStep.addTaskId("AppServerPathTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPathStep);
		mSteps.add(addPathStep);
	}

	private void addPathTask(String pPath) {
			Task task = new Task();
			task.setId("AppServerPathTaskId");
			task.setClassName(AppServerPathTask.class.getCanonicalName());
			task.setBatch(false);
			Property propPath = new Property();
			propPath.setName("path");
			propPath.setStringValue(pPath);
			Input input = new Input();
			
			input.setRawType("path");

			Label label = new Label();
			label.setValue("Enter Path : ");
			input.setDisplayLabel(label);
			// Two POSTINPUT validators are added in this order: the install check, then the
			// version check. A failure of either shows a message and redoes the input.
			ValidatorHolder validatorHolder = ModelFactory.getValidatorHolder(INSTALL_VALIDATOR_ID, "POSTINPUT");
			validatorHolder.addOnPassCommand(new Command("DISPLAY_TEXT", "Websphere path validated"));
			validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "Invalid Websphere path"));
			validatorHolder.addOnFailCommand(new Command("REDO_INPUT"));
			input.addValidator(validatorHolder);
			
			ValidatorHolder validatorHolder2 = ModelFactory.getValidatorHolder(VERSION_VALIDATOR_ID, "POSTINPUT");
			// Instead of fixed text, the pass and fail text refers to the version validator's
			// message through its id.
			validatorHolder2.addOnPassCommand(new Command("DISPLAY_TEXT", "${"+VERSION_VALIDATOR_ID+".message}"));
			validatorHolder2.addOnFailCommand(new Command("DISPLAY_TEXT", "${"+VERSION_VALIDATOR_ID+".message}"));
			validatorHolder2.addOnFailCommand(new Command("REDO_INPUT"));
			input.addValidator(validatorHolder2);			
			propPath.setInput(input);
			task.addProperty(propPath);
			mTasks.put("AppServerPathTaskId", task);
	 }

	private void addInstallValidator() {
		Validator validator = new Validator();
		validator.setId(INSTALL_VALIDATOR_ID);
		validator.setClassName(WebspherePathInstallationValidator.class.getCanonicalName());
		mValidators.put(validator.getId(), validator);	
	 }
	
	private void addVersionValidator() {
			Validator validator = new Validator();
			validator.setId(VERSION_VALIDATOR_ID);
			validator.setClassName(WebsphereVersionValidator.class.getCanonicalName());
			Property supportedVersions = new Property();
			supportedVersions.setName("supportedVersion");
			// "7.0.0" is the only value given to the version validator as its supportedVersion
			// property.
			supportedVersions.setStringValue("7.0.0");
			validator.addProperty(supportedVersions);
			mValidators.put(validator.getId(), validator);	
	 }
	
	private void addBlankValidator() {
			Validator validator = new Validator();
			// PROPERTY_VALIDATOR_ID maps to CannotBeBlankValidator, which the hostname input uses.
			validator.setId(PROPERTY_VALIDATOR_ID);
			validator.setClassName(CannotBeBlankValidator.class.getCanonicalName());
			mValidators.put(validator.getId(), validator);	
	 }
	
	private void addHostnameStep( AppServerSelection pAppServerSelection ) {

		Step addHostnameStep = ModelFactory.getBasicStep("HostnameStep", "Enter Hostname to admin server", "");
		// The hostname input starts from the "hostname" already stored in the selection's
		// properties, which is null if none has been stored yet.
		addHostnameTask( pAppServerSelection.getProps().getProperty("hostname") );
		addHostnameStep.addTaskId("HostnameId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addHostnameStep);
		mSteps.add(addHostnameStep);
	}

	 void addHostnameTask(String pHostname) {
			Task task = new Task();
			task.setId("HostnameId");
			task.setClassName(HostnameTask.class.getCanonicalName());
			task.setBatch(false);
			Property propPath = new Property();
			propPath.setName("hostname");
			propPath.setStringValue(pHostname);
			Input input = new Input();
			
			input.setRawType("text");

			Label label = new Label();
			label.setValue("Enter Hostname to admin server : ");
			input.setDisplayLabel(label);
			// This holder has fail commands only, so nothing is displayed when the hostname
			// passes.
			ValidatorHolder validatorHolder = ModelFactory.getValidatorHolder(PROPERTY_VALIDATOR_ID, "POSTINPUT");
			validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${"+PROPERTY_VALIDATOR_ID+".message}"));
			validatorHolder.addOnFailCommand(new Command("REDO_INPUT"));
			input.addValidator(validatorHolder);
			
			propPath.setInput(input);
			task.addProperty(propPath);
			mTasks.put(task.getId(), task);
	 }
	
	private void addPortStep( AppServerSelection pAppServerSelection ) {

		Step addPortStep = ModelFactory.getBasicStep("portStep", "Enter SOAP Connector Port on admin server", "");
		addPortTask( pAppServerSelection.getProps().getProperty("port") );
		addPortStep.addTaskId("PortTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPortStep);
		mSteps.add(addPortStep);
	}

	private void addPortTask(String pPort) {
			Task task = new Task();
			task.setId("PortTaskId");
			task.setClassName(PortTask.class.getCanonicalName());
			task.setBatch(false);
			Property propPort = new Property();
			propPort.setName("port");
			propPort.setStringValue(pPort);
			Input input = new Input();
			
			input.setRawType("text");

			Label label = new Label();
			label.setValue("Enter Port to admin server : ");
			input.setDisplayLabel(label);
			// The port input refers to its validator by the id "PortNumberInputValidator". On
			// failure it shows that validator's message and asks for the input again.
			ValidatorHolder validatorHolder = ModelFactory.getValidatorHolder("PortNumberInputValidator", "POSTINPUT");
			validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${PortNumberInputValidator.message}"));
			validatorHolder.addOnFailCommand(new Command("REDO_INPUT"));
			input.addValidator(validatorHolder);
			
			propPort.setInput(input);
			task.addProperty(propPort);
			mTasks.put(task.getId(), task);
	 }
	
	private void addWasSecurityStep( AppServerSelection pAppServerSelection ) {

		Step addWasSecurityStep = ModelFactory.getBasicStep("WebsphereSecurityStep", "Websphere Security Status", "");
		// The security task starts from the stored "wasSecurity" value, so an earlier choice
		// becomes the default.
		addWasSecurityTask( pAppServerSelection.getProps().getProperty("wasSecurity") );
		addWasSecurityStep.addTaskId("WasSecurityTaskId");
		// The provider is registered under the same id that the select input names in
		// addWasSecurityTask.
		addWasSecurityProvider();
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addWasSecurityStep);
		mSteps.add(addWasSecurityStep);
	}

	private void addWasSecurityTask(String pWasSecurity) {
			Task task = new Task();
			task.setId("WasSecurityTaskId");
			task.setClassName( WASSecurityTask.class.getCanonicalName());
			task.setBatch(false);
			Property propWasSecurity = new Property();
			propWasSecurity.setName("wasSecurity");
			propWasSecurity.setStringValue(pWasSecurity);
			Input input = new Input();
			
			// A select input takes its choices from the provider named below rather than from
			// typed text.
			input.setRawType("select");

			Label label = new Label();
			label.setValue("Is Websphere Security enabled or disabled?");
			input.setDisplayLabel(label);
			
			input.setSelectProvider("WasSecuritySelectProvider");
			
			propWasSecurity.setInput(input);
			task.addProperty(propWasSecurity);
			mTasks.put(task.getId(), task);
	 }
	
	private void addWasSecurityProvider() {
			SelectProvider selectProvider = new SelectProvider();
			selectProvider.setId("WasSecuritySelectProvider");
			selectProvider.setClassName(SecuritySelectProvider.class.getCanonicalName());
			// A minimum and a maximum of 1 call for exactly one choice, Enabled or Disabled.
			selectProvider.setMinOccurs(1);
			selectProvider.setMaxOccurs(1);
			mSelectProviders.put("WasSecuritySelectProvider", selectProvider);
			
	 }
	
	private void addWasSecurityTemplate() {

			// This step runs WebsphereAppServerSecurityPropertyTemplate as a nested template under
			// WAS_SECURITY_PROPERTY_TEMPLATE.
			Step securityTemplateStep = ModelFactory.getTemplateStep( WAS_SECURITY_PROPERTY_TEMPLATE, WebsphereAppServerSecurityPropertyTemplate.class.getCanonicalName() );
			ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(securityTemplateStep);
			mSteps.add( securityTemplateStep);
	}

}
