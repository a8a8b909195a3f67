/*
 * Turns the wizard store's displayable wizards into select choices and, once the user has picked
 * one, resolves the chosen WizardInfo. provideChoices stores the wizard array that
 * setUserSelection later searches, so it must run first. getWizardInfo then returns the resolved
 * wizard, or null if nothing has matched yet.
 */
package atg.cim.worker.base;

import atg.cim.model.SelectProviderOption;
import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardInfo;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This select provider returns the list of existing wizard under plugins/ dir
 * 
 * 
 */
public class WizardSelectProvider extends SelectProvider
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/base/WizardSelectProvider.java#2 $$Change: 651448 $";
  IWizardStore mWizardStore;
  
  WizardInfo[] mWizardInfo;
  WizardInfo mChosenWizardInfo;
  
  List<SelectProviderOption> mChoices;
  
  public boolean canProvide()
  {
    return true;
  }
  
  public List<SelectProviderOption> provideChoices() throws ProviderException{    
    List<WizardInfo> wizards = null;
    try {
      wizards = mWizardStore.getWizardsForDisplay();
    }
    catch (IOException e){
      throw new ProviderException("error when getting wizards from plugins/ dir",e);
    }

    mWizardInfo = wizards.toArray(new WizardInfo[0]);
    mChoices = new ArrayList(mWizardInfo.length);
    
    for(int i = 0; i < mWizardInfo.length; i++){
      // Each option takes the wizard id as its id and the title and detail joined by " - " as its
      // text; for example, title A with detail B gives "A - B".
      mChoices.add(i,new SelectProviderOption(mWizardInfo[i].getId(),
                                              mWizardInfo[i].getWizardTitle().getValue()+" - "+mWizardInfo[i].getWizardDetail().getValue()));
      logDebug("Wizard " + mWizardInfo[i].getWizardTitle().getValue() + " found at " +  mWizardInfo[i].getPluginPath());
    }
    return mChoices;
  }
  
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException{
    mChoices = pChoices;
    // The first selected option whose id matches a stored wizard wins. If no selected option
    // matches, the previously chosen wizard stays unchanged.
    for(SelectProviderOption opt:mChoices){
      if(opt.isSelected()){
        String wizId = opt.getId();
        for(WizardInfo wizInfo:mWizardInfo){
          if(wizInfo.getId().equals(wizId)){
            mChosenWizardInfo = wizInfo;
            return;
          }
        }
      }
    }
  }

  public IWizardStore getWizardStore()
  {
    return this.mWizardStore;
  }
  
  public void setWizardStore(IWizardStore wizardStore){
    this.mWizardStore = wizardStore;
  }
  
  public WizardInfo getWizardInfo(){
    return mChosenWizardInfo;
  }

}
