package atg.cim.runner;

import atg.cim.CimRuntimeException;
import atg.cim.RunnerException;
import atg.cim.StepException;
import atg.cim.TaskExecutionException;
import atg.cim.command.CommandExecutor;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.dynamicstring.ValueReplacer;
import atg.cim.globalaction.EAAction;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.globalaction.QuitAction;
import atg.cim.globalaction.SnortHogAction;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.model.Command;
import atg.cim.model.Task;
import atg.cim.plugin.PluginConfig;
import atg.cim.provider.IProviderStore;
import atg.cim.provider.ProviderStore;
import atg.cim.selectprovider.ISelectProviderStore;
import atg.cim.selectprovider.SelectProviderStore;
import atg.cim.step.StepExecutor;
import atg.cim.step.StepWalker;
import atg.cim.task.ITaskStore;
import atg.cim.task.TaskExecutor;
import atg.cim.task.TaskStore;
import atg.cim.validator.ValidatorStore;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The class responsible directing the course of the CIM UI.
 * References other CIM components in order to do this.
 *
 */
public abstract class Runner 
  implements CimRunnable
{
  /** $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/Runner.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/Runner.java#2 $$Change: 651448 $";

  // the parent of this runner    
  Runner mParentRunner;
  
  // store the configuration of this so that it knows
  // what was loaded into it
  PluginConfig mPluginConfig;
  
  /**
   * Component responsible for maintaining Tasks
   */
  ITaskStore mTaskStore = null;
  
  /**
   * Component responsible for maintaining Validators
   */
  ValidatorStore mValidatorStore = null;
  
  /**
   * Component responsible for managing providers
   */
  IProviderStore mProviderStore = null;
  
  /**
   * Component responsible for managing selectproviders
   */
  ISelectProviderStore mSelectProviderStore = null;
  
  /**
   * Component orchestrating progress through steps
   */
  StepWalker mStepWalker = null;
  
  /**
   * Component responsible for processing steps
   */
  StepExecutor mStepExecutor = null;
  
  /**
   * Component responsible for carrying out commands.
   */
  CommandExecutor mCommandExecutor;
  
  /**
   * Component responsible for running tasks
   */
  TaskExecutor mTaskExecutor;
  
  /**
   * Component responsible for replacing dynamic values
   */
  IValueReplacer mValueReplacer;
  
  /**
   * Commands which have been generated and are yet to be run
   */
  Queue<Command> mCommands;
  
  /**
   * The component which manages actions which can 
   * be executed from any page.
   */
  GlobalActionManager mGlobalActionManager;
  
  // methods
  
  /**
   * Creates a Runner with new, empty stores for Tasks, Validators,
   * Providers and SelectProviders, and the default global actions.
   */
  public Runner() {
    // The executors and value replacer receive this runner before construction finishes.
    // mCommandExecutor and mPluginConfig stay null until their setters are called.
    mTaskStore = new TaskStore();
    mValidatorStore = new ValidatorStore();
    mProviderStore = new ProviderStore();
    mSelectProviderStore = new SelectProviderStore();
    mStepWalker = new StepWalker();
    mStepExecutor = new StepExecutor(this);
    mTaskExecutor = new TaskExecutor(this);
    mValueReplacer = new ValueReplacer(this);    
    mCommands = new LinkedList<Command>();
    
    mGlobalActionManager = new GlobalActionManager();
    
    // load the default actions
    mGlobalActionManager.addAction("Q", new QuitAction(this));
    mGlobalActionManager.addAction("QUIT", new QuitAction(this));
    mGlobalActionManager.addAction("EXIT", new QuitAction(this));
    
    mGlobalActionManager.addAction("H", new EAAction(this));
    
    mGlobalActionManager.addAction("SNORT", new SnortHogAction());
    mGlobalActionManager.addAction("SNORTHOG", new SnortHogAction());
  }
  
  /**
   * Processes steps for as long as the step walker is walking.
   */  
  public void run() throws RunnerException {
    
    // this is the normal loop for working through steps
    while (mStepWalker.isWalking()) {
      // Any StepException ends the loop. Otherwise the loop ends only when the walker stops
      // walking.
      try {
        mStepExecutor.processCurrentStep();
      }catch (StepException e) {
        throw new RunnerException("Error processing Steps.", e);
      }
    }
  }

  /**
   * gets the base runner; this method is here
   * so that we can stop cascading up the heirarchy
   *  
   * @return
   */
  public Runner getBaseRunner() {
    // Follows parent links up to the runner whose parent is null. A cycle in the parent chain
    // would never end.
    Runner runner = this;
    // stop at the default runner
    while (runner.getParentRunner() != null) {
      runner = runner.getParentRunner();
    }
    return runner;
  }
  
  /**
   * Returns this runner's parent runner
   * 
   * @return
   */
  public Runner getParentRunner() {
    return mParentRunner;
  }

  public void setParentRunner(Runner pParentRunner) {
    mParentRunner = pParentRunner;
  }

  /**
   * @return the providerStore
   */
  public IProviderStore getProviderStore() {
    return mProviderStore;
  }

  /**
   * @param pProviderStore the providerStore to set
   */
  public void setProviderStore(IProviderStore pProviderStore) {
    mProviderStore = pProviderStore;
  }
  
  /**
   * @return the selectProviderStore
   */
  public ISelectProviderStore getSelectProviderStore() {
    return mSelectProviderStore;
  }

  /**
   * @param pSelectProviderStore the selectProviderStore to set
   */
  public void setSelectProviderStore(ISelectProviderStore pSelectProviderStore) {
    mSelectProviderStore = pSelectProviderStore;
  }

  
  /**
   * @return the stepWalker
   */
  public StepWalker getStepWalker() {
    return mStepWalker;
  }

  /**
   * @param pStepWalker the stepWalker to set
   */
  public void setStepWalker(StepWalker pStepWalker) {
    mStepWalker = pStepWalker;
  }  
  
  /**
   * @return the taskStore
   */
  private ITaskStore getTaskStore() {
    return mTaskStore;
  }
  
  
  /**
   * Wrapper for call to TaskStore
   * 
   * @param pTaskId
   * @param pPropertyName
   * @return
   */
  public Object getPropertyValueFromTask(String pTaskId, String pPropertyName) {
    Object propVal = null;
    try {
      // A failed lookup falls back to the parent chain. At the root it returns null instead of
      // throwing, unlike getTask and getAbstractTask.
      propVal = mTaskStore.getPropertyValueFromTask(pTaskId, pPropertyName);
      
    } catch (TaskExecutionException e) {
      if (mParentRunner != null) {
        return mParentRunner.getPropertyValueFromTask(pTaskId, pPropertyName);
      }
    }    
    return propVal;
  }
  
  /**
   * Wrapper for call to TaskStore
   * 
   * @param taskId task id to retrieve
   * @return task, if found; otherwise a CimRuntimeException is thrown
   */
  public Task getAbstractTask(String taskId) {
    Task task = null;
    try {
      // Searches this runner's store first, then each parent in turn. It throws only when the root
      // also fails.
      task = mTaskStore.getAbstractTask(taskId);
      return task;
    } catch (TaskExecutionException e) {
      if (mParentRunner != null) {
        return mParentRunner.getAbstractTask(taskId);
      }
      throw new CimRuntimeException("Task not found : " + taskId);
    }
  }
  
  
  /**
   * Wrapper for call to TaskStore to retrieve
   * a task for the instanced taskid
   * 
   * @param taskId to retrieve
   * @return instanced task
   */
  public Task getTask(String taskId) {
    Task task = null;
    try {
      // Same local-then-parent search as getAbstractTask, but through the store's getTask.
      task = mTaskStore.getTask(taskId);
      return task;
    } catch (TaskExecutionException e) {
      if (mParentRunner != null) {
        return mParentRunner.getTask(taskId);
      }
      throw new CimRuntimeException("Task not found : " + taskId);
    }
  }


  /**
   * @param pTaskStore the taskStore to set
   */
  public void setTaskStore(ITaskStore pTaskStore) {
    mTaskStore = pTaskStore;
  }

  /**
   * @return the validatorStore
   */
  public ValidatorStore getValidatorStore() {
    return mValidatorStore;
  }

  /**
   * @param pValidatorStore the validatorStore to set
   */
  public void setValidatorStore(ValidatorStore pValidatorStore) {
    mValidatorStore = pValidatorStore;
  }

  /**
   * @return the valueReplacer
   */
  public IValueReplacer getValueReplacer() {
    return mValueReplacer;
  }

  /**
   * @param pValueReplacer the valueReplacer to set
   */
  public void setValueReplacer(IValueReplacer pValueReplacer) {
    mValueReplacer = pValueReplacer;
  }

  /**
   * @return the taskExecutor
   */
  public TaskExecutor getTaskExecutor() {
    return mTaskExecutor;
  }


  /**
   * @param pTaskExecutor the taskExecutor to set
   */
  public void setTaskExecutor(TaskExecutor pTaskExecutor) {
    mTaskExecutor = pTaskExecutor;
  }


  /**
   * @return the stepExecutor
   */
  public StepExecutor getStepExecutor() {
    return mStepExecutor;
  }


  /**
   * @param stepExecutor the stepExecutor to set
   */
  public void setStepExecutor(StepExecutor stepExecutor) {
    mStepExecutor = stepExecutor;
  }


  /**
   * @return the commandExecutor
   */
  public CommandExecutor getCommandExecutor() {
    return mCommandExecutor;
  }


  /**
   * @param commandExecutor the commandExecutor to set
   */
  public void setCommandExecutor(CommandExecutor commandExecutor) {
    mCommandExecutor = commandExecutor;
  }


  /**
   * @return the commands
   */
  public Queue<Command> getCommands() {
    return mCommands;
  }


  /**
   * @param pCommands the commands to set
   */
  public void setCommands(Queue<Command> pCommands) {
    mCommands = pCommands;
  }


  /**
   * Add the command to this' command queue.
   * 
   * @param pCmd
   */
  public void addCommand(Command pCmd) {
    // Commands are queued first in, first out.
    mCommands.add(pCmd);
  }
  
  /**
   * Add the commands to this' command queue.
   * 
   * @param pCommands
   */
  public void addCommands(List<Command> pCommands) {
    // Commands are appended in list order after any already queued.
    mCommands.addAll(pCommands);
  }
  
  /**
   * @return the pluginConfig
   */
  public PluginConfig getPluginConfig() {
    return mPluginConfig;
  }


  /**
   * @param pluginConfig the pluginConfig to set
   */
  public void setPluginConfig(PluginConfig pluginConfig) {
    mPluginConfig = pluginConfig;
  }


  /**
   * @return the globalActionManager
   */
  public GlobalActionManager getGlobalActionManager() {
    return mGlobalActionManager;
  }


  /**
   * @param pGlobalActionManager the globalActionManager to set
   */
  public void setGlobalActionManager(GlobalActionManager pGlobalActionManager) {
    mGlobalActionManager = pGlobalActionManager;
  }

  /**
   * Embedded Assistance context manager for this Runner.
   * Null until it is first requested or set.
   * 
   */
  EmbeddedAssistance mEmbeddedAssistance = null;
  
  /**
   * Gets the Embedded Assistance context manager associated with 
   * this Runner, loading it on first use.
   */
  public EmbeddedAssistance getEmbeddedAssistance() {
    // Loaded once, on the first call. Loading also triggers the parent's load, so the root's
    // assistance is loaded first.
    if (mEmbeddedAssistance == null) {
      loadEA();
    }
    return mEmbeddedAssistance;
  }
  
  /**
   * Sets the Embeded Assistance context manager associated with
   * this Runner.
   */
  public void setEmbeddedAssistance(EmbeddedAssistance pEmbeddedAssistance) {
    mEmbeddedAssistance = pEmbeddedAssistance;
  }

  /**
   * Loads the embedded assistance file for this runner.  
   * This should find the file according to the plugin configs and
   * loads it into this object.
   * 
   * The parent runner's embedded assistance, if any, is passed
   * along when loading the file.
   */
  private void loadEA() {
    // The field is assigned before the file is read. If loadFile fails, the empty object stays and
    // is not reloaded on later calls.
    mEmbeddedAssistance = new EmbeddedAssistance();
    EmbeddedAssistance parentEa = null;
    if (mParentRunner != null) {
      parentEa = mParentRunner.getEmbeddedAssistance();
    }
    
    // mPluginConfig must be set before the first getEmbeddedAssistance call.
    mEmbeddedAssistance.loadFile(mPluginConfig.getEAFile(), parentEa);
  }
}
