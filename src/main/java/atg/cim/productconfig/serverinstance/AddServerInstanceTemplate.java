/*
 * Generates the wizard that adds a server instance of one type by filling the inherited
 * mProviders, mSelectProviders, mTasks, mValidators and mSteps collections. generate() reads the
 * type, registers the two providers that inputs and details name by id, then appends steps in the
 * order they run: optional type configuration, pattern choice, name entry, existence check,
 * config-dir templates, creation from the pattern, status update and completion. The
 * confirm-overwrite and remove-and-recreate steps come after completion and are entered through
 * GOTO_STEP commands. Steps and tasks are linked only by string ids and ${taskId.property}
 * expressions, so the ids built here must match across methods.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.List;

public class AddServerInstanceTemplate extends Template {
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/AddServerInstanceTemplate.java#2 $$Change: 651448 $";

  /**
   * Assigned at the start of generate(). Every helper below reads its id to build task ids, status
   * keys and expressions, so it must be set before any of them runs.
   */
  private ServerInstanceType mServerInstanceType = null;

  @Override
  public void generate() throws TemplateException {
    // The "serverInstanceType" property must hold a ServerInstanceType, or the cast throws
    // ClassCastException.
    mServerInstanceType = (ServerInstanceType)getProperty("serverInstanceType");
    // Providers are registered first because later steps and inputs refer to them by id:
    // ServerInstanceProvider in the name step's detail, and ServerInstancePatternSelectProvider in
    // the pattern select input.
    addServerInstanceProvider(mServerInstanceType);
    addServerInstancePatternSelectProvider(mServerInstanceType);
    addCheckAndPerformTypeConfigStep();
    addServerInstancePatternSelectionStep();
    addServerInstanceNameStep();
    // Must follow the name step: its validator reads the name entered there and diverts to
    // ConfirmOverwriteDeleteStep.
    addNameValidationStep();
    addServerInstanceConfigStep();
    addMakeServerInstanceFromPatternStep();
    addStatusUpdateStep();
    // The two steps appended after this one are not on the straight path. They are targets of
    // GOTO_STEP commands from the existence check and from the Delete option.
    addTemplateCompleteStep("templateComplete");
    addConfirmOverwriteStep();
    addRemoveAndRecreateServerInstanceStep();
  }

  /**
   * Adds a prompt and a nested ServerInstanceTypeConfigurationTemplate step only when the status
   * store has not marked the type configuration done. The status key is typeId +
   * "-ServerInstanceTypeConfigurationTemplate"; for example, type id "prod" gives
   * "prod-ServerInstanceTypeConfigurationTemplate". When it is already done, no step is added and
   * the wizard starts at pattern selection.
   */
  private void addCheckAndPerformTypeConfigStep()
  {
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();
    if(!statusStore.isDone(mServerInstanceType.getId() + "-" +
                          ServerInstanceTypeConfigurationTemplate.class.getSimpleName()))
    {
      Step performTypeConfigStep = ModelFactory.getBasicStep("PerformTypeConfig",
                                                             "Type Configuration Required",
                                                             "Before creating the server instance, CIM needs to perform the general type configuration.");
      NavigationOption navOption = new NavigationOption();
      navOption.setId("userinput");
      Label displayLabel = new Label();
      displayLabel.setValue("Continue");
      navOption.setDisplayLabel(displayLabel);
      // The Continue option jumps to the step whose id is "TypeConfig", so this string must match
      // the id of the template step added just after.
      navOption.addCommand(new Command("GOTO_STEP", "TypeConfig"));
      performTypeConfigStep.addNavigationOption(navOption);
      mSteps.add(performTypeConfigStep);
      mSteps.add(ModelFactory.getTemplateStep("TypeConfig",
                                              ServerInstanceTypeConfigurationTemplate.class.getCanonicalName(),
                                              new Property[] { new Property("serverInstanceTypeId", 
                                                                            mServerInstanceType.getId())}));
    }
  }
  
  /**
   * Unlike the other task ids, this one is not suffixed with the type id. Expressions such as
   * "${ServerInstancePatternSelectionTask.serverInstancePatternId}" therefore use it bare.
   */
  public static final String SELECTION_TASKID = "ServerInstancePatternSelectionTask";
  /**
   * Throws TemplateException when no type was supplied. Otherwise it registers the pattern
   * selection task and a step with an empty title that runs it.
   */
  private void addServerInstancePatternSelectionStep() throws TemplateException {
    if (mServerInstanceType == null) {
      throw new TemplateException("Could not find Server Instance Type Id "); 
    }  
    Step serverInstancePatternStep = ModelFactory.getBasicStep("ServerInstancePatternStep", "", "");
    String taskId = SELECTION_TASKID;
    addServerInstancePatternSelectionTask(taskId, mServerInstanceType);
    serverInstancePatternStep.addTaskId(taskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstancePatternStep);
    mSteps.add(serverInstancePatternStep);
  }

  /**
   * The name task's id is this prefix plus the type id. For type "prod" it is
   * "ServerInstanceNameTaskprod", and other steps read the entered name as
   * "${ServerInstanceNameTaskprod.serverInstanceName}".
   */
  public static final String NAME_TASKID = "ServerInstanceNameTask";
  /**
   * Registers a MakeServerInstanceFromPatternTask under "MakeServerInstanceFromPatternTask" + type
   * id and a step that runs it. The task takes the chosen pattern, the entered name and the type
   * id.
   */
  private void addMakeServerInstanceFromPatternStep() {
    Step makeServerInstanceStep = ModelFactory.getBasicStep("MakeServerInstanceFromPatternStep", "Server Instance Configuration", "");
    String taskId = "MakeServerInstanceFromPatternTask" + mServerInstanceType.getId();
    addMakeServerInstanceFromPatternTask(taskId, mServerInstanceType);
    makeServerInstanceStep.addTaskId(taskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(makeServerInstanceStep);
    mSteps.add(makeServerInstanceStep);
  }
  
  /**
   * The detail is an expression resolved from the existingInstances property of the
   * ServerInstanceProvider registered in generate().
   */
  private void addServerInstanceNameStep() {
    Step serverInstanceNameStep = ModelFactory.getBasicStep("ServerInstanceNameStep", 
                                                            "Name for New Server Instance", 
                                                            "${ServerInstanceProvider.existingInstances}");
    String taskId = NAME_TASKID + mServerInstanceType.getId();
    addServerInstanceNameTask(taskId, mServerInstanceType);
    serverInstanceNameStep.addTaskId(taskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceNameStep);
    mSteps.add(serverInstanceNameStep);
  }
  
  /**
   * Has no task of its own: it exists only to run the existence validator before leaving, which
   * either jumps to the confirm step or moves on.
   */
  private void addNameValidationStep() {
    Step validationStep = ModelFactory.getBasicStep("validationStep", "", "");
    validationStep.addValidator(getServerInstanceExistsValidatorHolder());
    mSteps.add(validationStep);
  }
  
  /**
   * Adds two template steps that receive the entered name, chosen pattern and type.
   * ServerInstanceConfigDirStep is also the target of the Overwrite option and of the redirect
   * after removal, so its id must stay as written.
   */
  private void addServerInstanceConfigStep() {
    Step serverInstanceConfigStep = ModelFactory.getTemplateStep("ServerInstanceConfigDirStep", 
        ServerInstanceConfigDirTemplate.class.getCanonicalName());
    Property nameProperty = new Property();
    nameProperty.setName("serverInstanceName");
    // The value is an expression, not the name itself. It is resolved later against the name task,
    // for example "${ServerInstanceNameTaskprod.serverInstanceName}".
    nameProperty.setStringValue("${" + NAME_TASKID + 
                                mServerInstanceType.getId() + ".serverInstanceName}");
    serverInstanceConfigStep.addProperty(nameProperty);
    Property patternProperty = new Property();
    patternProperty.setName("instancePatternId");
    patternProperty.setStringValue("${" + SELECTION_TASKID + ".serverInstancePatternId}");
    serverInstanceConfigStep.addProperty(patternProperty);
    Property serverInstanceTypeProp = new Property("serverInstanceType", mServerInstanceType);
    serverInstanceConfigStep.addProperty(serverInstanceTypeProp);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceConfigStep);
    mSteps.add(serverInstanceConfigStep);
    // Reuses the same three Property objects, so both config-dir templates resolve the same name
    // and pattern expressions. The step id is
    // "ServerInstanceTypeConfigDirStep-ServerInstanceTypeConfigDirTemplate".
    mSteps.add(ModelFactory.getTemplateStep("ServerInstanceTypeConfigDirStep-" + 
                                            ServerInstanceTypeConfigDirTemplate.class.getSimpleName(), 
                                            ServerInstanceTypeConfigDirTemplate.class.getCanonicalName(),
                                            new Property[] { serverInstanceTypeProp, nameProperty, patternProperty}));
  }
  
  /**
   * Runs a PRESTEP StatusUpdateValidator with status id typeId + "-AddServerInstanceTemplate".
   * InstanceManagementNavOptProvider checks that same key with isDone to decide whether Add is the
   * default menu option.
   */
  private void addStatusUpdateStep() {
    Step typeStatusStep = ModelFactory.getBasicStep("AddServerInstanceStatusUpdate", "", "");
    ValidatorHolder typeStatusUpdateVal = new ValidatorHolder();
    typeStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
    typeStatusUpdateVal.setPhase("PRESTEP");
    typeStatusUpdateVal.addAbstractProperty(new Property("statusId", mServerInstanceType.getId() +
      "-" + AddServerInstanceTemplate.class.getSimpleName()));
    typeStatusStep.addValidator(typeStatusUpdateVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeStatusStep);
    mSteps.add(typeStatusStep);  
  }
  
  /**
   * Offers three choices when the entered name already exists. Delete jumps to
   * RemoveAndRecreateServerInstanceStep. Overwrite jumps to ServerInstanceConfigDirStep and
   * carries on down the normal sequence from there. Cancel ends the template.
   */
  private void addConfirmOverwriteStep() {
    Step confirmOverwriteStep = ModelFactory.getBasicStep("ConfirmOverwriteDeleteStep", "Delete, Overwrite, or Cancel?", "");
    String detailString = "The server instance you have specified already exists on the file system. \n" +
                          " Do you wish to overwrite property files, delete the existing server instance, or cancel?";
    Detail detail = new Detail();
    detail.setValue(detailString);
    confirmOverwriteStep.setDetail(detail);
    NavigationOption deleteNavOption = new NavigationOption();
    deleteNavOption.setId("delete");
    Label label = new Label();
    label.setValue("Delete");
    deleteNavOption.setDisplayLabel(label);
    deleteNavOption.addCommand(new Command("GOTO_STEP", "RemoveAndRecreateServerInstanceStep"));
    confirmOverwriteStep.addNavigationOption(deleteNavOption);
    NavigationOption overwriteNavOption = new NavigationOption();
    overwriteNavOption.setId("overwrite");
    label = new Label();
    label.setValue("Overwrite Property Files");
    overwriteNavOption.setDisplayLabel(label);
    overwriteNavOption.addCommand(new Command("GOTO_STEP", "ServerInstanceConfigDirStep"));
    confirmOverwriteStep.addNavigationOption(overwriteNavOption);
    NavigationOption cancelNavOption = new NavigationOption();
    cancelNavOption.setId("cancel");
    label = new Label();
    label.setValue("Cancel");
    cancelNavOption.setDisplayLabel(label);
    cancelNavOption.addCommand(new Command("TEMPLATE_COMPLETE"));
    confirmOverwriteStep.addNavigationOption(cancelNavOption);
    mSteps.add(confirmOverwriteStep);
  }
  
  /**
   * Removes the existing instance with a RemoveServerInstanceTask, then redirects to
   * ServerInstanceConfigDirStep. After a delete, the instance is rebuilt along the same path that
   * Overwrite takes.
   */
  private void addRemoveAndRecreateServerInstanceStep()
  {
    Step removeAndRecreateStep = ModelFactory.getBasicStep("RemoveAndRecreateServerInstanceStep", "", "");
    String taskId = "removeTaskId" + mServerInstanceType.getId();
    addRemoveServerInstanceTask(taskId, mServerInstanceType);
    removeAndRecreateStep.addTaskId(taskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(removeAndRecreateStep);
    mSteps.add(removeAndRecreateStep);
    mSteps.add(ModelFactory.getRedirectStep("recreateStep", "ServerInstanceConfigDirStep"));
    
  }
  
  /**
   * Registers the non-batch pattern selection task under the given id. It carries the type id and
   * the pattern property, which is either a select input or a fixed pattern id.
   */
  private void addServerInstancePatternSelectionTask(String pTaskId, ServerInstanceType pServerInstanceType) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(ServerInstancePatternSelectionTask.class.getCanonicalName());
    task.setBatch(false);
    Property propServerInstanceTypeId = new Property();
    propServerInstanceTypeId.setName("serverInstanceTypeId");
    propServerInstanceTypeId.setStringValue(pServerInstanceType.getId());
    task.addProperty(propServerInstanceTypeId);
    task.addProperty(getServerInstancePatternProperty(pServerInstanceType));
    mTasks.put(pTaskId, task);
  }

  /**
   * Registers the name task: a text input whose default is the selection task's
   * serverInstanceDefaultName. The not-in-list validator makes the user re-enter the name until it
   * is unique for the type.
   */
  private void addServerInstanceNameTask(String pTaskId, ServerInstanceType pServerInstanceType) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(ServerInstanceNameTask.class.getCanonicalName());

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
       
    Input input = new Input();
    input.setRawType("text");
    // The literal prefix is the same string as SELECTION_TASKID, so the default comes from the
    // pattern selection task registered earlier.
    propServerInstanceName.setStringValue("${ServerInstancePatternSelectionTask.serverInstanceDefaultName}");
    Label label = new Label();
    label.setValue("Enter Server Instance Name : ");
    input.setDisplayLabel(label);
    input.addValidator(getServerInstanceNotInListValidatorHolder(pServerInstanceType.getId()));
    propServerInstanceName.setInput(input);
    task.addProperty(propServerInstanceName);
    
    mTasks.put(pTaskId, task);
  }

  /**
   * Creation needs three values: the pattern id and instance name, both as expressions resolved
   * from the selection and name tasks, plus the literal type id.
   */
  private void addMakeServerInstanceFromPatternTask(String pTaskId, 
                                                    ServerInstanceType pServerInstanceType) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(MakeServerInstanceFromPatternTask.class.getCanonicalName());

    // MakeServerInstanceFromPatternTask properties.
    Property propServerInstancePattern = new Property();
    propServerInstancePattern.setName("serverInstancePatternId");
    propServerInstancePattern.setStringValue("${" + SELECTION_TASKID + ".serverInstancePatternId}");
    task.addProperty(propServerInstancePattern);
    
    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue("${" + 
        NAME_TASKID + 
        pServerInstanceType.getId() + 
        ".serverInstanceName}");
    task.addProperty(propServerInstanceName);
    
    Property propServerInstanceTypeId = new Property();
    propServerInstanceTypeId.setName("serverInstanceTypeId");
    propServerInstanceTypeId.setStringValue(pServerInstanceType.getId());
    task.addProperty(propServerInstanceTypeId);
    
    mTasks.put(pTaskId, task);
  }
  
  /**
   * The removal target is the name entered in the name task, resolved from the same expression the
   * other steps use, together with the type id.
   */
  private void addRemoveServerInstanceTask(String pTaskId, 
      ServerInstanceType pServerInstanceType) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(RemoveServerInstanceTask.class.getCanonicalName());

    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceName");
    serverInstanceIdProp.setStringValue("${" + NAME_TASKID + pServerInstanceType.getId() 
        + "." + "serverInstanceName"  + "}");
    
    task.addProperty(serverInstanceIdProp);
    task.addProperty(new Property("serverInstanceTypeId", pServerInstanceType.getId()));
    mTasks.put(pTaskId, task);
  }
  
  /**
   * Adds a row to the providers table.
   * @param  pServerInstanceType Type of instance server to create.
   */
  private void addServerInstanceProvider(ServerInstanceType pServerInstanceType) {
    Provider serverInstanceProvider = new Provider();
    serverInstanceProvider.setId("ServerInstanceProvider");
    serverInstanceProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
    serverInstanceProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));
    // Keyed by its id "ServerInstanceProvider", which is the prefix used in the name step's detail
    // expression.
    mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);
  }
  
  /**
   * The select provider's min and max occurs are both 1, so exactly one pattern is chosen. The
   * provider is registered under the id that the pattern select input names.
   */
  private void addServerInstancePatternSelectProvider(ServerInstanceType pServerInstanceType) {
    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId("ServerInstancePatternSelectProvider");
    selectProvider.setClassName(ServerInstancePatternSelectProvider.class.getCanonicalName());
    selectProvider.setMaxOccurs(1);
    selectProvider.setMinOccurs(1);
    selectProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));
    mSelectProviders.put(selectProvider.getId(), selectProvider);
  }
  
  /**
   * Looks up the patterns selected for this type in the product selection. With more than one, the
   * property gets a select input backed by ServerInstancePatternSelectProvider. Otherwise the
   * first pattern's id is fixed as the value and the user is not asked. With no entry for the
   * type, the property has neither a value nor an input.
   */
  private Property getServerInstancePatternProperty(ServerInstanceType pServerInstanceType) {
    Property propServerInstancePattern = new Property();
    propServerInstancePattern.setName("serverInstancePatternId");
    List<ServerInstance> patterns = ProductContext.getProductSelection().
        getSelectedServerInstancePatternTypeMap().get(pServerInstanceType.getId());
    if (patterns != null) {
      if (patterns.size() > 1) {
        Input serverPatternInput = new Input();
        serverPatternInput.setRawType("select");
        Label label = new Label();
        label.setValue("Select Type of Server Instance To Create");
        serverPatternInput.setDisplayLabel(label);
        serverPatternInput.setSelectProvider("ServerInstancePatternSelectProvider");
        propServerInstancePattern.setInput(serverPatternInput);
      } else {
        propServerInstancePattern.setStringValue(patterns.get(0).getId());
      }
    }
    return propServerInstancePattern;
  }
  
  /**
   * Creates the validator that receives the type id, and stores it in mValidators under
   * "ServerInstanceNotInListValidator", so a second call replaces the first. The holder shows the
   * uniqueness message and redoes the input on failure, or moves to the next step on pass.
   */
  private ValidatorHolder getServerInstanceNotInListValidatorHolder(String pServerInstanceTypeId) {
    Validator serverInstanceNameInListValidator = new Validator();
    serverInstanceNameInListValidator.setId("ServerInstanceNotInListValidator");
    serverInstanceNameInListValidator.setClassName(ServerInstanceNotInListValidator.class.getCanonicalName());

    Property serverInstanceTypeProperty = new Property();
    serverInstanceTypeProperty.setName("serverInstanceTypeId");
    serverInstanceTypeProperty.setValue(pServerInstanceTypeId);
    serverInstanceNameInListValidator.addProperty(serverInstanceTypeProperty);

    mValidators.put(serverInstanceNameInListValidator.getId(), serverInstanceNameInListValidator);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ServerInstanceNotInListValidator");
    validatorHolder.setValidator(serverInstanceNameInListValidator);
    validatorHolder.setErrorMessage("An Error Has Occured.");
    validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "The server instance name must be unique."));
    validatorHolder.addOnFailCommand(new Command("REDO_INPUT"));
    validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));
    return validatorHolder;
  }
  
  /**
   * Creates a validator that checks the entered name, resolved from the name task's expression,
   * and wraps it in a PRENAVIGATION holder. A pass sends the wizard to ConfirmOverwriteDeleteStep.
   * A fail proceeds to the next step, the config-dir template.
   */
  private ValidatorHolder getServerInstanceExistsValidatorHolder() {
    Validator serverInstanceExistsValidator = new Validator();
    serverInstanceExistsValidator.setId("ServerInstanceExistsValidator");
    Property property = new Property();
    property.setName("textToValidate");
    property.setStringValue("${" + NAME_TASKID + mServerInstanceType.getId() + ".serverInstanceName}");
    serverInstanceExistsValidator.addProperty(property);
    serverInstanceExistsValidator.setClassName(ServerInstanceExistsValidator.class.getCanonicalName());

    mValidators.put(serverInstanceExistsValidator.getId(), serverInstanceExistsValidator);
    
    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ServerInstanceExistsValidator");
    validatorHolder.setPhase("PRENAVIGATION");
    validatorHolder.setValidator(serverInstanceExistsValidator);
    validatorHolder.setErrorMessage("An Error Has Occured.");
    validatorHolder.addOnPassCommand(new Command("GOTO_STEP", "ConfirmOverwriteDeleteStep"));
    validatorHolder.addOnFailCommand(new Command("NEXT_STEP"));
    return validatorHolder;
  }
}
