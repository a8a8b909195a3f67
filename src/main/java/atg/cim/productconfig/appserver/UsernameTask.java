/*
 * Stores the app server username under the "username" key of the shared selection, read from and
 * written back to AppServerSelectionContext, and records a debug message.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class UsernameTask extends Task {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/UsernameTask.java#2 $$Change: 651448 $";

  private String mUsername;

  public boolean canExecute() {

    // Unlike UrlTask, a whitespace-only username is also rejected here.
    if (Util.isNullOrBlank(mUsername)) {
      return false;
    }
    else {
      return true;
    }
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    appServerSelection.getProps().put("username", mUsername);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);

    mMessage = "username set to " + mUsername;
    logDebug(mMessage);
  }

  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // nop
  }

  public String getUsername() {
    return mUsername;
  }

  public void setUsername(String pUsername) {
    this.mUsername = pUsername;
  }

}
