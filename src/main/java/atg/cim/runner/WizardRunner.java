package atg.cim.runner;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.command.Undoable;
import atg.cim.command.WizardRunnerCommandExecutor;
import atg.cim.globalaction.MainMenuAction;
import atg.cim.model.Command;
import atg.cim.plugin.PluginConfig;
import atg.cim.plugin.PluginConfigFactory;
import atg.cim.plugin.WizardInfo;

/**
 * Runner for one wizard. Its steps and stores are loaded from the combined XML files of the
 * wizard's own plugin config.
 */
public class WizardRunner extends Runner implements Undoable
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/WizardRunner.java#2 $$Change: 651448 $";
  
  /**
   * id of the wizard that corresponds to the WizardRunner
   */
  String mWizardId;

  /**
   * id of the plugin that corresponds to the WizardRunner
   */
  String mPluginId;

  /**
   * Constructor
   */
  public WizardRunner()
  {
    mGlobalActionManager.addAction("M", new MainMenuAction(this));
  }

  /**
   * Loads the wizard's plugin config, stores and steps and sets runner's state
   * 
   * @param pInfo
   *          WizardInfo for wizard you wish to run
   * @param pRunner
   *          Parent Runner
   */
  public void init(WizardInfo pInfo, Runner pRunner)
  {
    // Both arguments are checked before any field is set, so a rejected call leaves the runner
    // unchanged.
    if (pRunner == null)
    {
      throw new CimRuntimeException("Parent Runner must not be null");
    }
    if (pInfo == null)
    {
      throw new CimRuntimeException("WizardInfo can not be null");
    }

    mWizardId = pInfo.getId();
    mPluginId = pInfo.getPluginId();
    SessionContext.getLogger().logDebug(
        "initializing WizardRunner object for " + mPluginId + " " + mWizardId, this);
    setParentRunner(pRunner);
    // set the plugin config
    setPluginConfig(PluginConfigFactory.getPluginConfig(pInfo));
    /*
     * Wizards always have their own plugin configs with their own combined xml.
     * Do not use the parents.
     */
    doPluginInit(getPluginConfig());
    // The plugin config must be set before this call, because its id and combined wizard XML are
    // read here. Steps load after the stores from the same config.
    mStepWalker.loadSteps(getPluginConfig().getId(), getPluginConfig().getCombinedWizardXml());
    // command executor
    setCommandExecutor(new WizardRunnerCommandExecutor(this));
  }

  /**
   * Performs initialization based on plugin XML files
   * 
   * @param pConfig Plugin definition files
   */
  private void doPluginInit(PluginConfig pConfig)
  {
    mTaskStore.loadTasks(pConfig.getCombinedTaskXmlFile());
    mValidatorStore.loadValidators(pConfig.getCombinedValidatorXmlFile());
    mProviderStore.loadProviders(pConfig.getCombinedProviderXmlFile());
    mSelectProviderStore.loadSelectProviders(pConfig.getCombinedSelectProviderXmlFile());
  }

  /**
   * Always returns null, so undoing a wizard yields no command.
   */
  public Command undo()
  {
    return null;
  }
}
