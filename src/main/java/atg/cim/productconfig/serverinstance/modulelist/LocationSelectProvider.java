package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;

/**
 * For adding or removing a module in the List location property needs to be set and the
 * ServerInstanceType and Operation needs to be set. Location is set by the UI. If operation is
 * remove it will set the list to modules that can be removed. If operation is add it will provide
 * the positions in the list where the new module can be placed. If serverInstanceType is null
 * the provider will not execute.
 */
public class LocationSelectProvider extends SelectProvider implements ISelectProvider {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/LocationSelectProvider.java#2 $$Change: 651448 $";
    private static final long serialVersionUID = -597689432986645154L;
    /** Name of the property to serverInstanceType property. */
    String mServerInstanceType;

    /** Name of the property to Operation. */
    String mOperation;

    /** Name of the property to location. */
    String mLocation;

    /**
     * ServerInstanceType property.
     * @param pServerInstanceType the serverInstanceType to set.
     */
    public void setServerInstanceType(String pServerInstanceType) {
        mServerInstanceType = pServerInstanceType;
    }

    /**
     * Returns the serverInstanceType.
     * @return the serverInstanceType
     */
    public String getServerInstanceType() {
        return mServerInstanceType;
    }

    /**
     * Sets the operation for the SelectProvider.
     * @param pOperation the operation to set
     */
    public void setOperation(String pOperation) {
        mOperation = pOperation;
    }

    /**
     * Returns the Operation property.
     * @return the operation
     */
    public String getOperation() {
        return mOperation;
    }

    /**
     * Location property.
     * @param pLocation the location to set.
     */
    public void setLocation(String pLocation) {
        mLocation = pLocation;
    }

    /**
     * Returns the location.
     * @return the location
     */
    public String getLocation() {
        return mLocation;
    }

    @Override
    public boolean canProvide() {
        // Without a server instance type there is no module list to read.
        if (Util.isNullOrBlank(mServerInstanceType)) {
            return false;
        }

        return true;
    }

    @Override
    public List<SelectProviderOption> provideChoices() throws ProviderException {
        ProductSelection productSelection = ProductContext.getProductSelection();
        List<Module> modModules =
            productSelection.getServerInstanceType(mServerInstanceType).getModifiedModules();
        List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(modModules.size()
                + 2);

        // This is the Provider if we are adding a module it provides a list of locations to place a
        // module
        if ("add".equals(mOperation)) {
            // For add, arrows are interleaved with module names. For [A, B] the options are "1",
            // A, "2", B, "3", blank, cancel. The arrow ids are the 1-based insertion positions
            // AddModuleTask reads.
            SelectProviderOption firstOption = new SelectProviderOption("1", "--->");
            firstOption.setSelectable(true);
            choices.add(firstOption);
            SelectProviderOption option = null;

            int i = 0;
            while (i < modModules.size()) {
                option = new SelectProviderOption(modModules.get(i).getName(), modModules.get(i)
                        .getName());
                // Module names are shown but cannot be picked, so the user can only choose an
                // arrow or cancel.
                option.setSelectable(false);
                choices.add(option);
                // The arrow after module i gets id i + 2, because "1" is taken by the arrow before
                // the first module.
                option = new SelectProviderOption(Integer.toString(i + 2), "--->");
                option.setHotkey(Integer.toString(i + 2));
                choices.add(option);
                i++;
            }

            SelectProviderOption blankOption = new SelectProviderOption("blank", "");
            blankOption.setSelectable(false);
            // Its id becomes "cancel;" after setUserSelection, which is the value AddModuleTask
            // checks for.
            SelectProviderOption cancelOption = new SelectProviderOption("cancel", "Cancel and do not add a module.");
            cancelOption.setHotkey("C");
            choices.add(blankOption);
            choices.add(cancelOption);

            return choices;
        }

        // If we are removing a module this provider allows the user to delete
        // more then one module from the list at one time.
        if ("remove".equals(mOperation)) {
            // For remove, the ids are 1-based list positions, the values RemoveModuleTask parses.
            for (int i = 0; i < modModules.size(); i++) {
                SelectProviderOption option =
                    new SelectProviderOption(Integer.toString(i + 1), modModules.get(i).getName());
                // Only custom modules can be selected for removal.
                if (!modModules.get(i).isCustom()) {
                    option.setSelectable(false);
                }
                choices.add(option);
            }
            return choices;
        }
        // Any operation other than "add" or "remove" gets null.
        return null;
    }

    /**
     * Null choices leave mLocation null. Otherwise mLocation is the selected ids, each followed by
     * ";", in pChoices order, e.g. "2;4;". It is "" when nothing is selected.
     */
    @Override
    public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
        mLocation = null;
        if (pChoices == null) {
            return;
        }
        mLocation = "";
        for (SelectProviderOption choice : pChoices) {
            if (choice.isSelected()) {
                mLocation += choice.getId() + ";";
            }
        }
    }

}
