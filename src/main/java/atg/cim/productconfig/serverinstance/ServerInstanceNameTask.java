/*
 * A task that only holds a server instance name as data for the surrounding workflow. It is always
 * executable, cannot be undone, and both execute and undo do nothing.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class ServerInstanceNameTask extends Task {
 
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceNameTask.java#2 $$Change: 651448 $";
  private static final long  serialVersionUID   = 1L;

  /**
   * Set and read through the accessors only; no method of this task reads or changes it.
   */
  private String             mServerInstanceName;
  
  /**
   * @return the servername
   **/
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName the servername to set
   **/
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }
  

  @Override
  public boolean canExecute() {
    // The task has no precondition, so it is always ready to run.
    return true;
  }

  @Override
  public boolean canUndo() {
    // With undo reported unavailable, the empty undo below is not expected to be relied on.
    return false;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }
}
