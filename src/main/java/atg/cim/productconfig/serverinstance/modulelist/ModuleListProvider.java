package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * ModuleListProvider Returns the modules in the Module list of a ServerInstanceType as a string.
 */
public class ModuleListProvider extends Provider {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleListProvider.java#2 $$Change: 651448 $";

    /**
     * Name of the property to serverInstanceType.
     */
    String mServerInstanceType;

    /**
     * @param pServerInstanceType the serverInstanceType to set
     */
    public void setServerInstanceType(String pServerInstanceType) {
        mServerInstanceType = pServerInstanceType;
    }

    /**
     * @return the serverInstanceType
     */
    public String getServerInstanceType() {
        return mServerInstanceType;
    }

    /**
     * Always available. A missing server instance type is handled in getModuleList.
     */
    @Override
    public boolean canProvide() {
        return true;
    }

    /**
     * The list is built each time getModuleList is read, so nothing is stored here.
     */
    @Override
    public void provide() throws ProviderException {
        // No Data to Set.
    }

    /**
     * Returns the modified module list of the given serverInstanceType, or an empty string if no
     * serverInstanceType is set.
     * @return the module list
     */
    public String getModuleList() {
        // Without a type it logs and returns an empty string rather than failing, so the
        // navigation text still renders.
        if (mServerInstanceType != null) {
            return ProductContext.getProductSelection().getServerInstanceType(mServerInstanceType)
                    .getModifiedModuleString();
        } else {
            SessionContext.getLogger().logInfo("Module List could not be found.", this);
        }

        return "";
    }
}
