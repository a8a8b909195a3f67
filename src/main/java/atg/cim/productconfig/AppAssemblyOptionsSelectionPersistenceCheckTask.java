/*
 * Worker task that walks every server instance in the product selection and asks ProductContext
 * for each one's assembly options, discarding the results, so any effect lies in that getter. The
 * task can always run and cannot be undone.
 */
package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Loads the application assembly options of every server instance in the product selection.
 *
 */
public class AppAssemblyOptionsSelectionPersistenceCheckTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/AppAssemblyOptionsSelectionPersistenceCheckTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  public AppAssemblyOptionsSelectionPersistenceCheckTask() {
  }

  @Override
  public boolean canExecute() {
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Load the assembly options for each server instance
    ServerInstance[] serverInsts = ProductContext.getProductSelection().getServerInstances();
    // A null instance array is skipped, so the task completes without touching any options; an
    // empty array also does nothing.
    if (serverInsts != null) {
      for (ServerInstance serverInst: serverInsts) {
        ProductContext.getAppAssemblyOptions(serverInst.getId());
      }
    }
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

}
