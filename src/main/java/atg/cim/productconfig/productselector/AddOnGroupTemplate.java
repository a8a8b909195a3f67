package atg.cim.productconfig.productselector;

import atg.cim.CimRuntimeException;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

import java.util.HashSet;

/**
 * Generates add on groups for selected product
 *
 */
public class AddOnGroupTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/AddOnGroupTemplate.java#2 $$Change: 651448 $";

  /**
   * The addOnGroup property is required as it will determine how this template will generate its flow
   */
  @Override
  public void generate() {

    // The group must be supplied as the "addOnGroup" property; without it nothing is generated and
    // a CimRuntimeException is thrown.
    AddOnGroup addOnGroup = (AddOnGroup) getProperty("addOnGroup");
    if (addOnGroup == null) {
      throw new CimRuntimeException("addOnGroup can not be null");
    }

    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    boolean displayAddOnGroup = true;

    // first check if conditions are right to display/process the given addOnGroup
    HashSet<String> selectedAddOnIds = new HashSet<String>();

    for (AddOn selectedAddOn : productSelection.getSelectedAddOns()) {
      selectedAddOnIds.add(selectedAddOn.getId());
    }

    // The group is hidden if any of its incompatible add-ons is already selected.
    for (String incompatibaleAddOnId : addOnGroup.getIncompatibleAddonIds()) {
      if (selectedAddOnIds.contains(incompatibaleAddOnId)) {
        displayAddOnGroup = false;
        break;
      }
    }

    // The group is also hidden if any required add-on is missing. An empty required list places no
    // requirement.
    if (addOnGroup.getReqiredAddOnIds().size() > 0 && displayAddOnGroup) {
      for (String requiredAddOnId : addOnGroup.getReqiredAddOnIds()) {
        if (!selectedAddOnIds.contains(requiredAddOnId)) {
          displayAddOnGroup = false;
          break;
        }
      }
    }

    // When the group is hidden, no step or task is added, only the complete step.
    if (displayAddOnGroup) {
      // if every addon in the group must be selected, then there are no real options
      // for the user, so we just present a confirm step.

      if ((addOnGroup.getAddOns().size() == addOnGroup.getMaxOccurs()) &&
          addOnGroup.getMinOccurs() == addOnGroup.getAddOns().size()) {
        // 1 step, 1 task
        addSingleItemConfirmStep("ConfirmStepId", addOnGroup);
      } else {
        addProductAddOnSelectorStep(addOnGroup);
        // NOTE: we send all the addons of the group to the select provider.
        // the task will always receive what the user makes their selection.

        // the task will add the selected addons to the productselection context.
        addAddOnSelectProvider("AddOnSelectProvider", addOnGroup.getAddOns().toArray( new AddOn[]{}),
                                addOnGroup.getMaxOccurs(), addOnGroup.getMinOccurs(), addOnGroup.getId());

        addAddOnSelectTask("AddOnSelectTask","AddOnSelectProvider", addOnGroup.getTitle().getValue());
      }
    }

    // finally just add a template complete
    addTemplateCompleteStep("complete");

  }


  /**
   * Add a new ProductAddOnSelectorStep step to the template for the add on group.
   */
  private void addProductAddOnSelectorStep(AddOnGroup addOnGroup) {

    String detail = "";
    // Detail is optional and becomes "" if absent. The title is not checked and must be present.
    if (addOnGroup.getDetail() != null) {
      detail = addOnGroup.getDetail().getValue();
    }

    Step prodAddOnSelectorStep = ModelFactory.getBasicStep("ProductAddOnSelectionStep",
                                                           addOnGroup.getTitle().getValue(),
                                                           detail);


    // Must match the task id that generate registers through addAddOnSelectTask.
    prodAddOnSelectorStep.addTaskId("AddOnSelectTask");

    // add a Template Complete Always True Validator to the Step
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(prodAddOnSelectorStep);

    // add the new Step to the list of steps for this Template
    mSteps.add(prodAddOnSelectorStep);
  }

  /**
   * Adds a step confirming that all add ons of the group have been included, along with
   * a task that selects them.
   */
  private void addSingleItemConfirmStep(String pStepId, AddOnGroup pAddOnGroup) {

    StringBuilder addOnLables = new StringBuilder();
    addOnLables.append("The selected product requires ");

    for (AddOn addOn : pAddOnGroup.getAddOns()) {
      // Separators follow position. For A, B, C the text is "the A, the B, and the C add ons,
      // which have been automatically included." For A and B it is "the A, and the B add ons". For
      // A alone it is "the A add on, which has".
      int index = pAddOnGroup.getAddOns().indexOf(addOn);
      addOnLables.append("the ");
      addOnLables.append(addOn.getTitle().getValue());

      if (index == pAddOnGroup.getAddOns().size() - 2) {
        addOnLables.append(", and ");
      } else if (index < pAddOnGroup.getAddOns().size() - 1) {
        addOnLables.append(", ");
      }
    }
    addOnLables.append(" add on");

    if (pAddOnGroup.getAddOns().size() > 1) {
      addOnLables.append("s");
    }
    addOnLables.append(", which ");

    if (pAddOnGroup.getAddOns().size() > 1) {
      addOnLables.append("have");
    } else {
      addOnLables.append("has");
    }

    addOnLables.append(" been automatically included.");

    Step confirmAddOnStep =
      ModelFactory.getBasicStep(pStepId, pAddOnGroup.getTitle().getValue(), addOnLables.toString());
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(confirmAddOnStep);

    Task task = new Task();
    task.setId("AddOnSelectTask");
    task.setClassName(AddOnSelectTask.class.getCanonicalName());
    task.setBatch(false);

    Property propAddOns = new Property();
    propAddOns.setName("addOns");
    // Here the add-ons are a fixed value, not a user input, so the task selects all of them.
    propAddOns.setValue(pAddOnGroup.getAddOns().toArray( new AddOn[]{}));
    task.addProperty(propAddOns);

    // Same task id as the selector path; a single generate run takes only one of the two paths.
    mTasks.put("AddOnSelectTask", task);
    confirmAddOnStep.addTaskId("AddOnSelectTask");
    mSteps.add(confirmAddOnStep);

  }


  /**
   * Add a Task to the Template to select an add on from an add on group
   */
  private void addAddOnSelectTask(String pTaskId, String pSelectProviderId, String pLabel) {

    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(AddOnSelectTask.class.getCanonicalName());
    task.setBatch(false);

    Property propAddOns = new Property();
    propAddOns.setName("addOns");

    // Here the value comes from a select input filled by the named provider, not from a fixed
    // value.
    Input input = new Input();
    input.setRawType("select");
    input.setSelectProvider(pSelectProviderId);
    Label label = new Label();
    label.setValue(pLabel);
    input.setDisplayLabel(label);
    propAddOns.setInput(input);
    task.addProperty(propAddOns);

    mTasks.put(pTaskId, task);
  }

  /**
   * Add a SelectProvider to the Template to help a Task provide a list of choices selecting an AddOn
   */
  private void addAddOnSelectProvider(String pSelectProviderId,
                                      AddOn[] pAddOns,
                                      int pMaxOccurs,
                                      int pMinOccurs,
                                      String pAddOnGroupId) {

    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId(pSelectProviderId);
    selectProvider.setClassName(AddOnSelectProvider.class.getCanonicalName());
    selectProvider.setMaxOccurs(pMaxOccurs);
    selectProvider.setMinOccurs(pMinOccurs);

    Property propAddOns = new Property();
    propAddOns.setName("availableAddOns");
    propAddOns.setValue(pAddOns);
    selectProvider.addProperty(propAddOns);

    Property propAddOnGroupId = new Property();
    propAddOnGroupId.setName("addOnGroupId");
    propAddOnGroupId.setValue(pAddOnGroupId);
    selectProvider.addProperty(propAddOnGroupId);

    // select provider bean
    AddOnSelectProvider bean = new AddOnSelectProvider();
    bean.setAvailableAddOns(pAddOns);
    bean.setMaxOccurs(pMaxOccurs);
    bean.setMinOccurs(pMinOccurs);
    bean.setAddOnGroupId(pAddOnGroupId);
    selectProvider.setBean(bean);

    mSelectProviders.put(pSelectProviderId, selectProvider);
  }
}
