/*
 * Worker task that only asks ProductContext for the application server selection and ignores the
 * returned value, so whatever the task achieves comes from that getter call. It can always run,
 * cannot be undone, and its undo does nothing.
 */
package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Loads the application server selection from the product context.
 *
 */
public class AppServerSelectionPersistenceCheckTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/AppServerSelectionPersistenceCheckTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  public AppServerSelectionPersistenceCheckTask() {
  }

  @Override
  public boolean canExecute() {
    return true;
  }

  /**
   * Takes no input of its own and ignores the progress monitor.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Make sure the server has been selected
    ProductContext.getAppServerSelection();
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

}
