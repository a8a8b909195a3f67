/*
 * Stores the admin password on the shared app server selection under "password", once
 * Util.isNullOrBlank accepts the value. The entry lives in the same props map as path, host and
 * port, and it reaches ProductContext only when the selection is persisted.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class PasswordTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/PasswordTask.java#2 $$Change: 651448 $";

  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mPassword)) {
      return false ;
    } else {
        return true;
    }
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ;
    appServer.getProps().put("password", mPassword) ;
    AppServerSelectionContext.setAppServerSelection(appServer) ;
    // Unlike the other tasks here, which include their value, this message leaves out the
    // password.
    mMessage = "password set " ;
    logDebug() ;
  }

  @Override
  public boolean canUndo() {
    return false ;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  private String mPassword ;

  public String getPassword() {
    return mPassword;
  }

  public void setPassword(String password) {
    this.mPassword = password;
  }


}
