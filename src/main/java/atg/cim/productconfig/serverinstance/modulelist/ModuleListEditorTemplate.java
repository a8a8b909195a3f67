/*
 * Builds a small wizard for editing the modified-module list of one server instance type. generate
 * reads the serverInstanceTypeId property and fills the inherited mProviders, mSelectProviders,
 * mTasks, mValidators and mSteps collections with: a provider that renders the current list, two
 * location select providers, a menu step, and separate add and remove steps. The menu offers jumps
 * to the add or remove step, or completion. Right after each editing step, mSteps gets a redirect
 * back to the menu. Every registered piece carries the same server instance type id, so all of
 * them read and write the same list.
 */
package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.common.ModuleNameValidator;

/**
 * Allows Editing of a module list. Adds and Removes modules to a list.
 */
public class ModuleListEditorTemplate extends Template {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleListEditorTemplate.java#2 $$Change: 651448 $";

    /** Step Ids. */
    private static final String ADD_MODULE_STEPID = "AddModuleStep";

    /**
     * Each of these step ids is used twice: as the id of the step built in addEditorTasks, and as
     * the GOTO_STEP target in addEditorNavigationOptions. Renaming only one side breaks the menu
     * jump.
     */
    private static final String REMOVE_MODULE_STEPID = "RemoveModuleTemplateStep";

    /**
     * The call order fixes the order of mSteps: ModuleListStep comes first, then the add step and
     * its redirect, then the remove step and its redirect.
     */
    @Override
    public void generate() {
        // The cast assumes the template property holds a String. If the property is null, that
        // null is passed into every property value set below.
        String serverInstanceTypeId = (String) getProperty("serverInstanceTypeId");

        addModuleListProvider(serverInstanceTypeId);
        addModuleLocationSelectProviders(serverInstanceTypeId);

        addNavigationStep();

        addEditorTasks(serverInstanceTypeId);
    }

    /**
     * Adds the ModuleListProvider.
     * @param pServerInstanceTypeId - the serverInstanceType to add the ModuleListProvider
     */
    private void addModuleListProvider(String pServerInstanceTypeId) {
        Provider provider = new Provider();
        // The navigation step text refers to ${ModuleListProvider.moduleList}. ModuleListProvider
        // exposes that value through getModuleList, so this id and class must stay paired.
        provider.setClassName(ModuleListProvider.class.getCanonicalName());
        provider.setId("ModuleListProvider");
        Property serverInstanceType = new Property();
        // This name matches setServerInstanceType on ModuleListProvider. If the value stays null,
        // getModuleList logs a message and returns an empty string.
        serverInstanceType.setName("serverInstanceType");
        serverInstanceType.setValue(pServerInstanceTypeId);
        provider.addProperty(serverInstanceType);
        mProviders.put(provider.getId(), provider);
    }

    /**
     * Add Location SelectProviders.
     * @param pServerInstanceType the serverInstanceType whose list is being set.
     */
    private void addModuleLocationSelectProviders(String pServerInstanceType) {
        SelectProvider locationSelectProvider = new SelectProvider();
        locationSelectProvider.setId("LocationSelectProviderAdd");
        locationSelectProvider.setClassName(LocationSelectProvider.class.getCanonicalName());
        // Min and max of 1 mean exactly one position is picked.
        // LocationSelectProvider.setUserSelection stores it as "id;", for example "3;".
        // AddModuleTask parses that to 3 and inserts at index 2, while "cancel;" adds nothing.
        locationSelectProvider.setMaxOccurs(1);
        locationSelectProvider.setMinOccurs(1);

        // When adding a new module you must select exactly
        // 1 position in the list to place the new module.
        Property serverInstanceTypeProperty = new Property();
        serverInstanceTypeProperty.setName("serverInstanceType");
        serverInstanceTypeProperty.setStringValue(pServerInstanceType);
        locationSelectProvider.addProperty(serverInstanceTypeProperty);

        Property operationProperty = new Property();
        operationProperty.setName("operation");
        // The operation value chooses the branch in LocationSelectProvider.provideChoices. With
        // "add", it yields arrows numbered 1 to size+1 between the unselectable module names,
        // followed by a Cancel option with hotkey C.
        operationProperty.setStringValue("add");
        locationSelectProvider.addProperty(operationProperty);

        mSelectProviders.put(locationSelectProvider.getId(), locationSelectProvider);

        // When Removing a module you can use this select provider to pick
        // multiple modules to remove at one time.
        locationSelectProvider = new SelectProvider();
        locationSelectProvider.setId("LocationSelectProviderRemove");
        locationSelectProvider.setClassName(LocationSelectProvider.class.getCanonicalName());
        // The same Property instance is attached to both select providers, so both read the list
        // of the same server instance type.
        locationSelectProvider.addProperty(serverInstanceTypeProperty);
        // Min 0 and max -1 let the remove provider hand back several picks joined as "2;5;".
        // RemoveModuleTask removes them in turn, subtracting a growing offset. For "2;5;", it
        // removes index 1, then index 3 of the shortened list, which was original index 4.
        locationSelectProvider.setMaxOccurs(-1);
        locationSelectProvider.setMinOccurs(0);

        operationProperty = new Property();
        operationProperty.setName("operation");
        // With "remove", provideChoices lists every module by its 1-based position but marks only
        // custom modules selectable.
        operationProperty.setStringValue("remove");
        locationSelectProvider.addProperty(operationProperty);

        mSelectProviders.put(locationSelectProvider.getId(), locationSelectProvider);
    }

    /**
     * Add the editor Tasks.
     * @param pServerInstanceType - the serverInstanceType to add the ModuleListProvider
     */
    private void addEditorTasks(String pServerInstanceType) {
        // Add Module Step
        Step addStep =
            ModelFactory.getBasicStep(ADD_MODULE_STEPID, "Add A Module", "");

        Task moduleNameTask = new Task();
        moduleNameTask.setId("ModuleNameTask");
        // The property names added below (moduleName, location and serverInstanceType) match the
        // three setters on AddModuleTask. Its canExecute fails if any of them is null or blank.
        moduleNameTask.setClassName(AddModuleTask.class.getCanonicalName());

        Property nameProperty = new Property();
        nameProperty.setName("moduleName");
        Input nameInput = new Input();
        nameInput.setRawType("text");
        Label nameLabel = new Label();
        nameLabel.setValue("Please enter the name of the custom module to add.");
        nameInput.setDisplayLabel(nameLabel);
        // The name input gets three validator holders in this order: the blank check, then
        // ModuleNameValidator, then ModuleNotInListValidator for this server instance type.
        ValidatorHolder valHolder = getCannotBeBlankValidatorHolder();
        nameInput.addValidator(valHolder);
        valHolder = getModuleNameValidatorHolder();
        nameInput.addValidator(valHolder);
        valHolder = getModuleNotInListValidatorHolder(pServerInstanceType);
        nameInput.addValidator(valHolder);
        nameProperty.setInput(nameInput);
        moduleNameTask.addProperty(nameProperty);

        Property locationProperty = new Property();
        locationProperty.setName("location");
        Input locationInput = new Input();
        locationInput.setRawType("select");
        // Binds this input by id to the single-choice add provider registered in
        // addModuleLocationSelectProviders.
        locationInput.setSelectProvider("LocationSelectProviderAdd");
        Label label = new Label();
        label.setValue("Choose Location to Place Module.");
        locationInput.setDisplayLabel(label);
        locationProperty.setInput(locationInput);
        moduleNameTask.addProperty(locationProperty);

        Property serverInstanceTypeProperty = new Property();
        serverInstanceTypeProperty.setName("serverInstanceType");
        serverInstanceTypeProperty.setStringValue(pServerInstanceType);
        moduleNameTask.addProperty(serverInstanceTypeProperty);

        // The task is registered under its id, and the step refers to it only through that id.
        mTasks.put(moduleNameTask.getId(), moduleNameTask);
        addStep.addTaskId(moduleNameTask.getId());
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addStep);
        mSteps.add(addStep);
        // After an add, this redirect targets ModuleListStep, returning the user to the menu and
        // its list text.
        mSteps.add(ModelFactory.getRedirectStep("loopstep", "ModuleListStep"));

        // Remove Modules
        Step removeStep =
            ModelFactory.getBasicStep(REMOVE_MODULE_STEPID, "Remove Custom Module", "");

        Task removeModuleTask = new Task();
        removeModuleTask.setId("RemoveModuleTask");
        removeModuleTask.setClassName(RemoveModuleTask.class.getCanonicalName());

        locationProperty = new Property();
        locationProperty.setName("location");
        locationInput = new Input();
        locationInput.setRawType("select");
        locationInput.setSelectProvider("LocationSelectProviderRemove");
        label = new Label();
        label.setValue("Choose Module(s) To Remove.");
        locationInput.setDisplayLabel(label);
        locationProperty.setInput(locationInput);
        removeModuleTask.addProperty(locationProperty);

        // Reuses the serverInstanceType property built for the add task. RemoveModuleTask has a
        // matching setter and no moduleName property, since modules are chosen by position.
        removeModuleTask.addProperty(serverInstanceTypeProperty);
        mTasks.put(removeModuleTask.getId(), removeModuleTask);
        removeStep.addTaskId(removeModuleTask.getId());
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(removeStep);
        mSteps.add(removeStep);
        mSteps.add(ModelFactory.getRedirectStep("loopstep", "ModuleListStep"));

    }

    /**
     * The Navigation Step to allow the user to pick from editor navigation options.
     */
    private void addNavigationStep() {
        // The body embeds the module list string that ModuleListProvider takes from
        // getModifiedModuleString of the server instance type.
        Step navigationStep =
            ModelFactory
                    .getBasicStep("ModuleListStep", "Module List Editor Options", "Current Module List:\n\n${ModuleListProvider.moduleList}");

        addEditorNavigationOptions(navigationStep);
        mSteps.add(navigationStep);
    }

    /**
     * Adding the navigation Options for ModuleListStep.
     * @param pStep the step to add the options to
     */
    private void addEditorNavigationOptions(Step pStep) {
        // Options are added in the order add, remove, Done. Only Done gets a hotkey ('D'), and it
        // issues TEMPLATE_COMPLETE rather than a GOTO_STEP.
        NavigationOption addModuleOption = new NavigationOption();
        addModuleOption.setDisplayLabel(new Label("Add A Custom Module"));
        Command addModuleCommand = new Command("GOTO_STEP", ADD_MODULE_STEPID);
        addModuleOption.addCommand(addModuleCommand);
        pStep.addNavigationOption(addModuleOption);

        NavigationOption removeModuleOption = new NavigationOption();
        removeModuleOption.setDisplayLabel(new Label("Remove A Custom Module"));
        Command removeModuleCommand = new Command("GOTO_STEP", REMOVE_MODULE_STEPID);
        removeModuleOption.addCommand(removeModuleCommand);
        pStep.addNavigationOption(removeModuleOption);

        NavigationOption doneEditingOption = new NavigationOption();
        doneEditingOption.setDisplayLabel(new Label("Done"));
        doneEditingOption.setHotkey('D');
        Command doneCommand = new Command("TEMPLATE_COMPLETE");
        doneEditingOption.addCommand(doneCommand);
        pStep.addNavigationOption(doneEditingOption);
    }

    /**
     * This creates a Validator Holder that checks that the module name is not blank.
     * @return a vh
     */
    private ValidatorHolder getCannotBeBlankValidatorHolder() {
        ValidatorHolder cannotBeBlankValidatorHolder = new ValidatorHolder();
        cannotBeBlankValidatorHolder.setId("CannotBeBlankValidator");
        // Looks the validator up in mValidators by id instead of creating one, so whatever is
        // stored under "CannotBeBlankValidator" is used.
        cannotBeBlankValidatorHolder.setValidator(mValidators.get("CannotBeBlankValidator"));
        cannotBeBlankValidatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
                "The module name cannot be blank."));
        // REDO_INPUT after the message asks for the name again. The other two holders add only a
        // warning text on failure and NEXT_STEP on pass.
        cannotBeBlankValidatorHolder.addOnFailCommand(new Command("REDO_INPUT"));

        return cannotBeBlankValidatorHolder;
    }

    /**
     * This creates a validator holder for the Module Name Validator.
     * @return a vh
     */
    private ValidatorHolder getModuleNameValidatorHolder() {
        Validator moduleNameValidator = new Validator();
        moduleNameValidator.setId("ModuleNameValidator");
        moduleNameValidator.setClassName(ModuleNameValidator.class.getCanonicalName());
        // The validator is both registered in mValidators and set on the holder below;
        // getModuleNotInListValidatorHolder does the same.
        mValidators.put(moduleNameValidator.getId(), moduleNameValidator);

        ValidatorHolder validatorHolder = new ValidatorHolder();
        validatorHolder.setId("ModuleNameValidator");
        validatorHolder.setValidator(moduleNameValidator);
        validatorHolder.setErrorMessage("An Error Has Occured.");
        validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
                "Warning: The module could not be found in your ATG Dynamo Directory."));
        validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));

        return validatorHolder;
    }

    /**
     * This creates a ValidatorHolder for ModuleNotInListValidator.
     * @return a vh
     */
    private ValidatorHolder getModuleNotInListValidatorHolder(String pServerInstanceTypeId) {
        Validator moduleExistsValidator = new Validator();
        moduleExistsValidator.setId("ModuleNotInListValidator");
        moduleExistsValidator.setClassName(ModuleNotInListValidator.class.getCanonicalName());

        Property serverInstanceTypeProperty = new Property();
        // This name matches setServerInstanceTypeId on ModuleNotInListValidator. Its validate
        // collects the names of that type's modified modules and fails if the entered name is
        // already among them or the type is not found.
        serverInstanceTypeProperty.setName("serverInstanceTypeId");
        serverInstanceTypeProperty.setValue(pServerInstanceTypeId);
        moduleExistsValidator.addProperty(serverInstanceTypeProperty);

        mValidators.put(moduleExistsValidator.getId(), moduleExistsValidator);

        ValidatorHolder validatorHolder = new ValidatorHolder();
        validatorHolder.setId("ModuleNotInListValidator");
        validatorHolder.setValidator(moduleExistsValidator);
        validatorHolder.setErrorMessage("An Error Has Occured.");
        validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
                "Warning: The module is already in the Module List"));
        validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));

        return validatorHolder;
    }

}
