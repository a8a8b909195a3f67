/*
 * Saves the user's WebSphere security choice, given through setwasSecurity, into the shared app
 * server selection under "wasSecurity". SecuritySelectProvider reads that same key to preselect
 * the matching option. The task reports it cannot run until a non-blank value is present, and it
 * does not support undo, so the write stays in place once it is done.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class WASSecurityTask extends Task{

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WASSecurityTask.java#2 $$Change: 651448 $";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null and is set only through setwasSecurity.
	 */
	private String mwasSecurity;

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// A null, empty or blank choice makes canExecute return false.
		if( Util.isNullOrBlank( mwasSecurity )) return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		appServerSelection.getProps().put( "wasSecurity", mwasSecurity);
		AppServerSelectionContext.setAppServerSelection( appServerSelection);
		mMessage = "WAS Security set ";
		logDebug(mMessage);

	}

	/**
	 * Returns false because undo below does nothing, so the stored "wasSecurity" value cannot be
	 * rolled back.
	 */
	@Override
	public boolean canUndo() {
			return false;
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException{
	}
	
	public String getwasSecurity(){
			return mwasSecurity;
	}
	
	public void setwasSecurity( String pwasSecurity ) {
			mwasSecurity = pwasSecurity;
	}
	
	

}
