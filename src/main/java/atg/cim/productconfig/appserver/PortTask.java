/*
 * Stores the admin server port on the shared app server selection under "port". The port is kept
 * as a string and is not checked for being numeric or in range, so "abc" is stored as it is.
 * Execution needs only a non-null, non-empty value.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class PortTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/PortTask.java#2 $$Change: 651448 $";

  @Override
  public boolean canExecute() {
    // A string made only of spaces passes this check.
    if (mPort != null && !(mPort.equals(""))) {
      return true ;
    } else {
      return false ;
    }
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ;
    appServer.getProps().put("port", mPort) ;
    AppServerSelectionContext.setAppServerSelection(appServer) ;
    mMessage = "Port to admin server set to " + mPort ;
    logDebug() ;
  }

  @Override
  public boolean canUndo() {
    return false ;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  private String mPort ;

  public String getPort() {
    return mPort;
  }

  public void setPort(String  pPort ) {
    this.mPort = pPort;
  }


}
