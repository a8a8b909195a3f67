/*
 * Builds the menu for the deployment selection step: one option per selected server instance, in
 * sorted id order, followed by a closing Done option. Each instance option jumps to that
 * instance's deployment choice step. A status monitor keyed by the instance name is created and
 * attached under DeploymentWizard, so completion can be read back. Pending instances become
 * default options, and Done becomes the default only when none remain.
 */
package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for providing the options that should appear on the deploy selection step.
 * 
 */
public class DeployServerInstanceNavOptProvider implements INavigationOptionProvider {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/DeployServerInstanceNavOptProvider.java#2 $$Change: 651448 $";

  /**
   * Default constructor.
   */
  public DeployServerInstanceNavOptProvider() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.INavigationOptionProvider#provide()
   */
  @Override
  public List<NavigationOption> provide() {
    List<NavigationOption> navOptList = new LinkedList<NavigationOption>();

    ProductSelection productSelection = ProductContext.getProductSelection();
    boolean foundDefault = false;

    Map<String, ServerInstance> srvInstMap = productSelection.getSelectedServerInstances();
    // create sorted list of server instance Ids
    List<String> servInstIdList = new ArrayList<String>(productSelection.getSelectedServerInstances().keySet());
    // Sorting the map keys fixes the menu order instead of relying on the map's iteration order;
    // keys b and a yield a then b.
    Collections.sort(servInstIdList);

    for (String serverInstanceName : servInstIdList) {

      ServerInstance serverInstance = srvInstMap.get(serverInstanceName);

      NavigationOption navOpt = new NavigationOption();
      navOpt.setId(serverInstance.getServerInstanceName());

      StringBuffer displayStr = new StringBuffer();
      displayStr.append(serverInstance.getServerInstanceName() + " - " + serverInstance.getTitle().getValue());
      navOpt.setDisplayLabel(new Label(displayStr.toString()));
      // The target id, such as server1-DeploymentChoiceStep for instance server1, matches the id
      // DeployServerInstanceTemplate gives the per-instance template step, so choosing the option
      // jumps there.
      navOpt.addCommand(new Command("GOTO_STEP", serverInstance.getServerInstanceName()
        + DeployServerInstanceTemplate.SERVER_INSTANCE_CHOICE_SUFFIX));

      navOptList.add(navOpt);

      /* 
       * setup statusMonitor using serverInstanceName as key to the
       * status of this instance's deploy step.
       */
      StatusMonitorStore.getInstance().newStatusMonitor(
        serverInstance.getServerInstanceName() + "-" + DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX);
      // Registers the instance's monitor, keyed as the name plus -DeployStep (server1-DeployStep),
      // as a child of DeploymentWizard; the same key is then queried for completion.
      StatusMonitorStore.getInstance().addChild(
        "DeploymentWizard",
        serverInstance.getServerInstanceName() + "-" + DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX);

      if (StatusMonitorStore.getInstance().isDone(
        serverInstance.getServerInstanceName() + "-" + DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX)) {
        navOpt.setDescription(new Label("Done"));
        navOpt.setDefaultOption(false);
      } else {
        // Every instance still pending is flagged as default, so more than one option can carry
        // the default flag at once.
        navOpt.setDefaultOption(true);
        foundDefault = true;
      }
    }

    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setHotkey('D');
    doneNavOpt.setDisplayLabel(new Label("Done"));
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    navOptList.add(doneNavOpt);
    // With no selected instances, or with every instance done, Done becomes the default; otherwise
    // it stays non-default.
    if (!foundDefault) {
      doneNavOpt.setDefaultOption(true);
    }

    return navOptList;
  }
}
