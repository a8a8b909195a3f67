/*
 * Copies the app server selection built up in AppServerSelectionContext back into ProductContext,
 * so that edits made through the context by the type, path, host, port and password tasks reach
 * ProductContext.
 */
package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/*  
 *  This task will take the AppServerSelectionContext data and persist it back to the ProductContext  
 */
public class AppServerSelectionPersistenceTask extends Task {

 public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectionPersistenceTask.java#2 $$Change: 651448 $";
 
 @Override
  public boolean canExecute() {
    return true;
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // If no task has touched the context yet, this lazily loads the selection from ProductContext,
    // so the write-back stores the same data again.
    AppServerSelection as = AppServerSelectionContext.getAppServerSelection() ;
    ProductContext.setAppServerSelection(as);
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    //no implementation at this time    
  }
}
