/*
 * Supplies the checklist of app assembly options for one server instance and collects what the
 * user ticks. provideChoices builds one choice per stored option and pre-ticks those already in
 * the instance's selected set. setUserSelection adds the ids of ticked choices to
 * mSelectedOptions. Both need serverInstanceId set first, which canProvide checks.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the names of the -option flags for SelectProvider, marking the ones
 * already selected for the server instance.
 * 
 */
public class OptionsSelectProvider extends SelectProvider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectProvider.java#2 $$Change: 651448 $";

  HashSet<String> mSelectedOptions = new HashSet<String>();
  private String mServerInstanceId = null;

  @Override
  public boolean canProvide() {
    if (Util.isNullOrBlank(mServerInstanceId)) {
      return false;
    }
    return true;
  }

  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    
    // get all the options for this server instance
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(options.getOptions().size());
    for (int i = 0; i < options.getOptions().size(); i++) {
      String option = options.getOptions().get(i);
      // Each choice is built from the option name and its flag form with a leading dash; for
      // example, "layer" becomes "-layer".
      SelectProviderOption spo = new SelectProviderOption(option, "-" + option, null);
      // if the option is not in the selected list, keep it unchecked
      if (options.getSelectedOptions().contains(option)) {
        spo.setSelected(true);        
      }
      // Index i always equals the list's current size here, so this appends and keeps the stored
      // option order.
      choices.add(i, spo);
    }
    return choices;
  }

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    if (pChoices == null) {
      return;
    }
    Iterator<SelectProviderOption> itr = pChoices.iterator();
    // Only ticked choices are added and nothing is removed, so mSelectedOptions keeps any ids it
    // held before this call. A null list returns early and leaves the set unchanged.
    while (itr.hasNext()) {
      SelectProviderOption option = itr.next();
      if (option.isSelected()) {
        mSelectedOptions.add(option.getId());
      }
    }
  }

  public HashSet<String> getSelectedOptions() {
    return mSelectedOptions;
  }

  public void setSelectedOptions(HashSet<String> selectedOptions) {
    mSelectedOptions = selectedOptions;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
  }
}
