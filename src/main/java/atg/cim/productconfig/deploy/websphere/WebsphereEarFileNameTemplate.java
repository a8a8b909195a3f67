/*
 * Extends the EAR file name template so the chosen name is checked against the application names
 * that WebsphereUtils reports for the node. A first step tests the instance's current EAR name
 * before navigation: if it is not in the list the template completes; otherwise the flow moves on
 * to a step that shows the existing names and asks for a new one. The same check is added to the
 * name input after the base validators. generateValidators registers the validator that this input
 * check refers to by id.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.EarFileNameTemplate;
import atg.cim.worker.common.StringNotInListValidator;

/**
 * Overridden EarFileNameTemplate to add the ability to pull the list of currently installed applications
 *
 */
public class WebsphereEarFileNameTemplate extends EarFileNameTemplate
{
	//************************************
	// Class Data
	//************************************
	
	public static String CLASS_VERSION = 
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereEarFileNameTemplate.java#2 $"  + //$NON-NLS-1$
		"$Change: 651448 $"; //$NON-NLS-1$
	/**
	 * Used for the input check; the pre-navigation check uses this id plus "step", so the two stay
	 * separate in mValidators.
	 */
	public static final String APPLICATION_VALIDATOR_ID = "ApplicationNotInNodeValidator";

	@Override
	protected void addEarFileNameSteps() 
	{		
		// Runs first, so a name that is already unique skips the re-entry step through the
		// TEMPLATE_COMPLETE pass command.
		Step earFileValidationStep = ModelFactory.getBasicStep("EarFileValidateStep", "", "");
		earFileValidationStep.addValidator(getWebsphereEarFileValidatorHolder(getServerInstance().getEarFileName()));
		
		mSteps.add(earFileValidationStep);
		
		// The list of existing names is read when the steps are generated and embedded in the
		// detail text.
		Step earFileNameStep = ModelFactory.getBasicStep("EarFileNameStep",
				"Re-Enter Ear File Name",
				"The application name must be unique on the node.\nExisting node applications are:\n" + 
				WebsphereUtils.getWasApplicationNamesAsDisplayString());

		String taskId = "EarFileNameTask";
		
		addEarFileNameTask (taskId);
		earFileNameStep.addTaskId (taskId);
		
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(earFileNameStep);
				
		mSteps.add(earFileNameStep);

		// Reached after re-entry, closing the template.
		addTemplateCompleteStep("earFileCheckComplete");
	}
	
	@Override
	protected void addValidatorToInput (Input pInput)
	{
		//Add the validators of the base template
		super.addValidatorToInput(pInput);

		//Now do the WebSphereApplication specific prohibition of app names
		ValidatorHolder applicationNodeVal = 
			ModelFactory.getValidatorHolder(APPLICATION_VALIDATOR_ID, "POSTINPUT");
		
		// The failure message comes before REDO_INPUT, so the user sees the existing names and is
		// then asked again.
		applicationNodeVal.addOnFailCommand(
		  new Command("DISPLAY_TEXT",
		  "The application name must be unique on the node.\nExisting node applications are:\n" + WebsphereUtils.getWasApplicationNamesAsDisplayString()));

		applicationNodeVal.addOnFailCommand(new Command("REDO_INPUT"));
	
		pInput.addValidator(applicationNodeVal);
	}
	
	@Override
	protected void generateValidators ()
	{
		// Base validators are registered first; this adds the one the input check refers to by
		// APPLICATION_VALIDATOR_ID.
		super.generateValidators();
	
		Validator applicationVal = new Validator();
		applicationVal.setId(APPLICATION_VALIDATOR_ID);
		applicationVal.setClassName(StringNotInListValidator.class.getName());
		// The application name list is taken once, at generation time.
		applicationVal.addProperty(new Property("listToCheck", 
				WebsphereUtils.getWasApplicationNames()));
		mValidators.put(APPLICATION_VALIDATOR_ID, applicationVal);
	}

	private ValidatorHolder getWebsphereEarFileValidatorHolder(String pEarFileName ) 
	{
		Validator applicationVal = new Validator();
		applicationVal.setId(APPLICATION_VALIDATOR_ID + "step");
		applicationVal.setClassName(StringNotInListValidator.class.getName());
		applicationVal.addProperty(new Property("listToCheck", WebsphereUtils.getWasApplicationNames()));
		// Unlike the input validator, this one carries textToValidate, fixed to the name passed in
		// when the steps are generated.
		applicationVal.addProperty(new Property("textToValidate", pEarFileName));

		mValidators.put(APPLICATION_VALIDATOR_ID + "step", applicationVal);

		ValidatorHolder applicationNodeVal = 
			ModelFactory.getValidatorHolder(APPLICATION_VALIDATOR_ID + "step", "PRENAVIGATION");
		
		// The commands are inverted relative to a plain check: failing (name already used) moves
		// on to re-entry, and passing ends the template.
		applicationNodeVal.addOnFailCommand(new Command("NEXT_STEP"));
		applicationNodeVal.addOnPassCommand(new Command("TEMPLATE_COMPLETE"));
		return applicationNodeVal;
	}

}
