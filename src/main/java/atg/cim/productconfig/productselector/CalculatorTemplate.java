package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Template that adds the product selection calculator step and task
 */
public class CalculatorTemplate extends Template {
 
  /** Class Version */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/CalculatorTemplate.java#2 $$Change: 651448 $";
  /**
   * (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() {
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();

    // Add the calculator step
    addCalculatorStep(productSelection);
  }

  /**
   * Add the calculator step
   * 
   * @param pProductSelection
   */
  private void addCalculatorStep(ProductSelection pProductSelection) {
    // The step id is "CalculatorStep"; the two other values are left empty.
    Step calculatorStep = ModelFactory.getBasicStep("CalculatorStep", "", "");

    // add tasks
    addCalculatorTask("ProductSelectionCalculatorTask");
    // This id must match the key registered by addCalculatorTask, or the step refers to a task
    // that does not exist.
    calculatorStep.addTaskId("ProductSelectionCalculatorTask");

    // Add the StatusClear Validator
    ValidatorHolder clearStatusVal = new ValidatorHolder();
    // Both validators run in the PRENAVIGATION phase. The status is cleared first, then updated,
    // in the order they are added.
    clearStatusVal.setPhase("PRENAVIGATION");
    clearStatusVal.setId("StatusClearValidator");
    clearStatusVal.addAbstractProperty(new atg.cim.model.Property("statusId", "ProductSelectionStatus"));
    calculatorStep.addValidator(clearStatusVal);

    // Create the status update validators.
    ValidatorHolder statusValHolder = new ValidatorHolder();
    statusValHolder.setId("StatusUpdateValidator");
    statusValHolder.setPhase("PRENAVIGATION");
    Property statusIdProp = new Property();
    statusIdProp.setName("statusId");
    statusIdProp.setValue("ProductSelectorWizard");
    statusValHolder.addAbstractProperty(statusIdProp);
    Property statusMsgProp = new Property();
    statusMsgProp.setName("statusMsg");
    // The message is built from the selected product titles joined by " & ". For example, titles A
    // and B give "A & B".
    statusMsgProp.setValue(getSelectedProductString(ProductSelectionContext.getProductSelection().getSelectedProductIds()));
    statusValHolder.addAbstractProperty(statusMsgProp);
    calculatorStep.addValidator(statusValHolder);

    // add a pre-nav template complete always true validator
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(calculatorStep);

    mSteps.add(calculatorStep);
  }

  /**
   * Add the Calculator Task
   * 
   * @param pTaskId
   */
  private void addCalculatorTask(String pTaskId) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(CalculatorTask.class.getCanonicalName());
    // This task is marked as not batch.
    task.setBatch(false);
    mTasks.put(pTaskId, task);
  }

  /**
   * Builds the status text from the titles in id order. An empty array gives "". The loop stops at
   * the first id the store does not return, so later titles are dropped.
   */
  private String getSelectedProductString(String[] pProductIds){
    String prodStr = "";
    // Get the products out of the product store and add the titles.
    for (int i=0; i < pProductIds.length; i++) {
      Product prod = ProductContext.getProductStore().getProduct(pProductIds[i]);
      if(prod == null){
        break;
      }
      // The separator goes only before the second and later titles.
      if (i>0){
        prodStr = prodStr+" & ";
      }
      prodStr =prodStr+ prod.getTitle().getValue();
    }  
    return prodStr;
  }
  
  
}
