/*
 * Stores a non-empty admin server URL under the "url" key of the shared app server selection.
 * execute reads the selection from AppServerSelectionContext, puts the value and stores the
 * selection back. There is no undo.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class UrlTask extends Task {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/UrlTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -5216221249842383485L;

  private String mUrl;

  public boolean canExecute() {
    // Only null and the empty string are rejected; a URL made of whitespace still passes.
    if (mUrl == null || mUrl.equals("")) {
      return false;
    }
    else {
      return true;
    }
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    appServerSelection.getProps().put("url", mUrl);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);

    mMessage = "URL to admin server set to " + mUrl;
    logDebug(mMessage);
  }

  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // nop
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String urlPath) {
    this.mUrl = urlPath;
  }

}
