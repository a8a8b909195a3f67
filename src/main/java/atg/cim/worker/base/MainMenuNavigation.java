/*
 * Builds the main-menu navigation options afresh on every provide call, reading wizard completion
 * from the shared StatusMonitorStore singleton. Each option launches one wizard and then advances
 * with a NEXT_STEP command, and finished wizards are marked Done in their description or label.
 * The database, server instance and assembly options appear only once both product selection and
 * application server selection are done. The default option goes to the first unfinished step. The
 * method also registers status monitors, including an aggregate ProductSelectionStatus with three
 * children.
 */
package atg.cim.worker.base;

import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class is the dynamic navigation provider for the main menu
 * 
 * 
 * 
 */
public class MainMenuNavigation implements INavigationOptionProvider
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/base/MainMenuNavigation.java#2 $$Change: 651448 $";

  /**
   * The options are assembled from status read during this call, so a wizard that finishes between
   * calls changes the result of the next call.
   */
  public List<NavigationOption> provide()
  {
    SessionContext.getLogger().logDebug("generate main menu navigation options", this);

    StatusMonitorStore statusMonStore = StatusMonitorStore.getInstance();

    List<NavigationOption> navOptions = new ArrayList();

    // This single Command instance is added to every option, so any change to it affects all of
    // them.
    Command nextStep = new Command();
    nextStep.setType("NEXT_STEP");

    statusMonStore.newStatusMonitor("DatabaseConfigWizard");
    boolean dbConfDone = statusMonStore.isDone( "DatabaseConfigWizard");

    NavigationOption database = new NavigationOption();
    database.setId("database");
    Label databaseLabel = new Label();
    String dbLabelTxt = "Database Configuration";
    databaseLabel.setValue(dbLabelTxt);
    database.setDisplayLabel(databaseLabel);
    // The configuration wizards use digit hotkeys 1 to 3, and the other entries use letters.
    database.setHotkey('1');
    if (dbConfDone)
    {
      Label databaseDescpLbl = new Label();
      databaseDescpLbl.setValue("Done");
      database.setDescription(databaseDescpLbl);
    }
    Command launchDatabaseConfigWizard = new Command();
    launchDatabaseConfigWizard.setType("LAUNCH_WIZARD");
    launchDatabaseConfigWizard.setValue("DatabaseConfigWizard");
    database.addCommand(launchDatabaseConfigWizard);
    // Commands run in the order they are added: launch the wizard, then move to the next step.
    database.addCommand(nextStep);

    statusMonStore.newStatusMonitor( "ServerInstanceConfigWizard");
    boolean servInsConfDone = statusMonStore.isDone("ServerInstanceConfigWizard");

    NavigationOption serverInstance = new NavigationOption();
    serverInstance.setId("serverinstance");
    Label serverInstanceLabel = new Label();
    String serverInsTxt = "Server Instance Configuration";
    serverInstanceLabel.setValue(serverInsTxt);
    serverInstance.setDisplayLabel(serverInstanceLabel);
    serverInstance.setHotkey('2');
    if (servInsConfDone)
    {
      Label serverInstDescrpLbl = new Label();
      serverInstDescrpLbl.setValue("Done");
      serverInstance.setDescription(serverInstDescrpLbl);
    }
    Command launchServerInstanceWizard = new Command();
    launchServerInstanceWizard.setType("LAUNCH_WIZARD");
    launchServerInstanceWizard.setValue("ServerInstanceConfigWizard");
    serverInstance.addCommand(launchServerInstanceWizard);
    serverInstance.addCommand(nextStep);

    statusMonStore.newStatusMonitor("DeploymentWizard");
    boolean appAssembDone = statusMonStore.isDone("DeploymentWizard");

    NavigationOption appAssembly = new NavigationOption();
    appAssembly.setId("appassembly");
    Label appAssemblyLabel = new Label();
    String appAssemblyLblTxt = "Application Assembly & Deployment";
    appAssemblyLabel.setValue(appAssemblyLblTxt);
    appAssembly.setDisplayLabel(appAssemblyLabel);
    appAssembly.setHotkey('3');
    if (appAssembDone)
    {
      Label appAssmDescpLbl = new Label();
      appAssmDescpLbl.setValue("Done");
      appAssembly.setDescription(appAssmDescpLbl);
    }
    Command launchAppAssemblyWizard = new Command();
    launchAppAssemblyWizard.setType("LAUNCH_WIZARD");
    launchAppAssemblyWizard.setValue("DeploymentWizard");
    appAssembly.addCommand(launchAppAssemblyWizard);
    appAssembly.addCommand(nextStep);

    statusMonStore.newStatusMonitor("ProductSelectorWizard");
    boolean prodSelDone = statusMonStore.isDone("ProductSelectorWizard");

    NavigationOption productSelector = new NavigationOption();
    productSelector.setId("productselector");
    Label productSelectorLabel = new Label();
    String prodSelTxt = "Product Selection";
    productSelectorLabel.setValue(prodSelTxt);
    productSelector.setDisplayLabel(productSelectorLabel);
    productSelector.setHotkey('P');
    if (prodSelDone)
    {
      String prodSelDescp = "Done";
      // A non-blank status message is put in brackets after Done; for example, a message X gives
      // the description "Done (X)".
      if (!Util.isNullOrBlank(statusMonStore.getStatusMessage("ProductSelectorWizard"))) {
        prodSelDescp = prodSelDescp + " (" + statusMonStore.getStatusMessage("ProductSelectorWizard") + ")";
      }
      Label prodSelDescpLbl = new Label();
      prodSelDescpLbl.setValue(prodSelDescp);
      productSelector.setDescription(prodSelDescpLbl);
    }
    Command launchProductSelectorWizard = new Command();
    launchProductSelectorWizard.setType("LAUNCH_WIZARD");
    launchProductSelectorWizard.setValue("ProductSelectorWizard");
    productSelector.addCommand(launchProductSelectorWizard);
    productSelector.addCommand(nextStep);

    statusMonStore.newStatusMonitor("SelectAppServerWizard");
    boolean appServDone = statusMonStore.isDone("SelectAppServerWizard");

    NavigationOption selectAppServer = new NavigationOption();
    selectAppServer.setId("appselector");
    Label selectAppServerLabel = new Label();
    String selAppServTxt = "Select Application Server";
    // Unlike the other options, this one puts its status into the display label itself, for
    // example "Select Application Server - Done (X)", and it sets no description.
    if (appServDone)
    {
      selAppServTxt = selAppServTxt + " - Done";
      if (!Util.isNullOrBlank( statusMonStore.getStatusMessage("SelectAppServerWizard"))) {
        selAppServTxt = selAppServTxt + " (" + statusMonStore.getStatusMessage("SelectAppServerWizard") + ")";
      }
    }
    selectAppServerLabel.setValue(selAppServTxt);
    selectAppServer.setDisplayLabel(selectAppServerLabel);
    selectAppServer.setHotkey('A');

    Command launchSelectAppServerWizard = new Command();
    launchSelectAppServerWizard.setType("LAUNCH_WIZARD");
    launchSelectAppServerWizard.setValue("SelectAppServerWizard");
    selectAppServer.addCommand(launchSelectAppServerWizard);
    selectAppServer.addCommand(nextStep);

    // No status monitor is checked for the custom launcher, so it never shows as Done; it becomes
    // the default only when all three configuration wizards are done.
    NavigationOption customLauncher = new NavigationOption();
    customLauncher.setId("customPluginLauncher");
    Label customLauncherLabel = new Label();
    String customLauncherTxt = "Custom CIM Plugin Launcher ";
    customLauncherLabel.setValue(customLauncherTxt);
    customLauncher.setDisplayLabel(customLauncherLabel);
    customLauncher.setHotkey('C');

    Command launchCustomLauncherWizard = new Command();
    launchCustomLauncherWizard.setType("LAUNCH_WIZARD");
    launchCustomLauncherWizard.setValue("CustomPluginLauncherWizard");
    customLauncher.addCommand(launchCustomLauncherWizard);
    customLauncher.addCommand(nextStep);

    // This chain picks the default between the two selection steps and holds back the
    // configuration options until both are done. For example, with product selection done and the
    // app server not chosen, selectAppServer becomes the default and the list gets no
    // configuration options.
    if (!prodSelDone) {
      productSelector.setDefaultOption(true);
    } else if (!appServDone) {
      selectAppServer.setDefaultOption(true);
    } else {
      // When included, the configuration options sit at the top of the list, ahead of the
      // selection and launcher entries.
      navOptions.add(database);
      navOptions.add(serverInstance);
      navOptions.add(appAssembly);
    }

    // This second chain runs in every case, so it may mark the first unfinished configuration
    // option as default even when that option was not added to the list above.
    if (!dbConfDone) {
      database.setDefaultOption(true);
    } else if (!servInsConfDone) {
      serverInstance.setDefaultOption(true);
    } else if (!appAssembDone) {
      appAssembly.setDefaultOption(true);
    } else {
      customLauncher.setDefaultOption(true);
    }
    // These three entries are added on every call, after any configuration options.
    navOptions.add(productSelector);
    navOptions.add(selectAppServer);
    navOptions.add(customLauncher);

    // The batch save entry exists only while a batch is being recorded, and it is always last.
    if (SessionContext.isRecordingBatch())
    {
      NavigationOption batchFileSave = new NavigationOption();
      batchFileSave.setId("batchsave");
      Label batchFileSaveLabel = new Label();
      batchFileSaveLabel.setValue("Batch File Save");
      batchFileSave.setDisplayLabel(batchFileSaveLabel);
      batchFileSave.setHotkey('B');

      Command batchFileSaveLauncherStep = new Command();
      batchFileSaveLauncherStep.setType("LAUNCH_WIZARD");
      batchFileSaveLauncherStep.setValue("BatchFileSaveWizard");
      batchFileSave.addCommand(batchFileSaveLauncherStep);
      batchFileSave.addCommand(nextStep);
      navOptions.add(batchFileSave);
    }

    // Create overall status of product selection
    statusMonStore.newStatusMonitor("ProductSelectionStatus");
    // Only the three configuration wizards are attached as children; the product selection and app
    // server monitors stay outside the aggregate.
    statusMonStore.addChild("ProductSelectionStatus", "DatabaseConfigWizard");
    statusMonStore.addChild("ProductSelectionStatus", "ServerInstanceConfigWizard");
    statusMonStore.addChild("ProductSelectionStatus", "DeploymentWizard");

    // The final order is database, server instance and assembly (when both selections are done),
    // then product selection, app server and custom launcher, and then batch save if recording.
    return navOptions;
  }

}
