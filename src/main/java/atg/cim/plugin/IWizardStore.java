package atg.cim.plugin;

import java.io.IOException;
import java.util.List;

/**
 * This interface provides the cim application with access to the available wizards.
 */
public interface IWizardStore {
   /**
    * Interface fields are implicitly public, static and final, so every implementation shares this
    * one value and none can reassign it.
    */
   public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/plugin/IWizardStore.java#2 $$Change: 651448 $";

    /**
     * @return The list of WizardInfo Objects representing data available in all wizard.xml files contained on
     *         the system paths
     * @throws IOException
     */
    public List<WizardInfo> getWizards() throws IOException;
    
    /**
     * Returns the wizards needed for the display of the wizard.
     * 
     * @return The list of WizardInfo Objects representing data available in all wizard.xml files contained on
     *         the system paths
     * @throws IOException
     */
    public List<WizardInfo> getWizardsForDisplay() throws IOException;
    
    /**
     * Returns the wizard info object for the specified wizard id.
     * 
     * @param pWizardId The ID of the wizard to find.
     * @return The WizardInfo object for the wizard or null if it is not found
     */
    public WizardInfo getWizard(String pWizardId);
}
