/*
 * Offers recently used datasources as choices for reusing an existing database configuration, plus
 * a preselected none option. The constructor looks up the recent datasource component and fills
 * the option list once. canProvide checks that list, and provideChoices hands out the same list
 * object. setUserSelection takes back the edited list and records the id of the first selected
 * option as the existing datasource name.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.SessionContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;
import atg.cim.worker.datasource.DatasourceValue;

import java.util.LinkedList;
import java.util.List;

public class ExistingDatabaseDetailsSelectProvider extends SelectProvider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/databaseconfig/ExistingDatabaseDetailsSelectProvider.java#2 $$Change: 651448 $";

  // existing datasource name
  String mExistingDatasourceName = "";

  // list of previous database configurations
  List<SelectProviderOption> mPreviousDatabases;

  private RecentDatasourceList mRecentDatasourceList;
  /**
   * Marked selected in the constructor, so it is the default choice until the user picks another
   * option.
   */
  private SelectProviderOption mNoneOption = new SelectProviderOption("None", "None/Use Existing");

  public ExistingDatabaseDetailsSelectProvider() {
    mPreviousDatabases = new LinkedList<SelectProviderOption>();
    mRecentDatasourceList = (RecentDatasourceList) SessionContext.getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");
    List<DatasourceValue> list = getDatasourceList();
    mNoneOption.setSelected(true);
    mPreviousDatabases.add(mNoneOption);
    // Each recent alias is inserted at the front, so recent entries end up in reverse order ahead
    // of None: for aliases A, B, C the list becomes C, B, A, None. Each option uses the alias for
    // both of its values.
    for (DatasourceValue value : list) {
      mPreviousDatabases.add(0, new SelectProviderOption(value.getAlias(), value.getAlias()));
    }
  }

  /**
   * Get the list of recent datasources
   * @return
   */
  public List<DatasourceValue> getDatasourceList() {
    // Asks the shared component for its list stored under the recentByUrl key, passing 5 as the
    // count; the constructor calls this once.
    return mRecentDatasourceList.getList("recentByUrl", 5);
  }

  /**
   * Get the Datasource name
   * @return
   */
  public String getExistingDatasourceName() {
    return mExistingDatasourceName;
  }

  /**
   * Set the Datasource name
   * @param pExistingDatasourceName
   */
  public void setExistingDatasourceName(String pExistingDatasourceName) {
    mExistingDatasourceName = pExistingDatasourceName;
  }

  /**
   * Get the list of previous databases
   * @return
   */
  public List<SelectProviderOption> getPreviousDatabases() {
    return mPreviousDatabases;
  }

  /**
   * Set the list of previous databases
   * @param pPreviousDatabases
   */
  public void setPreviousDatabases(List<SelectProviderOption> pPreviousDatabases) {
    this.mPreviousDatabases = pPreviousDatabases;
  }

  /**
   * Check if we can provide choices. We need a previous datasource list.
   */
  public boolean canProvide() {
    // The constructor always adds the none option, so a null or empty list here can only come from
    // setPreviousDatabases or setUserSelection.
    if (mPreviousDatabases == null || mPreviousDatabases.size() == 0) {
      mMessage = "No previous datasource configurations found.";
      return false;
    }

    for (SelectProviderOption type : mPreviousDatabases) {
      if (type == null || type.getLabel() == null || "".equals(type.getLabel())) {
        mMessage = "A database type element is null or blank";
        return false;
      }
    }

    return true;
  }

  /**
   * Provide choices
   */
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    return mPreviousDatabases;
  }

  /**
   * Set the user's selections.
   */
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    this.mPreviousDatabases = pChoices;

    // Only the first selected option counts, and if none is selected the previous name is kept.
    // The submitted list is stored before the loop, so later calls to provideChoices return what
    // the user sent back.
    for (SelectProviderOption opt : mPreviousDatabases) {
      if (opt.isSelected()) {
        mExistingDatasourceName = opt.getId();
        break;
      }
    }
  }

}
