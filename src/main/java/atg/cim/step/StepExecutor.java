/*
 * Runs one wizard step on behalf of a Runner, which supplies the step walker, the pending command
 * queue, the command executor, the stores and the value replacer. processCurrentStep takes the
 * step at the walker's index and calls processStep; on any failure it clears the queued commands
 * and either retries with the step's error step or rethrows as a StepException. A normal step
 * passes through PRESTEP validation, task and input setup, the UI dispatch, its chosen navigation
 * commands and POSTSTEP validation, and stops early whenever a phase returns false. Template steps
 * skip all of that and only launch their template.
 */
package atg.cim.step;

import atg.cim.CimException;
import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.StepException;
import atg.cim.ValidatorExecutionException;
import atg.cim.model.Input;
import atg.cim.model.PropertiesCommand;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.runner.Runner;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

import java.util.List;
import java.util.Queue;

/**
 *
 * StepExecutor executes a particular step within a wizard. 
 */
public class StepExecutor {
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/step/StepExecutor.java#2 $$Change: 651448 $";

    /**
     * Shared with the rest of the run; every phase reads or queues work through it, so commands
     * added here are executed by the runner's executor.
     */
    Runner mRunner;

    public StepExecutor(Runner pRunner) {
        mRunner = pRunner;
    }

  /**
   * Processes the current step
   *
   */
    public void processCurrentStep() throws StepException {

        // The step is read at the walker's current index, so the index must already point at a
        // valid step.
        StepWalker walker = mRunner.getStepWalker();
        Step step = walker.getStep(walker.getIndex());
        // Reset before processing so that only a command run during this step can mark a next
        // step; the flag is checked after the loop.
        walker.setHasAnotherStepToProcess(false);
        boolean done = false;
        // Loops so that an error step replaces the failed step and is processed in turn; an error
        // step that itself fails moves on to its own error step, if any.
        while (!done) {

            try {
                processStep(step);
                done = true;
            } catch (Throwable e) {

                //clear out commands
                mRunner.getCommands().clear();

                // With an error step, the root cause message is stored under "error.message" for
                // the error step to use, the error is logged, and the loop runs again on the error
                // step. Without one, the original throwable is wrapped with this step's id.
                if (step.getErrorStep() != null) {
                    CimException cimEx =
                        new StepException("Error Executing Step", step.getId(), e);
                    SessionContext.addToEnvironment("error.message",
                                            cimEx.getRootCauseMessage());
                    SessionContext.getLogger().logError(cimEx, this);
                    step = step.getErrorStep();
                } else {
                    throw new StepException("Error Executing Step", step.getId(), e);
                }
            }
        }
        //if we are walking and no step has set a next step throw a CimRuntimeException
        if (walker.isWalking() &&
            !walker.isHasAnotherStepToProcess()) {
            // Thrown after the loop, outside its catch, so it reaches the caller unchanged rather
            // than being routed to an error step.
            throw new CimRuntimeException("CIM does not know what to do next.  Step " +
                                       step.getId() +
                                       " must give a command to \nCIM of type " +
                                       "NEXT_STEP, GOTO_STEP, PREVIOUS_STEP, REDO_STEP, TEMPLATE_COMPLETE, WIZARD_COMPLETE");
        }
    }

    /**
     * Each phase may return false to end the step quietly; exceptions from any phase, including
     * CimRuntimeException, reach processCurrentStep's catch.
     */
    void processStep(Step pStep) throws StepException {
        SessionContext.getLogger().logDebug("process step " +
                              pStep.getId(), this);

        // If we have a template step run this separate
        if ("template".equals(pStep.getType())) {
            SessionContext.getLogger().logDebug("found template step " +
                                  pStep.getId(), this);

            // Template steps queue a LAUNCH_TEMPLATE command carrying the template class name and
            // the step's properties, run it immediately and return, so no validation, tasks or UI
            // apply to them.
            PropertiesCommand launchCmd = new PropertiesCommand();
            launchCmd.setType("LAUNCH_TEMPLATE");
            launchCmd.setValue(pStep.getTemplateClassName());
            launchCmd.setProperties(pStep.getProperties());
            mRunner.addCommand(launchCmd);
            try {
                mRunner.getCommandExecutor().executeCommands();
            } catch (CommandException cmdEx) {
                throw new StepException("Error Executing Template", pStep.getId(),
                                         cmdEx);
            }

            return;
        }
        // Reused by every phase; false at any point returns before the next phase.
        boolean continueProcessingStep = false;

    // HandleCimValidation: Validation Phase PRESTEP
        try {
            // A PRESTEP validator whose commands return false ends the step before tasks are set
            // up or the UI is consulted.
            continueProcessingStep = executeValidations(pStep, "PRESTEP");
            if (!continueProcessingStep) {
                return;
            }
        } catch (ValidatorExecutionException ex) {
            throw new StepException("Error Executing Pre Step Validation",
                                    pStep.getId(), ex);
        }


    // handle task holders
        pStep.clearTasks();
        // Tasks are rebuilt from the holders on each visit, so the concrete tasks come from the
        // runner rather than from the step definition.
        List<Task> taskHolderList = pStep.getTaskHolders();
        for (Task task : taskHolderList) {
            //if the task has properties override them
            if (task.hasAbstractProperties()) {
                // A holder with abstract properties takes the runner's abstract task for that id
                // and adds the holder's own properties onto it.
                Task stepTask =
                    mRunner.getAbstractTask(task.getId());
                for (Property prop : task.getProperties()) {
                    stepTask.addProperty(prop);
                }
                pStep.addTask(stepTask);
            } else {
                pStep.addTask(mRunner.getTask(task.getId()));
            }
        }

    // handle property selectproviders and validator holders as needed
        Queue<Task> taskList = pStep.getTasks();
        // Every property with an input is prepared before the UI sees the step: select inputs get
        // a provider bean, and input validators are resolved.
        for (Task task : taskList) {
            List<Property> propertyList = task.getProperties();
            for (Property property : propertyList) {
                Input input = property.getInput();
                if (input != null) {
                    // type 1 is a select input
                    if (input.getType() == Input.SELECT) {
                        String selectProviderId =
                            input.getSelectProvider();
                        // A select input with a null or empty provider id fails the step with a
                        // runtime exception naming the task and property.
                        if (selectProviderId == null ||
                            selectProviderId.equals("")) {
                            throw new CimRuntimeException("Select object requires a selectprovider attribute . " +
                                                       " See task: " +
                                                       task.getId() +
                                                       "  property:" +
                                                       property.getName());
                        }
                        // The provider id is resolved through the runner's store with the runner's
                        // value replacer, and the provider's bean is attached to the input.
                        input.setISelectProvider(mRunner.getSelectProviderStore().getSelectProvider(selectProviderId,
                                                                                                    mRunner.getValueReplacer()).getBean());
                    }

                    //TODO set up chain of iselectproviders?

                    // handle validator holders
                    processValidatorHolders(input.getValidators());

                }
            }
        }

    // consult UIDispatch to get instructions about how to handle the step
        continueProcessingStep =
                SessionContext.getUIDispatch().processStep(pStep,
                                                           mRunner);

        // The UI dispatch decides whether the step goes on; false leaves the navigation commands
        // unqueued.
        if (!continueProcessingStep) {
            return;
        }

    // GetRefinedWizardSpecification: we now know which path we where supposed to take
    // GetRefinedWizardSpecification: now get the navigation option's commands
        mRunner.addCommands(pStep.getChosenNavigationOption().getCommands());

    //ExecuteWizardSpecification: Begin Command Execution
        try {
            // Runs the commands of the navigation option the UI chose; false skips POSTSTEP
            // validation.
            continueProcessingStep =
                    mRunner.getCommandExecutor().executeCommands();
        } catch (CommandException cmdEx) {

            throw new StepException("Error Executing Step Commands",
                                    pStep.getId(), cmdEx);
        }
        if (!continueProcessingStep) {
            return;
        }

    // HandleCimValidation: Validation Phase POSTSTEP
        try {
            continueProcessingStep = executeValidations(pStep, "POSTSTEP");
        } catch (ValidatorExecutionException cmdEx) {

            throw new StepException("Error Executing Post Step Validation",
                                    pStep.getId(), cmdEx);
        }

    }

    /**
     * Runs every validator of the step whose phase matches pPhase, in list order, queuing and
     * executing its pass or fail commands. Returns true when no validator matches, otherwise the
     * result of the last command run; the first false stops the loop.
     */
    public boolean executeValidations(Step pStep,
                                       String pPhase) throws
    ValidatorExecutionException {

        boolean continueProcessingStep = true;
        List<ValidatorHolder> validatorHolderList =
            pStep.getValidators();
        for (ValidatorHolder validatorHolder :
             validatorHolderList) {
            // Validators of other phases are skipped without being resolved.
            if (!validatorHolder.getPhase().equals(pPhase)) {
                continue;
            }
            //handle abstract validators
            processValidatorHolder(validatorHolder);
            Validator cimValidator = validatorHolder.getValidator();
            // Resolved just above by processValidatorHolder, so a holder's validator reflects its
            // abstract properties on every run.
            IValidator validator = cimValidator.getBean();
            //set value replacer if need be
            if (validator instanceof atg.cim.worker.Validator) {
                ((atg.cim.worker.Validator)validator).setValueReplacer(mRunner.getValueReplacer());
            }

            // A validator that reports it cannot validate fails the step with a runtime exception
            // instead of counting as a failed check.
            if (!validator.canValidate()) {
                throw new CimRuntimeException("Validator " +
                                                    validatorHolder.getId() +
                                                    " can not validate. ");
            }
            try {
                boolean pass         = validator.validate();
                if (pass) {
                    SessionContext.getLogger().logDebug(validatorHolder.getId() +
                                          " passed " + pPhase +
                                          " validation", this);
                    // Pass and fail differ only in which command list is queued; both are executed
                    // at once through the same executor.
                    mRunner.addCommands(validatorHolder.getOnPassCommands());
                    continueProcessingStep =
                            mRunner.getCommandExecutor().executeCommands();

                } else {
                    SessionContext.getLogger().logDebug(validatorHolder.getId() +
                                          " failed " + pPhase +
                                          " validation", this);
                    mRunner.addCommands(validatorHolder.getOnFailCommands());
                    continueProcessingStep =
                            mRunner.getCommandExecutor().executeCommands();
                }

                // Remaining validators of this phase are not run once a command returns false.
                if (!continueProcessingStep) {
                    break;
                }
            } catch (ValidatorException e) {
                // Both validator and command errors are wrapped with the holder's id, which
                // processStep in turn wraps in a StepException with the step's id.
                throw new ValidatorExecutionException("Error Executing Validator",
                                                      validatorHolder.getId(),
                                                      e);
            } catch (CommandException e) {
                throw new ValidatorExecutionException("Error Executing Validator Commands",
                                                      validatorHolder.getId(),
                                                      e);
            }

        }

        return continueProcessingStep;
    }
    
    /**
     * Only resolves and attaches the validators of an input; nothing is run here.
     */
    private void processValidatorHolders(List<ValidatorHolder> pValidatorHolders) {
        for (ValidatorHolder validatorHolder : pValidatorHolders) {
            processValidatorHolder(validatorHolder);
        }
    }

    /**
     * Looks the validator up by the holder's id in the runner's validator store, passing the base
     * runner's store as well, and stores it on the holder. Abstract holders take an abstract
     * validator and then have the holder's abstract properties set on its bean through the value
     * replacer.
     */
    private void processValidatorHolder(ValidatorHolder pValidatorHolder) {
        Validator validator;
        if (pValidatorHolder.hasAbstractProperties()) {
            validator =
                    mRunner.getValidatorStore().getAbstractValidator(pValidatorHolder.getId(), mRunner.getValueReplacer(),
                                                 mRunner.getBaseRunner().getValidatorStore());
        mRunner.getValueReplacer().setValuesOnBeanFromXmlFile(validator.getBean(),
                                                          pValidatorHolder.getAbstractProperties());
        } else {
            validator =
                    mRunner.getValidatorStore().getValidator(pValidatorHolder.getId(), mRunner.getValueReplacer(),
                                             mRunner.getBaseRunner().getValidatorStore());
        }
        pValidatorHolder.setValidator(validator);
    }

 
}
