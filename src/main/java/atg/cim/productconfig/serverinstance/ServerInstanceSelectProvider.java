/*
 * Lists the server instances already configured for one server instance type and records the name
 * of the one the user selects. The type must be set before provideChoices, which uses its id as
 * the key into the ProductSelection's map of selected instances per type; canProvide returns false
 * while it is unset. setUserSelection keeps the first selected option's id, which is the instance
 * name.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;

/**
 * Select a configured server instance of a particular ServerInstanceType.
 *
 */
public class ServerInstanceSelectProvider extends SelectProvider implements ISelectProvider {

  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceSelectProvider.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -597689432986645154L;

  /**
   * Supplies the id used as the map key in provideChoices.
   */
  ServerInstanceType mServerInstanceType;
  /**
   * Written by both setUserSelection and setServerInstanceName, so whichever runs last decides the
   * value.
   */
  String mServerInstanceName;

  public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
    mServerInstanceType = pServerInstanceType;
  }

  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  /**
   * Return the selected ServerInstance name 
   * @return the name of the selected ServerInstance
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }
  
  /**
   * Sets the server instance name
   */
  public void setServerInstanceName(String pName)
  {
    mServerInstanceName = pName;
  }
  
  @Override
  public boolean canProvide() {
    if (mServerInstanceType == null) {
      return false;
    }

    return true;
  }

  @Override
  public List<SelectProviderOption> provideChoices()
    throws ProviderException {
    ProductSelection productSelection = ProductContext.getProductSelection();

    // Null when no instances of this type have been configured.
    List<ServerInstance> serverInstances = productSelection.getSelectedServerInstanceTypeMap().get(mServerInstanceType.getId());
    List<SelectProviderOption> choices = new ArrayList();
    // When there is no entry, an empty list is returned rather than failing, and no option is
    // preselected either way.
    if(serverInstances != null)
    {
      for (int i=0;i<serverInstances.size();i++) {
        ServerInstance serverInstance = serverInstances.get(i);
        // The instance name serves as both id and label, so a selected option's id is the instance
        // name itself.
        SelectProviderOption option = new SelectProviderOption(serverInstance.getServerInstanceName(), serverInstance.getServerInstanceName());

        choices.add(option);
      }
    }

    return choices;
  }

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException {
    // A null list keeps the current name.
    if (pChoices == null) {
      return;
    }

    // Takes the first selected option and stops there.
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        mServerInstanceName = choice.getId();
        break;
      }
    }
  }
}
