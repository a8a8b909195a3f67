package atg.cim.runner;

import atg.cim.SessionContext;
import atg.cim.command.BaseRunnerCommandExecutor;
import atg.cim.plugin.PluginConfig;
import atg.cim.plugin.PluginConfigFactory;

/**
 * This class represents an instance of the Base Plugin
 * which is the base of all plugins, and also programs the
 * behavior of the BaseRunner.
 *
 */
public class BaseRunner extends Runner {
  
  /** $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/BaseRunner.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/BaseRunner.java#2 $$Change: 651448 $";
  
  /**
   * Initializes the base runner with the default start up wizard.
   */
  public void init() {    
    // A null parent makes this runner the root where getBaseRunner and parent lookups stop.
    SessionContext.getLogger().logDebug("initializing BaseRunner object", this);
    
    // this is the root of the heirarchy, therefore, there is no parent
    setParentRunner(null);
    
    // plg configs for the default start up wizard
    setPluginConfig(PluginConfigFactory.getBasePluginDefaultStartupWizard());
    // The stores are filled from the plugin config before its wizard steps are loaded.
    doBasePluginInit(getPluginConfig());
    
    // once basic initialization is done, load the budled wizards
    mStepWalker.loadSteps(getPluginConfig().getId(), getPluginConfig().getCombinedWizardXml());
    
    // set the command executor to handle the bundled wizard commands
    setCommandExecutor(new BaseRunnerCommandExecutor(this));
    
    // The UI is initialised with the session mode before the welcome screen is shown, and the
    // welcome screen uses this runner's value replacer.
    SessionContext.getUIDispatch().init(SessionContext.getMode());
    SessionContext.getUIDispatch().displayWelcome(getValueReplacer());
  }
  
  private void doBasePluginInit(PluginConfig pDefaultConfig) {
    // Each store loads its combined XML file. The provider store skips a null or missing file.
    mTaskStore.loadTasks(pDefaultConfig.getCombinedTaskXmlFile());
    mValidatorStore.loadValidators(pDefaultConfig.getCombinedValidatorXmlFile());
    mProviderStore.loadProviders(pDefaultConfig.getCombinedProviderXmlFile());
    mSelectProviderStore.loadSelectProviders(pDefaultConfig.getCombinedSelectProviderXmlFile());
  }
}
