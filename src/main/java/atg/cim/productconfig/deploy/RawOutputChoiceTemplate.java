package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.appassembly.UpdateEarOutputPathTask;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * RawOutputChoiceTemplate creates the raw EAR output choice step, presenting the
 * user with the Deploy EAR and Edit runAssembler arguments options
 * for configuring the server instance.
 */
public class RawOutputChoiceTemplate extends DeploymentChoiceTemplate
{

  /** Class version String. */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/RawOutputChoiceTemplate.java#2 $$Change: 651448 $";

  /*
   * (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {

    // The parent's steps come first.
    super.generate();

    String serverInstanceName = (String) getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();

    Map<String, ServerInstance> selectedServerInstances = productSelection.getSelectedServerInstances();
    // The name comes from the serverInstanceName property; an unselected name stops generation.
    ServerInstance selectedServerInstance = selectedServerInstances.get(serverInstanceName);

    if (selectedServerInstance == null) {
      throw new TemplateException("Could not find Server Instance " + serverInstanceName);
    }

    // This single Step object is added after each of the three sections, so every section ends by
    // redirecting to the choice step. All three entries share the id "loopStep".
    Step loopStep = ModelFactory.getRedirectStep("loopStep", "BigEarRawOutputChoiceStep");
    UpdateEarOutputPathTask earPathTask = new UpdateEarOutputPathTask();
    // The path is read once and passed to both the choice step and the deploy step, so the label
    // and the task name the same directory.
    String rawEarOutputPath = earPathTask.getEarOutputPath();

    // Choice step for Deploy EAR and Edit runAssembler arguments
    addRawOutputChoiceStep(selectedServerInstance, productSelection, rawEarOutputPath);
    mSteps.add(loopStep);

    // Adds the app assembly options template steps
    addAppAssemblyOptionsTemplateSteps(selectedServerInstance.getId());
    mSteps.add(loopStep);

    // Deploy step that runs the assembler
    addRawEarOutputStep(productSelection, (selectedServerInstance.getServerInstanceName() + "DeployStep"),
                        selectedServerInstance, rawEarOutputPath);
    mSteps.add(loopStep);
  }

  /**
   * Adds the raw output choice step
   *
   * @param pSelectedServerInstance the selected server instance
   * @param pProductSelection the product selection
   * @param pPath the path
   */
  private void addRawOutputChoiceStep(ServerInstance pSelectedServerInstance, ProductSelection pProductSelection,
                                       String pPath)
  {

    String title = "Raw Output of Ear Files to directory";
    String detail = "Raw Output of Ear Files to directory : \n\n";

    // For Ear Archive Path
    detail = detail + pPath + "\n\n";
    detail = detail + "Current runAssembler arguments : \n\n";
    // This placeholder resolves through the provider registered below, whose id is the simple
    // class name.
    detail = detail + "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";

    ServerInstanceType siType = pProductSelection.getServerInstanceTypes().get(pSelectedServerInstance.getServerInstanceTypeId());
    StringBuilder moduleList=new StringBuilder();
    // Module names are joined with a space after each one, e.g. modules A and B give "A B ".
    for(Module module : siType.getModifiedModules()) {
        moduleList.append(module.getName());
        moduleList.append(" ");
    }
    detail = detail + "\n\n\nTop Level Module List: ";
    detail = detail + "\n\n" + moduleList.toString();

    // This id must match the redirect target of loopStep.
    Step choiceStep = ModelFactory.getBasicStep("BigEarRawOutputChoiceStep", title, detail);
    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    navOptProv.setClassName(RawDeployNavOptProvider.class.getCanonicalName());

    // passing Server Instance to Provider
    navOptProv.addProperty(new Property(RawDeployNavOptProvider.SERVER_INSTANCE_PROP_NAME, pSelectedServerInstance));

    // passing EAR Output Path to Provider
    navOptProv.addProperty(new Property(RawDeployNavOptProvider.RAW_EAR_OUTPUT_PATH_PROP_NAME, pPath));

    choiceStep.setNavigationOptionProvider(navOptProv);

    mSteps.add(choiceStep);

    // adds another Provider for AppAssembly Arguments
    Provider provider = new Provider();
    // The id is the simple class name so "${RunAssemblerArgumentProvider...}" placeholders find
    // it. mProviders is keyed by id, so adding the same id again replaces the earlier entry.
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());

    // pass the selectedServerInstance
    provider.addProperty(new Property("serverInstanceName",
                                      pSelectedServerInstance.getServerInstanceName()));

    mProviders.put(provider.getId(), provider);

  }

  /**
   * Adds the Executor Task that builds the Ear.
   *
   * @param pProductSelection the product selection
   * @param pStepId the step id
   * @param pServerInstance the server instance
   * @param pPath the path
   */
  private void addRawEarOutputStep(ProductSelection pProductSelection, String pStepId, ServerInstance pServerInstance,
                                        String pPath)
  {
    // The step is created before the checks below. When the type id or the type table is null,
    // neither the step nor its task is added.
    Step rawEarOutputStep =
      ModelFactory.getBasicStep(pStepId, "Deploy " + pServerInstance.getTitle().getValue(), " to " + pPath);

    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = pProductSelection.getServerInstanceTypes();
    if(pServerInstance.getServerInstanceTypeId() == null) {
        return;
    }
    if(serverInstanceTypeTbl == null) {
        return;
    }

    ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
    // The task id is tied to the step through addTaskId below. Example: id "x" gives
    // "RunAssemblerTask" + "x".
    String taskId = "RunAssemblerTask" + pServerInstance.getId();

    /** See RunAssemblerExecutorTask Class for details on expected task properties **/
    addRunAssemblerTask(pPath,taskId, serverInstanceType.getModifiedModules(), "${ServerInstance[" +
        pServerInstance.getServerInstanceName() + "].earFileName}",
        pServerInstance.getServerInstanceName(),
        "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");

    rawEarOutputStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(rawEarOutputStep);
    mSteps.add(rawEarOutputStep);

    // Once the EAR is written, marks the deploy step done (the status RawDeployNavOptProvider reads).
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    statusVal.addAbstractProperty(new Property("statusId", pStepId));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }

  /**
   * Construct a RunAssemblerExecutorTask for the given server instance.
   *
   * @param pOutputPath the path that the ear was output to (not inclusive of file name)
   * @param pTaskId the desired taskId for the UI to use
   * @param pModuleNames the list of modules to use
   * @param pEarFileName the earfile name
   * @param pServerInstanceName the server instance name
   * @param pArgs the arguments (which can be a list or provider string)
   */
  private void addRunAssemblerTask(String pOutputPath, String pTaskId,List<Module> pModuleNames, String pEarFileName,
      String pServerInstanceName, String pArgs) {

      Task task = new Task();
      task.setId(pTaskId);
      task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
      // The task is marked long running.
      task.setLongRunning(true);

      Property propModuleNames = new Property();
      propModuleNames.setName("moduleNames");
      // Names are copied in list order; an empty module list gives an empty array.
      String[] moduleNames = new String[pModuleNames.size()];
      for(int i=0;i<pModuleNames.size();i++) {
          moduleNames[i] = pModuleNames.get(i).getName();
      }
      propModuleNames.setValue(moduleNames);
      task.addProperty(propModuleNames);

      Property propAntFile = new Property();
      propAntFile.setName("antFile");
      // No separator is inserted after the base plugin path, so that path must already end with
      // one.
      String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" +
         "/" + "cim-ant.xml";
      propAntFile.setStringValue(pathToAntScript);
      task.addProperty(propAntFile);

      Property propEarFileName = new Property();
      propEarFileName.setName("earFileName");
      propEarFileName.setStringValue(pEarFileName);
      task.addProperty(propEarFileName);

      Property propServerInstanceName = new Property();
      propServerInstanceName.setName("serverInstanceName");
      propServerInstanceName.setStringValue(pServerInstanceName);
      task.addProperty(propServerInstanceName);

      Property propPath = new Property();
      propPath.setName("path");
      propPath.setStringValue(pOutputPath);
      task.addProperty(propPath);

      Property propArgs = new Property();
      propArgs.setName("args");
      propArgs.setStringValue(pArgs);
      task.addProperty(propArgs);

      Property propLayerArg = new Property();
      propLayerArg.setName("layerArg");
      propLayerArg.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg}");
      task.addProperty(propLayerArg);

      // Tasks are keyed by id; a repeated id replaces the earlier task.
      mTasks.put(pTaskId, task);

  }

}
