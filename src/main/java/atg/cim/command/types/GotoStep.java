package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Navigates to the Step specified in the command.
 */
public class GotoStep extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/GotoStep.java#2 $$Change: 651448 $";

	/**
	 * Navigates to the Step specified in the command.
	 * @param pCmd The command to be executed.
	 * @param pRunner The runner that the command is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		
		// Read before setIndex so the step being left can be recorded as the previous index.
		int currentIndex = pRunner.getStepWalker().getIndex();
		int newStepIndex = pRunner.getStepWalker().getStepIndexFromId(pCmd.getValue());

		// An unknown step id gives a negative index: walking stops, index and previous index stay
		// unchanged, and no exception is thrown.
		if (newStepIndex < 0) {
			SessionContext.getLogger().logInfo("Step not found.  Attempting to navigate to step " + pCmd.getValue(), this);
			pRunner.getStepWalker().setWalking(false);
			return;
		}

		// Same update order as NextStep: flag another step, set the index, then record the
		// previous index.
		pRunner.getStepWalker().setHasAnotherStepToProcess(true);
		pRunner.getStepWalker().setIndex(newStepIndex);
		pRunner.getStepWalker().setPreviousIndex(currentIndex);
		
		SessionContext.getLogger().logDebug("navigating to GOTO_STEP " + pRunner.getStepWalker().getStep(newStepIndex).getId(), this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return true;
	}
}
