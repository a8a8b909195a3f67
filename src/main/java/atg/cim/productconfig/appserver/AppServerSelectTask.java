/*
 * Stores the app server type the user chose, as its short name string, on the shared selection in
 * AppServerSelectionContext. It refuses to run while the type is null or blank, leaving an error
 * message, and it cannot be undone.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class AppServerSelectTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectTask.java#2 $$Change: 651448 $";

  String mType = "";

  public String getType() {
    return mType;
  }

  public void setType(String type) {
    this.mType = type;
  }

  public boolean canExecute() {
    if (Util.isNullOrBlank(mType)) {
     mMessage = "property type must not be null";
     return false; 
    }
    
    return true;
  }
  
  @Override
  public boolean canUndo() {
    return false;
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppServerSelection as = AppServerSelectionContext.getAppServerSelection() ;
    // The string is the option id from the select provider, for example "JBoss".
    as.setTypeString(mType);
    AppServerSelectionContext.setAppServerSelection(as);
  } 
  
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }
}
