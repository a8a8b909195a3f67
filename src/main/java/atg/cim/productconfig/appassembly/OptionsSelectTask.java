/*
 * Saves the set of ticked app assembly options for one server instance. setServerInstanceId loads
 * the instance's current selected set into mSelectedOptions, and a later setSelectedOptions
 * replaces it with the user's choice. execute writes the held set back through ProductContext, and
 * the change cannot be undone.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.HashSet;

/**
 * Sets the selected options flags
 * 
 */
public class OptionsSelectTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectTask.java#2 $$Change: 651448 $";

  /**
   * Starts empty and is replaced, not merged, by either setter. execute stores whatever set is
   * held at that moment, including an empty one.
   */
  HashSet<String> mSelectedOptions = new HashSet<String>();
  private String mServerInstanceId = null;

  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mServerInstanceId)) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor)
      throws TaskException {
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
    options.setSelectedOptions(mSelectedOptions);
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor)
      throws TaskException {
  }

  public HashSet<String> getSelectedOptions() {
    return mSelectedOptions;
  }

  public void setSelectedOptions(HashSet<String> selectedOptions) {
    mSelectedOptions = selectedOptions;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    // at setter time, make a note of the current chosen options
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(pServerInstanceId);
    // This assigns the set returned by the options object itself. If setSelectedOptions ran before
    // this setter, its value is lost.
    mSelectedOptions = options.getSelectedOptions();
  }
}
