/*
 * Records a user-entered ear file name on the matching server instance of the current product
 * selection. Both earFileName and serverInstanceId must be set before canExecute, which rejects a
 * null or blank value for either and leaves the reason in mMessage. execute then walks the
 * selected server instances, sets the name on each one whose id equals mServerInstanceId, and
 * stores the selection back into ProductContext. The change cannot be undone.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task class for setting up Ear file name
 *
 */
public class EarFileNameTask extends Task {
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/EarFileNameTask.java#2 $$Change: 651448 $";


	private static final long serialVersionUID = 1L;

	private String mServerInstanceId;
	private String mEarFileName;

	@Override
	public boolean canExecute() {
		// The ear file name is checked before the id, so when both are blank the message names
		// earFileName.
		if (Util.isNullOrBlank(mEarFileName)) {
        	mMessage = "earFileName property can not be null";
            return false;
        }

        if (Util.isNullOrBlank(mServerInstanceId)) {
        	mMessage = "serverInstanceId property can not be null";
            return false;
        }

		return true;
	}

	@Override
	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		// set the earFileName attribute for the corresponding ServerInstance
		ProductSelection productSelection = ProductContext.getProductSelection();
		for (ServerInstance serverInstance : productSelection.getSelectedServerInstances().values()) {
			// Matching uses getId(), not the instance name used as the map key. If no id matches,
			// nothing changes, yet the debug line below is still logged.
			if (serverInstance.getId().equals(mServerInstanceId)) {
				serverInstance.setEarFileName(mEarFileName);
			}
		}
		getLogger().logDebug("ServerInstance " + mServerInstanceId + " ear file name set to " + mEarFileName, this);
		ProductContext.setProductSelection(productSelection);
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor progressMonitor) throws TaskException {
	}

	public String getEarFileName() {
		return mEarFileName;
	}

	public void setEarFileName(String pEarFileName) {
		mEarFileName = pEarFileName;
	}

	public String getServerInstanceId() {
		return mServerInstanceId;
	}

	public void setServerInstanceId(String serverInstanceId) {
		mServerInstanceId = serverInstanceId;
	}

}
