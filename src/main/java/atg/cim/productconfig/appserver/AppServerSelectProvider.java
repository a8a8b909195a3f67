/*
 * Supplies the app server choices for the selection prompt and reads back what the user picked.
 * Choices come from AppServer in declaration order, skipping Weblogic Offline, and the entry
 * matching the current ProductContext selection is pre-marked. The chosen option's id, which is
 * the server's short name, is kept in mType.
 */
package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

public class AppServerSelectProvider extends SelectProvider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectProvider.java#2 $$Change: 651448 $" ;
  
  String mType = "" ;
   
  public String getType() {
    return mType;
  }

  public void setType(String pType) {
    this.mType = pType;
  }

  @Override
  public boolean canProvide() {
    return true;
  }

  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    AppServerSelection asSel = ProductContext.getAppServerSelection() ;
    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>() ;
    for (AppServer as : AppServer.values()) {
      // Weblogic Offline is left out, so five of the six constants are offered.
      if (AppServer.WEBLOGIC_OFFLINE != as) {
        SelectProviderOption spo = new SelectProviderOption(as.getName(), as.getDescription()) ;
        if (as.equals(asSel.getType())) {
          spo.setSelected(true);
        }
        choices.add(spo) ;
      }
    }
    
    return choices;
  }

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    
    if (pChoices == null) {
      return ;
    }
    // If several options are marked selected, the last one wins; if none is selected, mType keeps
    // its previous value.
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        mType = choice.getId() ;
      }
    }
  }
  
  

}
