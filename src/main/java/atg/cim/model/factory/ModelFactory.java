package atg.cim.model.factory;

import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Title;
import atg.cim.model.ValidatorHolder;
import atg.cim.util.Util;

/**
 * This is a static factory class for creating Step, Task, ValidatorHolder, NavigationOption compound objects.
 */
public class ModelFactory {

    /** Class version string. */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/factory/ModelFactory.java#2 $$Change: 651448 $";

    /**
     * @param pId String id to be mapped to step id attribute
     * @return Step model object
     */
    static Step getBasicStep(final String pId) {
        // Passes empty strings, not null, so the step still gets Title and Detail objects, with
        // blank values.
        return ModelFactory.getBasicStep(pId, "", "");
    }

    /**
     * @param pId String id to be mapped to step id attribute
     * @param pTitle mapped as a title directly in the step
     * @return Step model object
     */
    static Step getBasicStep(final String pId, final String pTitle) {
        return ModelFactory.getBasicStep(pId, pTitle, "");
    }

    /**
     * @param pId String id to be mapped to step id attribute
     * @param pTitle mapped as a title directly in the step
     * @param pDetail mapped as details
     * @return Step model object
     */
    public static Step getBasicStep(final String pId, final String pTitle, final String pDetail) {

        // Every basic step carries a Title and a Detail, even when both values are empty.
        Step step = new Step();
        step.setId(pId);
        Title title = new Title();
        title.setValue(pTitle);
        step.setTitle(title);
        Detail detail = new Detail();
        detail.setValue(pDetail);
        step.setDetail(detail);
        return step;

    }

    /**
     * @param pStep execute and next option will be added to this Step
     * @param pDefault if this is default nav option of the step
     */
    public static void addExecuteNextNavOption(final Step pStep, final boolean pDefault) {
        // The option id is fixed as executenext and the label as Execute and Next. Only the
        // default flag varies.
        Command exeCmd = new Command();
        exeCmd.setType("EXECUTE_NEXT");

        Label nextLabel = new Label();
        nextLabel.setValue("Execute and Next");

        NavigationOption nextOption = new NavigationOption();
        nextOption.setId("executenext");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);
    }

    /**
     * @param pStep next option will be added to this Step
     * @param pDefault if this is default nav option of the step
     */
    public static void addNextNavOption(final Step pStep, final boolean pDefault) {
        addNextNavOption(pStep, pDefault, "Next");
    }

    /**
     * @param pStep next option will be added to this Step
     * @param pDefault if this is default nav option of the step
     * @param pLabel display label
     */
    public static void addNextNavOption(final Step pStep, final boolean pDefault, final String pLabel) {
        // Uses the fixed id next. The label comes from the caller, or is Next when the shorter
        // overload is used.
        Command exeCmd = new Command();
        exeCmd.setType("NEXT_STEP");

        Label nextLabel = new Label();
        nextLabel.setValue(pLabel);

        NavigationOption nextOption = new NavigationOption();
        nextOption.setId("next");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);
    }

    /**
     * @param pStep redo option will be added to this Step
     * @param pDefault if this is default nav option of the step
     */
    public static void addRetryNavOption(final Step pStep, final boolean pDefault) { // Redo option
        // In the full overload the label comes before the default flag, the reverse of
        // addNextNavOption.
        addRetryNavOption(pStep, "Redo", pDefault);
    }

    /**
     * @param pStep redo option will be added to this Step
     * @param pLabel display label
     * @param pDefault if this is default nav option of the step
     */
    public static void addRetryNavOption(final Step pStep, final String pLabel, final boolean pDefault) {
        Command exeCmd = new Command();
        exeCmd.setType("REDO_STEP");

        Label nextLabel = new Label();
        nextLabel.setValue(pLabel);

        NavigationOption nextOption = new NavigationOption();
        nextOption.setId("redo");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);

    }

    /**
     * Adds a validator with id AlwaysTrueValidator in the PRENAVIGATION phase. Its only on-pass
     * command is EXECUTE_NEXT.
     */
    public static void addPreNavExecuteNextAlwaysTrueValidator(final Step pStep) {

        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId("AlwaysTrueValidator");
        autoNextValidator.setPhase("PRENAVIGATION");

        Command exeNext = new Command();
        exeNext.setType("EXECUTE_NEXT");
        autoNextValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoNextValidator);

    }

    /**
     * Builds the same validator as addPreNavExecuteNextAlwaysTrueValidator, but registers it for
     * the PRESTEP phase.
     */
    public static void addPreStepExecuteNextAlwaysTrueValidator(final Step pStep) {

        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId("AlwaysTrueValidator");
        autoNextValidator.setPhase("PRESTEP");

        Command exeNext = new Command();
        exeNext.setType("EXECUTE_NEXT");
        autoNextValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoNextValidator);

    }


    public static void addPreNavExecuteTemplateCompleteAlwaysTrueValidator(final Step pStep) {

        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId("AlwaysTrueValidator");
        autoNextValidator.setPhase("PRENAVIGATION");

        Command exeNext = new Command();
        exeNext.setType("EXECUTE_STEP_TASKS");
        autoNextValidator.addOnPassCommand(exeNext);
        // Added after EXECUTE_STEP_TASKS, so the step tasks come before template completion in the
        // on-pass list. Swapping the two calls changes that order.
        autoNextValidator.addOnPassCommand(new Command("TEMPLATE_COMPLETE"));
        pStep.addValidator(autoNextValidator);

    }

    public static Step getRedirectStep(final String pStepId, final String pGotoStep) {

        // The redirect step has a blank title and detail and no navigation options. Its only
        // content is the validator that sends it to pGotoStep.
        Step loopStep = ModelFactory.getBasicStep(pStepId, "", "");
        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId("AlwaysTrueValidator");
        autoNextValidator.setPhase("PRENAVIGATION");

        Command exeNext = new Command("GOTO_STEP", pGotoStep);
        autoNextValidator.addOnPassCommand(exeNext);
        loopStep.addValidator(autoNextValidator);

        return loopStep;
    }

    public static Step getTemplateStep(final String pStepId, final String pTemplateClass) {

        // With null properties the template step gets none.
        return getTemplateStep(pStepId, pTemplateClass, null);
    }

    public static Step getTemplateStep(final String pStepId, final String pTemplateClass, final Property[] pProperties) {
        Step templateStep = new Step();
        templateStep.setId(pStepId);
        templateStep.setTemplateClassName(pTemplateClass);
        templateStep.setType("template");
        // A null array is skipped. Each element, including a null one, is handed to addProperty as
        // is.
        if (pProperties != null) {
            for (Property prop : pProperties) {
                templateStep.addProperty(prop);
            }
        }

        return templateStep;
    }

    public static Property addPropertyToTask(final Task pTask, final String pPropName,
            final String pInputType, final String pDisplayLabel) {

        // The property is returned so the caller can set further attributes after it has been
        // attached to the task.
        Property property = new Property();
        property.setName(pPropName);
        property.setInput(new Input(pInputType, pDisplayLabel));
        pTask.addProperty(property);
        return property;
    }

    public static void addPreNavigationGotoStepAlwaysTrueValidator(final Step pStep, final String pGotoStepId) {

        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId("AlwaysTrueValidator");
        autoGotoStepValidator.setPhase("PRENAVIGATION");

        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");
        exeNext.setValue(pGotoStepId);
        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);
    }

    public static void addPreNavigationExecuteGotoStepAlwaysTrueValidator(final Step pStep,
            final String pGotoStepId) {

        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId("AlwaysTrueValidator");
        autoGotoStepValidator.setPhase("PRENAVIGATION");

        // Step tasks are queued before the GOTO_STEP command, so they come first in the on-pass
        // list.
        autoGotoStepValidator.addOnPassCommand(new Command("EXECUTE_STEP_TASKS"));
        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");
        exeNext.setValue(pGotoStepId);
        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);
    }



    public static void addPreStepGotoStepAlwaysTrueValidator(final Step pStep, final String pGotoStepId) {

        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId("AlwaysTrueValidator");
        autoGotoStepValidator.setPhase("PRESTEP");

        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");
        exeNext.setValue(pGotoStepId);
        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);
    }



    public static void addTemplateCompleteNavOpt(final Step pStep, final boolean pDefault, final String pGotoStepId) {
        // Defaults to the label Done and the hotkey D, which is boxed to a Character for the full
        // overload.
        addTemplateCompleteNavOpt(pStep, "Done", 'D', pDefault, pGotoStepId);
    }

    public static void addTemplateCompleteNavOpt(final Step pStep, final String pDisplayLabel,
            final Character pHotKey, final boolean pDefault, final String pGotoStepId) {

        NavigationOption tempCompleteNavOpt = new NavigationOption();
        tempCompleteNavOpt.setId("doneNavOpt");
        tempCompleteNavOpt.setDefaultOption(pDefault);
        tempCompleteNavOpt.setHotkey(pHotKey);
        tempCompleteNavOpt.setDisplayLabel(new Label(pDisplayLabel));
        // The goto step id is carried as the TEMPLATE_COMPLETE command value. Here it is not
        // checked for null or blank, unlike in addPreStepTemplateCompleteAlwaysTrueValidator.
        tempCompleteNavOpt.addCommand(new Command("TEMPLATE_COMPLETE", pGotoStepId));
        pStep.addNavigationOption(tempCompleteNavOpt);

    }

    public static void addGotoStepNavOpt(final Step pStep, final String pId, final String pDisplayLabel,
            final Character pHotKey, final boolean pDefault, final String pGotoStepId) {

        NavigationOption gotoNavOpt = new NavigationOption();
        // Unlike the other option builders, this one takes the option id from the caller.
        gotoNavOpt.setId(pId);
        gotoNavOpt.setDefaultOption(pDefault);
        gotoNavOpt.setHotkey(pHotKey);
        gotoNavOpt.setDisplayLabel(new Label(pDisplayLabel));
        gotoNavOpt.addCommand(new Command("GOTO_STEP", pGotoStepId));
        pStep.addNavigationOption(gotoNavOpt);

    }

    public static void addPreStepTemplateCompleteAlwaysTrueValidator(final Step pStep) {

        // A null goto id leaves the TEMPLATE_COMPLETE command without a value.
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(pStep, null);
    }

    /**
     * @param pStep validator will be added to this Step
     * @param pGotoStepId optional step id passed to the template complete command
     */
    public static void addPreStepTemplateCompleteAlwaysTrueValidator(final Step pStep, final String pGotoStepId) {

        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId("AlwaysTrueValidator");
        autoGotoStepValidator.setPhase("PRESTEP");

        Command templateComplete = new Command();
        templateComplete.setType("TEMPLATE_COMPLETE");
        // An id that Util.isNullOrBlank rejects is treated the same as no id, and the command
        // value stays unset.
        if (!Util.isNullOrBlank(pGotoStepId)) {
            templateComplete.setValue(pGotoStepId);
        }

        autoGotoStepValidator.addOnPassCommand(templateComplete);

        pStep.addValidator(autoGotoStepValidator);
    }



    /**
     * @param pId validator id
     * @param pPhase validator phase
     * @return the new ValidatorHolder
     */
    public static ValidatorHolder getValidatorHolder(final String pId, final String pPhase) {
        // Returns a holder with only an id and a phase. The caller adds any on-pass commands.
        ValidatorHolder valHold = new ValidatorHolder();
        valHold.setId(pId);
        valHold.setPhase(pPhase);

        return valHold;

    }

}
