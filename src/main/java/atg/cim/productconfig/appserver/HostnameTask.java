/*
 * Stores the admin server host name on the shared app server selection under "hostname". The value
 * is kept exactly as given, with no trimming or format check, and the task runs only once a
 * non-empty value is set. The change stays in AppServerSelectionContext until it is persisted.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class HostnameTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/HostnameTask.java#2 $$Change: 651448 $";

  @Override
  public boolean canExecute() {
    if (mHostname != null && !(mHostname.equals(""))) {
      return true ;
    } else {
      return false ;
    }
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ;
    // This replaces any previous host name in the selection's props map.
    appServer.getProps().put("hostname", mHostname) ;
    AppServerSelectionContext.setAppServerSelection(appServer) ;
    mMessage = "Hostname to admin server set to " + mHostname ;
    logDebug() ;
  }

  @Override
  public boolean canUndo() {
    return false ;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  private String mHostname ;

  public String getHostname() {
    return mHostname;
  }

  public void setHostname(String pHostname  ) {
    mHostname = pHostname;
  }


}
