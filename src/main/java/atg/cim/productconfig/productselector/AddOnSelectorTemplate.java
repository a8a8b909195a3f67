package atg.cim.productconfig.productselector;

import atg.cim.model.AddOnGroup;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Based off of the current ProductSelection, this template will create and chain
 * an AddOnGroupTemplate for each add on group.
 *
 */
public class AddOnSelectorTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectorTemplate.java#2 $$Change: 651448 $";

  /**
   * Uses the ProductSelection in the context to add all the AddOnGroupTemplates
   */
  @Override
  public void generate() {
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();

    // With no add-on groups, only the complete step is added.
    addAddOnGroupTemplateSteps(productSelection);

    // finally just add a template complete
    addTemplateCompleteStep("complete");

  }

  /**
   * Adds an 'AddOnGroupTemplate' step for each AddOnGroup found in the current ProductSelection
   */
  private void addAddOnGroupTemplateSteps(ProductSelection productSelection) {

    // One template step per group, in getAddOnGroups order. Step ids are the group id plus
    // "addOnGroupStep", so they are unique only if group ids are unique.
    for (AddOnGroup addOnGroup : productSelection.getAddOnGroups()) {
      // for each addon group create a template step that is passed the addOnGroup property.
      Property[] props = new Property[] { new Property("addOnGroup", addOnGroup) };

      // Each step passes its group as the "addOnGroup" property, which AddOnGroupTemplate.generate
      // requires.
      Step addOnGroupTemplateStep =
        ModelFactory.getTemplateStep(addOnGroup.getId() + "addOnGroupStep",
                                     AddOnGroupTemplate.class.getCanonicalName(),
                                     props);
      mSteps.add(addOnGroupTemplateStep);
    }
  }

}
