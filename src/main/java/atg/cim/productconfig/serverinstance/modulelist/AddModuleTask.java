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
 * Added to a Task By ModuleListEditorTemplate. Adds a Module to the modifiedModules on the given
 * ServerInstanceType.
 */
public class AddModuleTask extends Task {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/AddModuleTask.java#2 $$Change: 651448 $";
    /**
     * UID.
     */
    private static final long serialVersionUID = -3731612538810858095L;
    /**
     * The serverInstanceTypeId.
     */
    private String mServerInstanceType;
    /**
     * The Module name.
     */
    private String mModuleName;
    /**
     * The Location to place the module, as chosen in the location select provider.
     */
    private String mLocation;

    /**
     * Returns the serverInstanceType property.
     * @return the serverInstanceType
     */
    public String getServerInstanceType() {
        return mServerInstanceType;
    }

    /**
     * Sets the serverInstanceType property.
     * @param pServerInstanceType the serverInstanceType to set
     */
    public void setServerInstanceType(String pServerInstanceType) {
        mServerInstanceType = pServerInstanceType;
    }

    /**
     * Returns the moduleName property.
     * @return the moduleName
     */
    public String getModuleName() {
        return mModuleName;
    }

    /**
     * Sets the moduleName property.
     * @param pModuleName the moduleName to set
     */
    public void setModuleName(String pModuleName) {
        mModuleName = pModuleName;
    }

    /**
     * Returns the location property.
     * @return the location
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * Sets the location property.
     * @param pLocation the location to set
     */
    public void setLocation(String pLocation) {
        mLocation = pLocation;
    }

    /**
     * All three properties must be non-blank. The template sets serverInstanceType, and the user
     * supplies the name and location.
     */
    @Override
    public boolean canExecute() {
        if (Util.isNullOrBlank(mServerInstanceType, mModuleName, mLocation)) {
            mMessage = "One or more of the properties for the AddModuleTask were not set.";
            return false;
        }
        return true;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * mLocation holds the chosen option id plus a trailing ";" from
     * LocationSelectProvider.setUserSelection, so the cancel option arrives as "cancel;".
     */
    @Override
    @SuppressWarnings("unused")
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        if (!"cancel;".equals(mLocation)) {
            // Positions are 1-based insertion points. With [A, B], "1" inserts before A, "2" goes
            // between A and B, and "3" appends. Only the first id is read.
            int location = Integer.parseInt(mLocation.split(";")[0]);

            ProductSelection productSelection =
                ProductContext.getProductSelection();
            LinkedList<Module> modifiedModules =
                productSelection.getServerInstanceType(mServerInstanceType)
                        .getModifiedModules();
            // The module is marked custom so the remove step offers it for removal.
            Module moduleToAdd = new Module();
            moduleToAdd.setName(mModuleName);
            moduleToAdd.setCustom(true);
            // Subtracting 1 turns the position into a list index. For example, "3" on a two-module
            // list becomes index 2, the end.
            modifiedModules.add(location - 1, moduleToAdd);
            // The edited list is set back on the server instance type and the selection is stored
            // back in the context.
            productSelection.getServerInstanceType(mServerInstanceType).setModifiedModules(
                    modifiedModules);
            ProductContext.setProductSelection(productSelection);
            mMessage = "Added the module " + mModuleName + " to the list at location "
                    + mLocation.split(";")[0];
        } else {
            mMessage = "No module was added.";
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }

}
