/*
 * Copies the username held by the UsernameTask parent into the shared app server selection's
 * properties under "username" and stores the selection back in the context.
 * WebsphereAppServerSecurityPropertyTemplate builds this task only when WebSphere security is
 * reported as enabled.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

public class WASUsernameTask extends UsernameTask{

	//-----------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WASUsernameTask.java#2 $$Change: 651448 $";
			
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		return true;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		
		appServerSelection.getProps().put( "username", getUsername());
		AppServerSelectionContext.setAppServerSelection( appServerSelection);
		// The message repeats the value, for example "Username set to admin." when the user
		// entered admin.
		mMessage = "Username set to " + getUsername() + ".";
		logDebug(mMessage);
	}

}
