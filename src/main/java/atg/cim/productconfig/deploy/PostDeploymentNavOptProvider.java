package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;
import atg.cim.worker.Worker;

import java.util.ArrayList;
import java.util.List;

/**
 * This worker provides navigation options for the POSTDEPLOYMENT choice step. Hard-coded Done Step is always included.
 */
public class PostDeploymentNavOptProvider extends Worker implements INavigationOptionProvider
{
  /**
   * Class version String
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentNavOptProvider.java#2 $$Change: 651448 $";

  /** Name for the serverInstance property. */
  public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";

  /**
   * The Server Instance in scope for this post deployment
   */
  private ServerInstance mServerInstance = null;

  /**
   * Gets the Server Instance in scope for this post deployment
   *
   * @return the server Instance option
   */
  public ServerInstance getServerInstance()
  {
    return mServerInstance;
  }

  /**
   * Sets serverInstance option
   *
   * @param pServerInstance the new serverInstance
   */
  public void setServerInstance(ServerInstance pServerInstance)
  {
    mServerInstance = pServerInstance;
  }

  /**
   * Creates the list of navigation options and returns it
   *
   * @return the provider's navigation options
   */
  public List<NavigationOption> provide() {

    // The Done option is built first so any branch below can mark it as default, but it is
    // appended last.
    List<NavigationOption> navOpts = new ArrayList<NavigationOption>();
    NavigationOption doneNavOpt = getDoneNavOpt();

    // add the post-deployment options
    if (mServerInstance == null) {
      // Without a server instance, Done is the only option offered, and it is the default.
      SessionContext.getLogger().logError("ServerInstance cannot be null", this);
      doneNavOpt.setDefaultOption(true);
    } else if (mServerInstance.getPostDeploymentOptions() == null) {
      SessionContext.getLogger().logDebug("No Post Deployment Options for ServerInstance " + mServerInstance.getId(),
                                          this);
      doneNavOpt.setDefaultOption(true);
    } else {
      // Every included option not yet done is marked default, so several can be default at once.
      // This flag only records whether any option is still pending.
      boolean foundDefault = false;
      for (PostDeploymentOption postOpt : mServerInstance.getPostDeploymentOptions()) {
        if (shouldIncludePostDeployOption(postOpt)) {
          // The id is expanded with the server instance name. It must match the step id and status
          // monitor key built in PostDeploymentOptionChoiceTemplate, or GOTO_STEP and isDone miss.
          String postDeployId =
            ServerInstanceConfigDirTemplate.replaceValues(postOpt.getId(), mServerInstance.getServerInstanceName());
          NavigationOption navOpt = new NavigationOption();
          navOpt.setId(postDeployId);
          String lableTxt =
            ServerInstanceConfigDirTemplate.replaceValues(postOpt.getTitle().getValue(),
                                                          mServerInstance.getServerInstanceName());
          // The detail text is appended after " - " only when it is present and not blank.
          if ((postOpt.getDetail() != null) && !Util.isNullOrBlank(postOpt.getDetail().getValue())) {
            lableTxt +=
              (" - " + ServerInstanceConfigDirTemplate.replaceValues(postOpt.getDetail().getValue(),
                                                                     mServerInstance.getServerInstanceName()));
          }
          navOpt.setDisplayLabel(new Label(lableTxt));

          if (StatusMonitorStore.getInstance().isDone(postDeployId)) {
            navOpt.setDescription(new Label("Done"));
          } else {
            foundDefault = true;
            navOpt.setDefaultOption(true);
          }
          navOpt.addCommand(new Command("GOTO_STEP", postDeployId));
          navOpts.add(navOpt);
        }
      }
      // Done becomes the default when no option is pending: all are done, all were filtered out,
      // or the list was empty.
      if (!foundDefault) {
        doneNavOpt.setDefaultOption(true);
      }
    }

    // add Done nav option
    navOpts.add(doneNavOpt);

    return navOpts;
  }

  // -------------------------------------
  /**
   * Gets the Done nav option
   *
   * @return the done nav opt
   */
  private NavigationOption getDoneNavOpt()
  {
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setDisplayLabel(new Label("Done"));
    doneNavOpt.setHotkey('D');
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    return doneNavOpt;
  }

  /**
   * Returns true when it should be included in the UI choices, otherwise false.
   *
   * @param pPostDeployOption the option to check
   *
   * @return true if it should be displayed
   */
  protected static boolean shouldIncludePostDeployOption(PostDeploymentOption pPostDeployOption) {

    // This runs before the null check on the option, so an app server selection must exist even
    // for a null option.
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    String appServerType = appServerSelection.getType().getName();

    // A null option is included.
    if (pPostDeployOption != null) {
      // A null or empty required app server list means any app server is accepted.
      if (pPostDeployOption.getRequiredAppServers() != null && pPostDeployOption.getRequiredAppServers().size() > 0
        && !pPostDeployOption.getRequiredAppServers().contains(appServerType)) {

        SessionContext.getLogger().logDebug("Not including post-deployment-option " + pPostDeployOption.getId()
          + " because the current app server is " + appServerType, PostDeploymentNavOptProvider.class);
        return false;
      }

      if (pPostDeployOption.getRequriedAddOnId() != null && pPostDeployOption.getRequriedAddOnId().size() > 0) {
        ProductSelection productSelection = ProductContext.getProductSelection();
        List<String> selectedAddOnIds = productSelection.getSelectedAddOnIdList();

        // Every required add-on must be selected; the first one missing excludes the option.
        for (String addOnId : pPostDeployOption.getRequriedAddOnId()) {
          if (!selectedAddOnIds.contains(addOnId)) {
            SessionContext.getLogger().logDebug("Not including post-deployment-option " + pPostDeployOption.getId()
              + " because add-on" + addOnId + " is not selected.", PostDeploymentNavOptProvider.class);
            return false;
          }
        }
      }
    }

    return true;
  }

}
