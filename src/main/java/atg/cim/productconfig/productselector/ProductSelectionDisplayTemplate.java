/*
 * Builds one display step whose text summarises the current ProductSelection from ProductContext.
 * The text lists the selected product titles, the selected add-on titles, and each distinct server
 * instance type reached through the selected server instance patterns, with the names of its
 * calculated modules. The step gets an always-true pre-navigation validator and is appended to
 * mSteps.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.Module;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a step that displays the current product selection, the selected
 * AddOns and the server instance types with their calculated modules
 **/
public class ProductSelectionDisplayTemplate extends Template {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionDisplayTemplate.java#2 $$Change: 651448 $";

  public void generate() {
    ProductSelection productSelection = ProductContext.getProductSelection();
    addDisplayStep(productSelection);
  }

  private void addDisplayStep(ProductSelection productSelection) {
    StringBuilder detail = new StringBuilder();
    detail.append(" \n");
    detail.append("Current Product Selection: \n\n");
    for (String productIds : productSelection.getSelectedProductIds()) {
      // Each selected id is looked up again in the product store, so the title shown is the
      // store's current one. Every product line is followed by three newlines.
      Product product = ProductContext.getProductStore().getProduct(productIds);
      detail.append("  " + product.getTitle().getValue() + "\n\n\n");
    }
    detail.append("Selected AddOns: \n\n");
    for (AddOn addOn : productSelection.getSelectedAddOns()) {
      detail.append("  " + addOn.getTitle().getValue() + "\n");
    }
    detail.append(" \n\n");
    detail.append("Server Instance Types: \n\n");
    // Several patterns can point at the same type. For example, two patterns with type id "t1"
    // print "t1"'s block only once. Patterns whose type id does not resolve on the selection are
    // skipped.
    List<String> singleListCheck = new ArrayList<String>();
    for (ServerInstance serverInstancePattern : productSelection.getSelectedServerInstancePatterns().values()) {
      ServerInstanceType serverInstanceType = productSelection.getServerInstanceType(serverInstancePattern.getServerInstanceTypeId());
      if(serverInstanceType==null){
        continue;
      }
      if(singleListCheck.contains(serverInstanceType.getId()))
        continue;
      singleListCheck.add(serverInstanceType.getId());
      detail.append("  " + serverInstanceType.getTitle().getValue() + "\n\n");
      // Module names are joined with a leading space each. For example, modules a and b give " a
      // b", which is then indented by four more spaces.
      String moduleList="";
      for(Module module: serverInstanceType.getCalculatedModules()){
        moduleList+=" " + module.getName();
      }
      detail.append("    "+moduleList +"\n\n");
    }

    Step displayStep = ModelFactory.getBasicStep("DisplayStep",
        "Product Module Calculation", detail.toString());
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(displayStep);
    mSteps.add(displayStep);
  }
}
