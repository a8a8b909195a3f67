package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Removes a named server instance from the product selection and deletes its directory under the
 * Dynamo servers path. Cannot be undone.
 */
public class RemoveServerInstanceTask extends AntTask {

    /** Version string */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/RemoveServerInstanceTask.java#2 $$Change: 651448 $";

    /**
	 * Serialization version
     */
    private static final long serialVersionUID = 1L;

    // the name of the server instance to remove
    private String mServerInstanceName;
    // the id of the type of server instance selected to be removed
    private String mServerInstanceTypeId;

    /**
     * constructor
     */
    public RemoveServerInstanceTask() {
        super();

    }

    /** Checks to see if the server instance type id is defined or not. */
    public boolean canExecute() {
        // Only the type id is required. A blank name still passes here, and execute then returns
        // without doing anything.
        if (Util.isNullOrBlank(mServerInstanceTypeId)) {
            mMessage = "serverInstanceTypeId cannot be null";
            return false;
        }
        return true;
    }

    /** Removes the server instance from the selection and deletes its directory. */
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        // Reset first, so the early return for a blank name leaves an empty message.
        mMessage = "";

        // the current value of the selected server instance, nothing can be
        // deleted since we don't know the name
        if (Util.isNullOrBlank(mServerInstanceName)) {
            return;
        }

        // this is the full path to the server instance path
        String path = SessionContext.getDynamoServersPath() + mServerInstanceName;

        ProductSelection productSelection = ProductContext.getProductSelection();
        // Read before the removal, and used only to test how many instances the type holds.
        List<ServerInstance> instanceList = productSelection.getSelectedServerInstanceTypeMap()
                .get(mServerInstanceTypeId);
        Map<String, ServerInstance> serverInstances = productSelection.getSelectedServerInstances();

        boolean success = false;
        
        // With no selected-instance map nothing is removed, success stays false and the fail
        // message is set.
        if (serverInstances != null) {
            
            // delete the selected value for this server instancefrom the selected
            // server instance map
            serverInstances.remove(mServerInstanceName);

            // then save the modified value of the product selection
            productSelection.setSelectedServerInstances(serverInstances);
            ProductContext.setProductSelection(productSelection);

            // The name is appended to the servers path with no separator added.
            success = removeFiles(new File(path));
            
            // True when the type's list holds exactly one instance (size 1).
            if(instanceList != null && (instanceList.size() - 1) == 0){
                StatusMonitorStore statusStore = StatusMonitorStore.getInstance();
                // The key matches the add step id built in InstanceManagementTemplate,
                // "<typeId>-AddServerInstanceTemplate". Its work done is reset to 0.
                statusStore.setWorkDone(mServerInstanceTypeId + "-"
                        + AddServerInstanceTemplate.class.getSimpleName(), 0);
            }
        }
        
        if (success) {
            // Appended to the message, which is empty at this point because it was reset at the
            // start.
            mMessage = mMessage + getMsgResource("RemoveServerInstanceTask.successMessage", path);
        } else {
            // Replaces the message. This is also reached when the instance map was null.
            mMessage = getMsgResource("RemoveServerInstanceTask.failMessage", path);
        }

    }

    /** This cannot be undone */
    public boolean canUndo() {
        return false;
    }

    /** This cannot be undone */
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
        // nothing to do
    }

    /** The name of the server instance to remove. */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /** The name of the server instance to remove. */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /** The id of the typeof server instance to be removed */
    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }

    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    // this method recursively goes down a file tree and removes all files
    private boolean removeFiles(File pFile) {
        // recurse down...
        if (pFile.isDirectory()) {
            String[] children = pFile.list();
            for (int i = 0; i < children.length; i++) {
                // Depth first: children go before their directory. The first failure returns false
                // at once and leaves the rest in place.
                boolean success = removeFiles(new File(pFile, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it or delete the file
        return pFile.delete();
    }
}
