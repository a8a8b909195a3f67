/*
 * Stores the -layer value for one server instance in its app assembly options. setServerInstanceId
 * loads that instance's current layer into mLayer, so setLayer must come after setServerInstanceId
 * or the entered value is replaced. execute then writes mLayer back through ProductContext.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task class for -layer option
 * 
 */
public class LayerOptionTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/LayerOptionTask.java#2 $$Change: 651448 $";

  /**
   * Defaults to an empty string, and canExecute only checks the id, so execute may store "" as the
   * layer.
   */
  String mLayer = "";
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
    // The options object is fetched, changed and set back under the same id, so the stored options
    // for this instance hold the new layer.
    options.setLayers(mLayer);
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

  public String getLayer() {
    return mLayer;
  }

  public void setLayer(String layer) {
    mLayer = layer;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    // at setter time, make a note of the current chosen options
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
    mLayer = options.getLayer();
  }
}
