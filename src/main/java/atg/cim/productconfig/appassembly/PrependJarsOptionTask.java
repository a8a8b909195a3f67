package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task responsible for updating the Application Assembly prependJars option.
 */
public class PrependJarsOptionTask
  extends atg.cim.worker.Task
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/PrependJarsOptionTask.java#2 $$Change: 651448 $";
  
  private String mPrependJars = "";
  private String mServerInstanceId = null;
  
  public boolean canExecute()
  {
    return (Util.isNullOrBlank(mServerInstanceId) == false);
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException
  {
    // get current options selection, update assembler options, and save current selection.
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
    // Only prependJars changes; every other option read back from the context is stored unchanged.
    options.setPrependJars(mPrependJars);
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  public boolean canUndo()
  {
    return false;
  }

  public void undo(IProgressMonitor progressMonitor) throws TaskException
  {
  }

  public String getPrependJars()
  {
    return mPrependJars;
  }

  public void setPrependJars(String prependJars)
  {
    mPrependJars = prependJars;
  }

  public String getServerInstanceId()
  {
    return mServerInstanceId;
  }

  /**
   * Setting the id also overwrites mPrependJars with the stored value, so setPrependJars must come
   * after this setter or its value is lost.
   */
  public void setServerInstanceId(String pServerInstanceId)
  {
    mServerInstanceId = pServerInstanceId;
    
    // get app assembler options selection for supplied server instance, and
    // initialize the selection - showing the user a default selection on the screen
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
    mPrependJars = options.getPrependJars();
  }

}
