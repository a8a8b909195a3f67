/*
 * Worker task that edits the display name passed to application assembly for one server instance.
 * Choosing the server instance id preloads the current name. Execute sets the task's name on that
 * instance's options and saves them through ProductContext, and the change cannot be undone.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class DisplayNameOptionTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/DisplayNameOptionTask.java#2 $$Change: 651448 $";

  String mDisplayName = "";
  private String mServerInstanceId = null;

  public DisplayNameOptionTask() {
  }

  @Override
  public boolean canExecute() {
    // Refuses to run until a non-blank server instance id has been set.
    if (Util.isNullOrBlank(mServerInstanceId))
      return false;
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    options.setDisplayName(mDisplayName);
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

  /**
   * @return the displayName
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * @param pDisplayName
   *          the displayName to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    // Preloading here discards a name set before the id, so set the id first and the new name
    // after it.
    mDisplayName = options.getDisplayName();
  }

}
