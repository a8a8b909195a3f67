/*
 * Records a domain directory into the shared app server selection under "domainPath", normalising
 * slashes as the value is set. Execution requires a non-null, non-empty path; it then writes into
 * the selection held by AppServerSelectionContext and logs the new value. Nothing is undone.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class DomainPathTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/DomainPathTask.java#2 $$Change: 651448 $";

  @Override
  public boolean canExecute() {
    // Only null and the exact empty string are refused, so a path made of spaces passes, unlike
    // the Util.isNullOrBlank check in AppServerPathTask.
    if (mDomainPath != null && !(mDomainPath.equals(""))) {
      return true ;
    } else {
      return false ;
    }
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ;
    appServer.getProps().put("domainPath", mDomainPath) ;
    AppServerSelectionContext.setAppServerSelection(appServer) ;
    mMessage = "Domain path set to " + mDomainPath ;
    logDebug() ;
  }

  @Override
  public boolean canUndo() {
    return false ;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  private String mDomainPath ;

  public String getDomainPath() {
    return mDomainPath;
  }

  public void setDomainPath(String pPath) {
    
    
    mDomainPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }


}
