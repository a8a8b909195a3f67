/*
 * Copies the password the user entered, which the PasswordTask parent holds and returns from
 * getPassword, into the shared app server selection's properties under "password". It then stores
 * the selection back in the context so that later steps and templates can read the value. It can
 * always run.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

public class WASPasswordTask extends PasswordTask {
	
	/**
	 * Class Version String
	 */
	public static String CLASS_VERSION =
	"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WASPasswordTask.java#2 $$Change: 651448 $";
	private static final long serialVersionUID = 1L;

	/*
	*
	* (non-Javadoc)
	* @see atg.cim.worker.Task#canExecute()
	*/
	@Override
	public boolean canExecute() {
		return true;
	}

	/*
	 
	* (non-Javadoc)
	* @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	*/
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		
		// This replaces any earlier password in the properties, so running the task again keeps
		// only the newest entry.
		appServerSelection.getProps().put( "password", getPassword());
		AppServerSelectionContext.setAppServerSelection( appServerSelection);
		// The log message states only that a password was set and leaves out the value itself.
		mMessage = "Password set.";
		logDebug(mMessage);
	}
}
