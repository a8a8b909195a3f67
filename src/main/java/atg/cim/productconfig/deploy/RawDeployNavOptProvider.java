package atg.cim.productconfig.deploy;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RawDeployNavOptProvider provides nav opts for rawOutput for a server instance
 */
public class RawDeployNavOptProvider implements INavigationOptionProvider
{

  /**
   * Class version String
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/RawDeployNavOptProvider.java#2 $$Change: 651448 $";

  /**
   * The Constant SERVER_INSTANCE_PROP_NAME.
   */
  public final static String SERVER_INSTANCE_PROP_NAME = "serverInstance";

  /**
   * The Constant RAW_EAR_OUTPUT_PATH_PROP_NAME.
   */
  public final static String RAW_EAR_OUTPUT_PATH_PROP_NAME = "rawEarOutputPath";

  /**
   * The selected serverInstance model obj
   */
  private ServerInstance mServerInstance = null;

  /**
   * The raw ear output path
   */
  private String mRawEarOutputPath = null;

  /**
   * Gets the raw ear output path.
   *
   * @return the raw ear output path
   */
  public String getRawEarOutputPath()
  {
    return mRawEarOutputPath;
  }

  /**
   * Sets the raw ear output path.
   *
   * @param pRawEarOutputPath the new raw ear output path
   */
  public void setRawEarOutputPath(String pRawEarOutputPath)
  {
    this.mRawEarOutputPath = pRawEarOutputPath;
  }

  /**
   * Gets the server instance.
   *
   * @return the server instance
   */
  public ServerInstance getServerInstance()
  {
    return mServerInstance;
  }

  /**
   * Sets the server instance.
   *
   * @param pServerInstance the new server instance
   */
  public void setServerInstance(ServerInstance pServerInstance)
  {
    this.mServerInstance = pServerInstance;
  }

  /**
   * Provides the deploy, edit runAssembler arguments and done
   * navigation options. Done is the default once the deploy
   * step has completed.
   *
   * @return a non-empty list of navigation options
   */
  public List<NavigationOption> provide()
  {
    // Options are always deploy, edit, done in that order. A server instance must be set, because
    // it is dereferenced without a check.
    List<NavigationOption> navOptList = new ArrayList<>();
    boolean deployDone = false;
    // Building the deploy option registers its status monitor, which happens before the isDone
    // check below.
    NavigationOption deployEar = getDeployNavOpt();

    if (StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName()+ "DeployStep")) {
      deployDone = true;
    }
    navOptList.add(deployEar);

    navOptList.add(getEditAssemblyOptionNavigationOption());

    NavigationOption doneNavOpt = getDoneNavOpt();
    navOptList.add(doneNavOpt);

    // Done is the default only after the deploy step finishes. Otherwise this provider marks no
    // option as default.
    if (deployDone) {
      doneNavOpt.setDefaultOption(true);
    }

    return navOptList;
  }

  /**
   * Builds the 'Deploy EAR' Navigation Option
   *
   * @return the deploy nav opt
   */
  protected NavigationOption getDeployNavOpt()
  {
    NavigationOption deployEar = new NavigationOption();

    deployEar.setId("deploy");

    Label deployEarLabel = new Label();
    // No separator is inserted between the path and the EAR file name.
    deployEarLabel.setValue("Deploy " + getServerInstance().getTitle().getValue() + " to " + getRawEarOutputPath()
      + getServerInstance().getEarFileName());
    deployEar.setDisplayLabel(deployEarLabel);
    deployEar.setHotkey('D');

    Command deployEarCmd = new Command();
    deployEarCmd.setType("GOTO_STEP");
    // This must match the deploy step id "<serverInstanceName>DeployStep" built in
    // RawOutputChoiceTemplate.
    deployEarCmd.setValue(getServerInstance().getServerInstanceName() + "DeployStep");

    deployEar.addCommand(deployEarCmd);

    // The monitor is registered on every call, under the same key read by isDone here and in
    // provide.
    StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "DeployStep");

    // The parent key has a hyphen, "<name>-DeployStep"; the child key has none.
    StatusMonitorStore.getInstance()
                      .addChild(getServerInstance().getServerInstanceName() + "-" + "DeployStep",
                                getServerInstance().getServerInstanceName() + "DeployStep");

    if (StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DeployStep")) {
      deployEar.setDescription(new Label("Done"));
    }

    return deployEar;

  }

  /**
   * Builds the 'Done' Navigation Option
   *
   * @return the done nav opt
   */
  protected NavigationOption getDoneNavOpt()
  {
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    // Hotkey 'O' is used here because the deploy option already takes 'D'.
    doneNavOpt.setHotkey('O');
    doneNavOpt.setDisplayLabel(new Label("Configure Another Server Instance"));
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

    return doneNavOpt;
  }

  /**
   * Builds the 'Edit Assembly Options' Navigation Option
   *
   * @return the nav opt
   */
  protected NavigationOption getEditAssemblyOptionNavigationOption()
  {
    NavigationOption editAppAssemblyOptions = new NavigationOption();
    editAppAssemblyOptions.setId("editOpts");

    Label editAppAssemblyOptionsLabel = new Label();
    editAppAssemblyOptionsLabel.setValue("Edit runAssembler arguments");
    editAppAssemblyOptions.setDisplayLabel(editAppAssemblyOptionsLabel);

    Command editAppAssemblyOptionsCmd = new Command();
    editAppAssemblyOptionsCmd.setType("GOTO_STEP");
    // This must equal a step id generated by the same template.
    editAppAssemblyOptionsCmd.setValue("EditAppAssemblyOptionsTemplateStep");
    editAppAssemblyOptions.addCommand(editAppAssemblyOptionsCmd);

    return editAppAssemblyOptions;

  }

}
