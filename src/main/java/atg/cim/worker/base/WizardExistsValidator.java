/*
 * Succeeds only when the injected wizard store lists at least one wizard for display. Each
 * validate call also stores the listed wizards as an array exposed through getWizardInfo, so that
 * getter reflects the most recent validation.
 */
package atg.cim.worker.base;

import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardInfo;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.nucleus.GenericService;

import java.io.IOException;
import java.util.List;

/**
 * <p>
 * This validator checks that at least one wizard is available for display
 * 
 * 
 */
public class WizardExistsValidator extends GenericService implements IValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/base/WizardExistsValidator.java#2 $$Change: 651448 $";
  WizardInfo[] mWizardInfo;
  
  IWizardStore mWizardStore;
  
  public WizardInfo[] getWizardInfo()
  {
    return mWizardInfo;
  }
  
  public void setWizardInfo(WizardInfo[] wizardInfo){
    mWizardInfo = wizardInfo;
  }
  
  public boolean canValidate()
  {
    return true;
  }
  
  public String getMessage()
  {
    // No explanatory message is offered when validation fails.
    return null;
  }
  
  public boolean validate() throws ValidatorException{
    List<WizardInfo> wizards = null;
    try {
      wizards = mWizardStore.getWizardsForDisplay();
    }
    catch (IOException e){
      // An IOException from the store is rethrown as ValidatorException, keeping the original
      // cause.
      throw new ValidatorException("error when getting wizards from plugins/ dir",e);
    }
    // The array is stored before the size check, so an empty store leaves a zero-length array in
    // place of any earlier result.
    mWizardInfo = wizards.toArray(new WizardInfo[0]);
    if (wizards.size() == 0){
      return false;
    }
    return true;
  }
  
  public IWizardStore getWizardStore()
  {
    return mWizardStore;
  }
  
  public void setWizardStore(IWizardStore wizardStore){    
    mWizardStore = wizardStore;
  }
}
