/*
 * Builds the datasource registration flow for one server instance, named by the template's
 * "serverInstanceName" property. It looks up that instance in the product selection and appends
 * two steps in order. The first is a template step that runs JbossRegisterDatasourceTemplate for
 * the instance. The second is a status step whose pre-navigation validator marks the registration
 * as done. A template-complete step comes after them.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class JbossRegisterDatasourceChoiceTemplate extends Template 
{
	   //---------------------------------------------------------------------------------------------------------------
	   /** Class version string */
	   public static String CLASS_VERSION =
	       "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasourceChoiceTemplate.java#2 $$Change: 651448 $";

	   //---------------------------------------------------------------------------------------------------------------
	   /**
	    * generate the model for this template.
	    *
	    * @throws TemplateException if there are any problems
	    */
	 
	 public void generate() throws TemplateException 
	 {
		// The property is cast to String, so it must have been set as one, for example by the
		// parent template's step property.
		String serverInstanceName = (String) this.getProperty( "serverInstanceName" );
		ProductSelection productSelection = ProductContext.getProductSelection();
		ServerInstance serverInstance =
			productSelection.getSelectedServerInstances().get( serverInstanceName );
		// An unknown or missing name stops generation before any step is added.
		if( serverInstance == null ) {
			throw new TemplateException( "Can cannot find Server Instance "
			 + serverInstanceName );
		}

		addRegisterDatasourcesStep(serverInstance);
		addTemplateCompleteStep("registerdatasourcecomplete");
	}

	//-------------------------------------------------------------------------
	
	private void addRegisterDatasourcesStep(ServerInstance pServerInstance) 
       {
		Property[] props = { new Property("serverInstanceName", pServerInstance.getServerInstanceName()) };
		// Adding the instance name to the step id keeps the ids of different instances apart.
		Step registerTemplateStep = ModelFactory.getTemplateStep("JbossRegisterDatasourceTemplateStep"+
				pServerInstance.getServerInstanceName(),
				JbossRegisterDatasourceTemplate.class.getCanonicalName(), props);
		mSteps.add(registerTemplateStep);

		//--------------------------------------------------
		//add a status update validator which will get executed
		//when this register datasource step is completed.
		//this will update the status to complete
		Step statusStep= ModelFactory.getBasicStep("statusUpdateStep", "", "");

		ValidatorHolder statusVal = 
		ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		// The statusId is the instance name plus "RegisterDatasourceChoiceTemplateStep". The
		// menu's status tracking therefore has to use that same combined string.
		statusVal.addAbstractProperty(new Property("statusId", 
				pServerInstance.getServerInstanceName()+"RegisterDatasourceChoiceTemplateStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);	
		mSteps.add(statusStep);

	}

}
