package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Based on the set of AddOns that are available, this SelectProvider will control the number
 * of options that are presented to the user.
 *
 *
 */
public class AddOnSelectProvider extends SelectProvider
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectProvider.java#2 $$Change: 651448 $";

  AddOn[] mAvailableAddOns = new AddOn[0];
  AddOn[] mAddOns          = new AddOn[0];
  String  mAddOnGroupId    = "";


  /**
   * If 'AvailableAddOns" or 'addOnGroupId' property is not set, then it can not provide select options.
   */
  @Override
  public boolean canProvide() {
    // Choices are only offered with at least one available add-on and a non-blank group id.
    // mMessage gives the reason for refusing.
    if (mAvailableAddOns.length == 0) {
      mMessage = "at least 1 add on should be available";
      return false;
    }
    if ( Util.isNullOrBlank( mAddOnGroupId )) {
      mMessage = "addOnGroupId property can not be null";
      return false;
    }
    return true;
  }

  /**
   * Provide a select Options.
   *
   * Add ons that are already selected are marked as selected.
   */
  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {

    // Pre-selection is read from ProductContext, while AddOnGroupTemplate and AddOnSelectTask use
    // ProductSelectionContext.
    ProductSelection oldProductSelection = ProductContext.getProductSelection();
    HashSet<String> selectedAddOnIds = new HashSet<String>();
    for (AddOn addOn : oldProductSelection.getSelectedAddOns()) {
      selectedAddOnIds.add(addOn.getId());
    }

    // mAvailableAddOns holds all the addons that can be shown

    List<SelectProviderOption> choices =
      new ArrayList<SelectProviderOption>(mAvailableAddOns.length);

    for (int i = 0; i < mAvailableAddOns.length; i++) {

      String label = mAvailableAddOns[i].getTitle().getValue();
      SelectProviderOption option =
        new SelectProviderOption(mAvailableAddOns[i].getId(), label);
      // Every available add-on must have a title and a detail, because both are dereferenced
      // without a check.
      option.setDescription(mAvailableAddOns[i].getDetail().getValue());

      if (selectedAddOnIds.contains(mAvailableAddOns[i].getId())) {
        option.setSelected(true);
      }

      // Choice i corresponds to mAvailableAddOns[i], so the options keep the order of the
      // available add-ons.
      choices.add(i, option);
      getLogger().logDebug("AddOns " + mAvailableAddOns[i].getTitle().getValue() + " found.",
                           this);
    }
    return choices;
  }


  /**
   * Process user selection
   */
  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {

    // A null list keeps the previous mAddOns. An empty list, or one with nothing selected, clears
    // it.
    if (pChoices == null) {
      return;
    }

    List<AddOn> addOns = new ArrayList<AddOn>();
    for (SelectProviderOption option : pChoices) {
      if (option.isSelected()) {
        // Options are matched to available add-ons by id; ids with no match are dropped. The
        // result follows the order of pChoices.
        for (AddOn addOn : mAvailableAddOns) {
          if (addOn.getId().equals(option.getId())) {
            addOns.add(addOn);
          }
        }
      }
    }

    mAddOns = addOns.toArray(new AddOn[0]);

  }

  /**
  * Get the AddOns that were selected from the choices
  */
  public AddOn[] getAddOns() {
    return mAddOns;
  }

  public void setAddOns(AddOn[] addOns) {
    this.mAddOns = addOns;
  }

  public AddOn[] getAvailableAddOns() {
    return mAvailableAddOns;
  }

  public void setAvailableAddOns(AddOn[] availableAddOns) {
    this.mAvailableAddOns = availableAddOns;
  }

  public String getAddOnGroupId() {
    return mAddOnGroupId;
  }

  public void setAddOnGroupId(String addOnGroupId) {
    this.mAddOnGroupId = addOnGroupId;
  }

}
