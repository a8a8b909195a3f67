package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.LinkedList;

/**
 * Added to a Task By ModuleListEditorTemplate. Removes a Module from the module list.
 */
public class RemoveModuleTask extends Task {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/RemoveModuleTask.java#2 $$Change: 651448 $";
    /**
     * UID.
     */
    private static final long serialVersionUID = -3731612538810858095L;
    /**
     * The serverInstanceTypeId.
     */
    private String mServerInstanceType;
    /**
     * The Location of the module to be removed. The location is a semicolon delimited list of
     * modules to delete.
     */
    private String mLocation;

    /**
     * @return the serverInstanceType
     */
    public String getServerInstanceType() {
        return mServerInstanceType;
    }

    /**
     * @param pServerInstanceType the serverInstanceType to set
     */
    public void setServerInstanceType(String pServerInstanceType) {
        mServerInstanceType = pServerInstanceType;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * @param pLocation the location to set
     */
    public void setLocation(String pLocation) {
        mLocation = pLocation;
    }

    @Override
    public boolean canExecute() {
        // This fails only when the location and the type are both missing.
        if (mLocation == null && Util.isNullOrBlank(mServerInstanceType)) {
            mMessage = "One or more of the properties on the RemoveModuleTask were not set.";
            return false;
        }
        return true;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    @SuppressWarnings("unused")
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        ProductSelection productSelection = ProductContext.getProductSelection();
        LinkedList<Module> modifiedModules =
            productSelection.getServerInstanceType(mServerInstanceType).getModifiedModules();
        // The message is rebuilt on each run, one line per removed module.
        mMessage = "";
        // used to compensate for the shifting of the list that happens when we remove an item.
        int offset = 1;

        // Removing the modules from this list.
        if (!Util.isNullOrBlank(mLocation)) {
            // Each removal shifts later modules down by one, so the nth position is reduced by n.
            // With [A, B, C, D] and "2;4;", index 1 removes B, leaving [A, C, D]. Then 4 - 2 = 2
            // removes D. This holds only when the positions are ascending and distinct.
            for (String locationString : mLocation.split(";")) {
                // Positions are the 1-based ids from the remove options of LocationSelectProvider.
                int location = Integer.parseInt(locationString);
                String name = modifiedModules.get(location - offset).getName();
                modifiedModules.remove(location - offset);
                offset++;
                mMessage += "Successfully removed the module " + name + " from the list.\n";
            }

            productSelection.getServerInstanceType(mServerInstanceType).setModifiedModules(
                    modifiedModules);
            ProductContext.setProductSelection(productSelection);
        }
        // The location is cleared so a later execute without a new selection removes nothing.
        mLocation = null;
    }

    @Override
    @SuppressWarnings("unused")
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }

}
