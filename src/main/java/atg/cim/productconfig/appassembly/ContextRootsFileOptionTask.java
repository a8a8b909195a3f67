/*
 * Worker task that edits the context roots file path in one server instance's assembly options.
 * Setting the server instance id copies the stored path into the task. Execute writes the task's
 * path onto freshly fetched options and hands them back to ProductContext.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class ContextRootsFileOptionTask extends Task {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/ContextRootsFileOptionTask.java#2 $$Change: 651448 $";

  String mContextRootsFile = "";
  private String mServerInstanceId = null;

  public ContextRootsFileOptionTask() {
  }

  public boolean canExecute() {
    // A null or blank id leaves no options to edit, so canExecute returns false.
    if (Util.isNullOrBlank(mServerInstanceId))
      return false;
    return true;
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    options.setContextRootsFile(mContextRootsFile);
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  /**
   * @return the contextRootsFile
   */
  public String getContextRootsFile() {
    return mContextRootsFile;
  }

  /**
   * @param contextRootsFile
   *          the contextRootsFile to set
   */
  public void setContextRootsFile(String contextRootsFile) {
    mContextRootsFile = contextRootsFile;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    // Replaces any path set earlier, so setContextRootsFile has to follow setServerInstanceId for
    // a new value to be written by execute.
    mContextRootsFile = options.getContextRootsFile();
  }

}
