/*
 * Builds CIM model objects for configuring WebLogic and stores them in the inherited mSteps,
 * mTasks and mValidators collections. generate does nothing, so callers assemble the model by
 * invoking the add methods. The WebLogic home step prompts for a path that is checked after input,
 * first by the install validator and then by the version validator. The domain step works the same
 * way with the domain validator. Input holders refer to validators only by id, and these ids match
 * the keys under which the add*Validator methods register their definitions.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.DomainPathTask;
import atg.cim.worker.Template;
import atg.cim.worker.common.CannotBeBlankValidator;

public class WeblogicPropertiesTemplate extends Template {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicPropertiesTemplate.java#2 $$Change: 651448 $";

	/**
	 * These ids link each ValidatorHolder on an input to the Validator definition registered under
	 * the same key in mValidators.
	 */
	public static final String INSTALL_VALIDATOR_ID = "WeblogicInstallValidator";
	public static final String VERSION_VALIDATOR_ID = "WeblogicVersionValidator";
	public static final String DOMAIN_VALIDATOR_ID = "WeblogicDomainPathValidator";
	public static final String PROPERTY_VALIDATOR_ID = "WeblogicPropertyValidator";

	@Override
	public void generate() {
	}

	/**
	 * The step and its task are tied by the literal AppServerPathTaskId, which must match the key
	 * used in addPathTask; the default path comes from the selection's "path" property.
	 */
	void addPathStep(AppServerSelection pAppServerSelection) {
		Step addPathStep = ModelFactory.getBasicStep("AppServerPathStep",
				"Enter Weblogic home path", "");
		// The selection's property is used as the initial string value of the path property.
		addPathTask(pAppServerSelection.getProps().getProperty("path"));
		addPathStep.addTaskId("AppServerPathTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPathStep);
		mSteps.add(addPathStep);
	}

	void addPathTask(String pPath) {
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

		// Runs after input; both outcomes display the validator's message through the
		// ${id.message} expression, and a failure then re-prompts with REDO_INPUT. The commands
		// are added in this order, so the message precedes the redo.
		ValidatorHolder installHolder = ModelFactory.getValidatorHolder(
				INSTALL_VALIDATOR_ID, "POSTINPUT");
		
		installHolder.addOnPassCommand(new Command("DISPLAY_TEXT",
				"${" + INSTALL_VALIDATOR_ID + ".message}"));
		installHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
				"${" + INSTALL_VALIDATOR_ID + ".message}"));
		installHolder.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(installHolder);

		// Added after the install holder, so the version check is the second validator attached to
		// this input.
		ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(
				VERSION_VALIDATOR_ID, "POSTINPUT");
		versionHolder.addOnPassCommand(new Command("DISPLAY_TEXT",
				"${" + VERSION_VALIDATOR_ID + ".message}"));
		versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
				"${" + VERSION_VALIDATOR_ID + ".message}"));
		versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(versionHolder);

		propPath.setInput(input);

		task.addProperty(propPath);

		// The key must match the task id that addPathStep attaches to its step.
		mTasks.put("AppServerPathTaskId", task);
	}

	
	/**
	 * Registers WeblogicPathInstallationValidator under INSTALL_VALIDATOR_ID, the id referenced by
	 * the install holder in addPathTask.
	 */
	public void addInstallValidator(AppServerSelection pAppServerSelection) {
		Validator validator = new Validator();
		validator.setId(INSTALL_VALIDATOR_ID);
		validator.setClassName(WeblogicPathInstallationValidator.class
				.getCanonicalName());

		mValidators.put(validator.getId(), validator);
	}

	public void addVersionValidator(AppServerSelection pAppServerSelection) {
		Validator validator = new Validator();
		validator.setId(VERSION_VALIDATOR_ID);
		validator.setClassName(WeblogicVersionValidator.class.getCanonicalName());
		
		Property supportedVersions = new Property();
		supportedVersions.setName("supportedVersion");
		supportedVersions.setStringValue("10.3");
		validator.addProperty(supportedVersions);
		
		mValidators.put(validator.getId(), validator);
	}

	/**
	 * Registers CannotBeBlankValidator under PROPERTY_VALIDATOR_ID; the shown steps do not
	 * reference this id.
	 */
	public void addBlankValidator() {
		Validator validator = new Validator();
		validator.setId(PROPERTY_VALIDATOR_ID);
		validator.setClassName(CannotBeBlankValidator.class.getCanonicalName());

		mValidators.put(validator.getId(), validator);
	}
	
	/**
	 * Mirrors addPathStep for the domain, with the literal DomainPathTaskId linking the step to
	 * its task and the default taken from the "domainPath" property.
	 */
	void addDomainStep(AppServerSelection pAppServerSelection) {
		Step appDomainStep = ModelFactory.getBasicStep("AppDomainStep",
				"Enter Domain path", "");
		addDomainPathTask(pAppServerSelection.getProps().getProperty("domainPath"));
		appDomainStep.addTaskId("DomainPathTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(appDomainStep);
		mSteps.add(appDomainStep);
	}

	void addDomainPathTask(String pPath) {
		Task task = new Task();
		task.setId("DomainPathTaskId");
		task.setClassName(DomainPathTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPath = new Property();
		propPath.setName("domainPath");
		propPath.setStringValue(pPath);

		Input input = new Input();
		input.setRawType("path");
		Label label = new Label();
		label.setValue("Enter Domain Path : ");
		input.setDisplayLabel(label);

		// Despite the variable name, this holder points to the domain validator; pass and fail
		// both show its message, and a failure re-prompts.
		ValidatorHolder installHolder = ModelFactory.getValidatorHolder(
				DOMAIN_VALIDATOR_ID, "POSTINPUT");
		
		installHolder.addOnPassCommand(new Command("DISPLAY_TEXT",
				"${" + DOMAIN_VALIDATOR_ID + ".message}"));
		installHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
				"${" + DOMAIN_VALIDATOR_ID + ".message}"));
		installHolder.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(installHolder);

		propPath.setInput(input);

		task.addProperty(propPath);

		mTasks.put("DomainPathTaskId", task);
	}

	/**
	 * Registers WeblogicDomainPathValidator under DOMAIN_VALIDATOR_ID, the id used by the domain
	 * path task's holder.
	 */
	public void addDomainValidator() {
		Validator validator = new Validator();
		validator.setId(DOMAIN_VALIDATOR_ID);
		validator.setClassName(WeblogicDomainPathValidator.class
				.getCanonicalName());

		mValidators.put(validator.getId(), validator);
	}
	
}
