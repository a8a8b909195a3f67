/*
 * Worker task whose execute only calls ProductContext.getProductSelection and drops the result,
 * leaving any effect to that getter. It can always run and cannot be undone.
 */
package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Loads the product selection from the product context.
 */
public class ProductionSelectionPersistenceCheckTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/ProductionSelectionPersistenceCheckTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  public ProductionSelectionPersistenceCheckTask() {
  }

  @Override
  public boolean canExecute() {
    return true;
  }

  /**
   * Ignores the progress monitor; any failure would come from the getter.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    ProductContext.getProductSelection();
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

}
