package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Stores the chosen WAS server name on a selected server instance.
 */
public class WebsphereServerSelectionTask extends Task {

    /**
     * The version for this class
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerSelectionTask.java#2 $$Change: 651448 $";

    private static final long serialVersionUID = 1L;

    private String mServerInstanceName;

    private String mServer;

    /**
     * Can this task be executed.
     * 
     * @return boolean if the task can be executed
     */
    public boolean canExecute() {
        // Both the instance name and the server name must be non-blank.
        if (Util.isNullOrBlank(mServerInstanceName, mServer)) {
            return false;
        }
        return true;
    }

    /**
     * Execute this task.
     * 
     * @param pProgressMonitor
     *            the progress monitor
     * @throws TaskException
     *             if there is an execution problem creating the websphere
     *             server
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // mServerInstanceName must name a selected server instance; the lookup result is used
        // without a null check.
        ProductSelection productSelection = ProductContext.getProductSelection();
        productSelection.getSelectedServerInstances()
                .get(mServerInstanceName).setAppServerServerName(mServer);
        mMessage = "Server set to " + mServer;
        // The updated selection is stored back after the instance has been changed.
        ProductContext.setProductSelection(productSelection);
    }

    /**
     * Can we undo this task.
     * 
     * @return boolean
     */
    public boolean canUndo() {
        // The previous server name is not kept, so the change cannot be reverted.
        return false;
    }

    /**
     * Undo this task.
     * 
     * @param pProgressMonitor
     *            the progress monitor
     * @throws TaskException
     *             if there is an undo problem
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // not used
    }

    /**
     * @return the serverInstanceName
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * @param pServerInstanceName
     *            the serverInstanceName to set
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * @return the server
     */
    public String getServer() {
        return mServer;
    }

    /**
     * @param pServer
     *            the server to set
     */
    public void setServer(String pServer) {
        mServer = pServer;
    }

}
