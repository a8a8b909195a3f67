package atg.cim.productconfig.productselector;

import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * This Template adds the product calculator step and task to the wizard flow
 */
public class ProductCalculatorTemplate extends Template {
 
  /** Class Version */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductCalculatorTemplate.java#2 $$Change: 651448 $";
  /**
   * (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() {
    // Add the product calculator task and step
    addProductCalculatorTask();
    // The task is registered here; the step added next refers to it by id.
    addProductCalculatorStep();
  }

  /**
   * Add the product calculator step, which runs the calculator task
   * on pre-navigation
   */
  private void addProductCalculatorStep() {
    // The step is given empty values for all three strings.
    Step prodCalculatorStep = ModelFactory.getBasicStep("", "", "");

    // add tasks
    prodCalculatorStep.addTaskId("ProductCalculatorTask");
    // add a pre-nav template complete always true validator
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(prodCalculatorStep);

    mSteps.add(prodCalculatorStep);
  }

  /**
   * Add the product calculator task
   */
  private void addProductCalculatorTask() {
    Task task = new Task();
    // This id must equal the task id added to the step in addProductCalculatorStep.
    String taskId = "ProductCalculatorTask";
    task.setId(taskId);
    task.setClassName(ProductCalculatorTask.class.getCanonicalName());
    task.setBatch(false);
    mTasks.put(taskId, task);
  }

  
}
