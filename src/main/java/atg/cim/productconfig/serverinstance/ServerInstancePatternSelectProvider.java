/*
 * Offers the patterns recorded for one server instance type as selectable options and keeps the id
 * of the option the user leaves selected. A caller sets the type first, and canProvide reports
 * false until then. provideChoices uses the type's id to look up the pattern list in the shared
 * ProductSelection from ProductContext. setUserSelection then copies the first selected option's
 * id into the pattern id field.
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
 * Select a server instance pattern of the configured ServerInstanceType.
 * The first pattern offered is preselected.
 *
 */
public class ServerInstancePatternSelectProvider extends SelectProvider implements ISelectProvider {

  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstancePatternSelectProvider.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -597689432986645154L;

  /**
   * The type whose patterns are offered; provideChoices reads its id, so it must be set before
   * choices are requested.
   */
  ServerInstanceType mServerInstanceType;
  /**
   * Holds the pattern id taken from the user's selection; it keeps its earlier value when no
   * option comes back selected.
   */
  String mServerInstancePatternId;

  public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
    mServerInstanceType = pServerInstanceType;
  }

  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  public String getServerInstancePatternId(){
    return mServerInstancePatternId;
  }
  public void setServerInstancePatternId(String pPattern){
    mServerInstancePatternId = pPattern;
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

    // The map is keyed by server instance type id and holds the patterns selected for that type.
    List<ServerInstance> serverInstancePatterns = productSelection.getSelectedServerInstancePatternTypeMap().get(mServerInstanceType.getId());
    List<SelectProviderOption> choices = new ArrayList();
    // Ensures that only the first option is preselected: for patterns A, B and C, only A's option
    // starts out selected.
    boolean setSelected = false;
    for (ServerInstance pattern : serverInstancePatterns) {
      // The option id is the pattern id, so setUserSelection stores a pattern id; the visible
      // label is the pattern's title value.
      SelectProviderOption option = new SelectProviderOption(pattern.getId(), pattern.getTitle().getValue());

      // Detail is optional; without it the option has no description.
      if (pattern.getDetail() != null) {
        option.setDescription(pattern.getDetail().getValue());
      }

      if (!setSelected) {
        setSelected = true;
        option.setSelected(true);
      }
      choices.add(option);
    }

    return choices;
  }

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException {
    // A null list leaves the previously stored pattern id unchanged.
    if (pChoices == null) {
      return;
    }

    // The first selected option wins; break ignores any later selected ones.
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        mServerInstancePatternId = choice.getId();
        break;
      }
    }
  }
}
