/*
 * Records the application server home directory into the shared selection held by
 * AppServerSelectionContext, under the "path" property. The path is normalised when it is set, and
 * execution is refused until one is present. The value reaches ProductContext only when a later
 * persistence task copies the selection across.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class AppServerPathTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerPathTask.java#2 $$Change: 651448 $";

  private String mPath ; 
  public String getPath() {
    return mPath;
  }

  public void setPath(String pPath) {
    // Slashes are normalised on entry, so getPath returns the scrubbed form rather than the raw
    // input.
    mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }

  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mPath)) {
      return false ;
    }
    return true ;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ;
    appServer.getProps().put("path", mPath) ;
    AppServerSelectionContext.setAppServerSelection(appServer) ;
    mMessage = "App Server home path set to " + mPath ;
    logDebug();
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    //no implementation at this time
  }

}
