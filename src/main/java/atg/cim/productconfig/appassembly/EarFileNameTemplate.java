/*
 * Builds one input page that asks for the ear file name of a single server instance. generate
 * finds the instance through the serverInstanceName property, registers a validator that requires
 * a .ear suffix, then adds a step that holds one EarFileNameTask. That task's earFileName input is
 * prefilled with the instance's current name and carries the suffix validator. The task also gets
 * the instance id, which EarFileNameTask uses to write the entered name back onto the instance.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.SuffixValidator;

/**
 * Generates the page to input an Ear File name for the specified ServerInstance
 *
 */
public class
	EarFileNameTemplate
	extends Template
{

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/EarFileNameTemplate.java#2 $$Change: 651448 $";

	// Server Instance
	private ServerInstance mServerInstance = null;
	public ServerInstance getServerInstance() { return mServerInstance; }
	public void setServerInstance(ServerInstance pServerInstance)
	{ mServerInstance = pServerInstance; }

	// 'EarSuffixValidator' ends with .ear
	public static final String EAR_SUFFIX_VALIDATOR_ID = "EarSuffixValidator";

	@Override
	public void generate() throws TemplateException {
		String serverInstanceName = (String) getProperty("serverInstanceName");
		// The property serves as the key into the selected server instances map. A name with no
		// entry makes generation fail below, before any validator, task or step is added.
		mServerInstance = ProductContext.getProductSelection().getSelectedServerInstances().get(serverInstanceName);
		if (mServerInstance == null) {
			throw new TemplateException("Can not find Server Instance Name " + serverInstanceName);
		}
		
		generateValidators();
		addEarFileNameSteps();
	}

	protected void addEarFileNameSteps()
	{
		Step earFileNameStep = ModelFactory.getBasicStep("EarFileNameStep", "Enter Ear File Name(s)", "");
		// The task id is fixed, so this template registers at most one ear file name task, and the
		// step refers to it by this id.
		String taskId = "EarFileNameTask";
		addEarFileNameTask(taskId);
		earFileNameStep.addTaskId(taskId);
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(earFileNameStep);
		mSteps.add(earFileNameStep);
	}

	protected void addEarFileNameTask(String pTaskId)
	{
		Task task = new Task();
		task.setId(pTaskId);
		// The property names set below, earFileName and serverInstanceId, match the setters
		// setEarFileName and setServerInstanceId of EarFileNameTask.
		task.setClassName(EarFileNameTask.class.getCanonicalName());

		// earFileName
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		// Prefills the field with the ear file name currently stored on the instance.
		propEarFileName.setStringValue(mServerInstance.getEarFileName());
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();
		label.setValue("Enter Ear File Name for " + mServerInstance.getTitle().getValue());
		input.setDisplayLabel(label);
		propEarFileName.setInput(input);
		addValidatorToInput(propEarFileName.getInput());
		task.addProperty(propEarFileName);

		// add serverInstanceId
		Property propServerInstanceId = new Property();
		propServerInstanceId.setName("serverInstanceId");
		// The instance id is passed, not its name, because EarFileNameTask finds the instance to
		// update by comparing getId().
		propServerInstanceId.setStringValue(mServerInstance.getId());
		task.addProperty(propServerInstanceId);
		mTasks.put(pTaskId, task);
	}

	protected void addValidatorToInput(Input pInput)
	{
		ValidatorHolder earSuffixVal = ModelFactory.getValidatorHolder(EAR_SUFFIX_VALIDATOR_ID,"POSTINPUT");
		// When the suffix check fails, the validator's message is displayed first, and then
		// REDO_INPUT is issued for the same input.
		earSuffixVal.addOnFailCommand(new Command("DISPLAY_TEXT", "${EarSuffixValidator.message}"));
		earSuffixVal.addOnFailCommand(new Command("REDO_INPUT"));
		pInput.addValidator(earSuffixVal);
	}

	protected void generateValidators()
	{
		// checks that the entered file name ends with .ear
		Validator earSuffixVal = new Validator();
		earSuffixVal.setId(EAR_SUFFIX_VALIDATOR_ID);
		earSuffixVal.setClassName(SuffixValidator.class.getName());
		earSuffixVal.addProperty(new Property("suffix", ".ear"));
		mValidators.put(EAR_SUFFIX_VALIDATOR_ID, earSuffixVal);
	}

}
