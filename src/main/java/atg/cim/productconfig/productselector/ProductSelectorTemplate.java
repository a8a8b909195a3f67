/*
 * Generates the wizard content for choosing products. It registers the incompatibility validator,
 * the ProductSelectTask definition and its select provider, then appends the steps in this order:
 * an optional warning, the selection step, the validation step and the completion step. The
 * selection step runs ProductSelectTask and then goes to IncompatibleProductStep. When validation
 * passes the template completes; when it fails the validator's message is shown and the flow
 * returns to ProductSelectionStep. Generating also sets the in-product-selection flag.
 */
package atg.cim.productconfig.productselector;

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
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.Template;

/**
 * Template for Product Selector Step
 **/
public class ProductSelectorTemplate extends Template {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectorTemplate.java#2 $$Change: 651448 $";

    private static final String INCOMPATIBLE_VALIDATOR_ID = "IncompatibleProductsValidator";

    public void generate() {
      // This must run before addValidationStep, which reads the validator back from mValidators by
      // INCOMPATIBLE_VALIDATOR_ID.
      addIncompatibleProductValidator();
      addProductSelectTask();
      addProductSelectProvider();
      addProductSelectorStep();
      addValidationStep();
      // CompleteStep is the target of the warning step's Cancel option, so it must exist even when
      // selection is skipped.
      Step complete = ModelFactory.getBasicStep("CompleteStep", "", "");
      ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(complete);
      mSteps.add(complete);
      ProductSelectionContext.setInProductSelection(true);
    }

    private void addProductSelectorStep() {
      // add warning Step
      StatusMonitorStore statMonStroe=StatusMonitorStore.getInstance();
      // The warning is added only when at least one of the three named wizards reports work done
      // greater than zero.
      if(statMonStroe.getWorkDone("DatabaseConfigWizard")>0 || statMonStroe.getWorkDone("ServerInstanceConfigWizard")>0
          || statMonStroe.getWorkDone("DeploymentWizard")>0){
        Step warningStep = ModelFactory.getBasicStep("ProductSelectionWarningStep", "Warning", "Changing your product selection may require changes to your configuration. Database Configuration, Server Instance Configuration, and Application Assembly and Deployment will need to be redone. Are you sure you want to continue?");
        ModelFactory.addNextNavOption(warningStep, true, "Continue");
        // Cancel jumps straight to CompleteStep and bypasses the selection and validation steps.
        ModelFactory.addTemplateCompleteNavOpt(
            warningStep, "Cancel", null, false, "CompleteStep");
        mSteps.add(warningStep);
      }
      
      Step prodSelectorStep = ModelFactory.getBasicStep("ProductSelectionStep","Product Selection","Select product you wish to install by entering the corresponding item number.");
      // This id must match the key that addProductSelectTask uses in mTasks.
      prodSelectorStep.addTaskId("ProductSelectTask");
      // After navigating away, control moves to IncompatibleProductStep, where the validator
      // checks the choice.
      ModelFactory.addPreNavigationExecuteGotoStepAlwaysTrueValidator(prodSelectorStep,"IncompatibleProductStep");
      mSteps.add(prodSelectorStep);
    }

    private void addProductSelectTask() {
      Task task=new Task();
      task.setId("ProductSelectTask");
      task.setClassName(ProductSelectTask.class.getCanonicalName());
      task.setBatch(false);
      Property propProducts=new Property();
      // The name "products" matches ProductSelectTask's getProducts/setProducts pair, which
      // receives the selected values.
      propProducts.setName("products");
      Input input=new Input();
      input.setRawType("select");
      // This id must match the provider registered in addProductSelectProvider.
      input.setSelectProvider("ProductSelectProvider");
      Label label= new Label();
      label.setValue("Choose one of the following options: (* = Currently selected )");
      input.setDisplayLabel(label);
      propProducts.setInput(input);
      task.addProperty(propProducts);
      mTasks.put("ProductSelectTask", task);
    }
    
    private void addProductSelectProvider() {
      SelectProvider selectProvider = new SelectProvider();
      selectProvider.setId("ProductSelectProvider");
      selectProvider.setClassName(ProductSelectProvider.class.getCanonicalName());
      // A minimum of one selection mirrors ProductSelectTask.canExecute, which rejects an empty
      // product array.
      selectProvider.setMinOccurs(1);
      selectProvider.setMaxOccurs(-1);
      mSelectProviders.put("ProductSelectProvider", selectProvider);
    }
    
    private void addIncompatibleProductValidator() {
      Validator validator = new Validator();
      validator.setId(INCOMPATIBLE_VALIDATOR_ID);
      validator.setClassName(IncompatibleProductsValidator.class.getCanonicalName());
      mValidators.put(INCOMPATIBLE_VALIDATOR_ID, validator);
      
    }
    
    private void addValidationStep() {
      Step validationStep = ModelFactory.getBasicStep("IncompatibleProductStep", "", "");
      ValidatorHolder holder = new ValidatorHolder();
      holder.setId(INCOMPATIBLE_VALIDATOR_ID);
      // The holder gets the Validator object stored by addIncompatibleProductValidator, so the
      // order of calls in generate matters.
      holder.setValidator(mValidators.get(INCOMPATIBLE_VALIDATOR_ID));
      holder.setPhase("PRENAVIGATION");
      Command templateComplateCmd = new Command();
      templateComplateCmd.setType("TEMPLATE_COMPLETE");
      Command ifFalseCmd = new Command();
      ifFalseCmd.setType("DISPLAY_TEXT");
      // Shows the message that IncompatibleProductsValidator produced for the failed check.
      ifFalseCmd.setValue("${IncompatibleProductsValidator.message}");
      Command redoCmd = new Command();
      redoCmd.setType("GOTO_STEP");
      redoCmd.setValue("ProductSelectionStep");
      
      holder.addOnPassCommand(templateComplateCmd);
      // On failure, the two commands run in the order added: the message is displayed first, then
      // the flow returns to ProductSelectionStep.
      holder.addOnFailCommand(ifFalseCmd);
      holder.addOnFailCommand(redoCmd);
      
      validationStep.addValidator(holder);
      mSteps.add(validationStep);
      
    }
}
