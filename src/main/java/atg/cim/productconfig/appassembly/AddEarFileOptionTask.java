/*
 * Worker task that edits the add-ear-file list in one server instance's assembly options. Setting
 * the server instance id loads the current value into the task. Execute then splits the
 * comma-separated text into a list, replaces the list on the options and stores them back through
 * ProductContext.
 */
package atg.cim.productconfig.appassembly;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;

public class AddEarFileOptionTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/AddEarFileOptionTask.java#2 $$Change: 651448 $";


  String mAddEarFile = "";
  private String mServerInstanceId = null;

  public AddEarFileOptionTask() {
  }

  public boolean canExecute() {
    // Without a non-blank server instance id there are no options to edit, so the task refuses to
    // run.
    if (Util.isNullOrBlank(mServerInstanceId))
      return false;
    return true;
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    // No trimming or empty filtering is done: "a.ear, b.ear" gives a.ear and " b.ear", and an
    // empty string gives a one-item list holding an empty string.
    String[] addEarFiles = mAddEarFile.split(",");
    List<String> addEarFilesList = new ArrayList<String>();
    for (int i = 0; i < addEarFiles.length; i++) {
      addEarFilesList.add(addEarFiles[i]);
    }
    options.setAddEarFiles(addEarFilesList);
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
   * @return the addEarFile
   */
  public String getAddEarFile() {
    return mAddEarFile;
  }

  /**
   * @param addEarFile
   *          the addEarFile to set
   */
  public void setAddEarFile(String addEarFile) {
    mAddEarFile = addEarFile;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    // Overwrites mAddEarFile with the stored value, so setAddEarFile must be called after this
    // setter for a new value to survive. If the property lookup fails, the error is logged and the
    // previous text stays.
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    try {
      mAddEarFile = DynamicBeans.getPropertyValueAsString(options, "addEarFiles");
    } catch (PropertyNotFoundException e) {
      SessionContext.getLogger().logError("Error Getting Assembly Options", e, this);
    }
  }

}
