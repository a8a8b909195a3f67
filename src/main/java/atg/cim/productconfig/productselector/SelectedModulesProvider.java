package atg.cim.productconfig.productselector;

import atg.cim.model.AddOn;
import atg.cim.model.ModifyServerInstanceType;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstanceType;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.LinkedHashSet;

/**
 * Provides the modules of the product selection in progress: those of its server instance types
 * and those its selected add-ons prepend or append, comma separated. LicenseValidator is given
 * them as its moduleNames in wizards.xml.
 */
public class SelectedModulesProvider extends Provider {

  private String mModuleNames = "";

  @Override
  public boolean canProvide() {
    return true;
  }

  @Override
  public void provide() throws ProviderException {
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    LinkedHashSet<String> moduleNames = new LinkedHashSet<String>();
    for (ServerInstanceType serverInstanceType : productSelection.getServerInstanceTypes().values()) {
      for (Module module : serverInstanceType.getDefaultModules()) {
        moduleNames.add(module.getName());
      }
    }
    for (AddOn addOn : productSelection.getSelectedAddOns()) {
      for (ModifyServerInstanceType modify : addOn.getModifyServerInstanceTypes()) {
        for (Module module : modify.getPrependModules()) {
          moduleNames.add(module.getName());
        }
        for (Module module : modify.getAppendModules()) {
          moduleNames.add(module.getName());
        }
      }
    }
    mModuleNames = String.join(",", moduleNames);
  }

  /**
   * @return the module names, comma separated
   */
  public String getModuleNames() {
    return mModuleNames;
  }
}
