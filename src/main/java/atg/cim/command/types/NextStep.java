package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Advances to the next step in the wizard.
 */
public class NextStep extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/NextStep.java#2 $$Change: 651448 $";

	/**
	 * Advances to the next step in the wizard.
	 * @param pCmd The command to be used to go to the next step.
	 * @param pRunner The runner that the wizard is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		int currentIndex = pRunner.getStepWalker().getIndex();
		int totalNumberOfSteps = pRunner.getStepWalker().getStepCount();
		int nextIndex = currentIndex + 1;
		// Past the last step the walk stops and the index is kept. With 5 steps, index 4 gives 5,
		// which ends the walk.
		if (nextIndex >= totalNumberOfSteps) {
			pRunner.getStepWalker().setWalking(false);
			return;
		}
		pRunner.getStepWalker().setHasAnotherStepToProcess(true);
		
		// The new index is set before the previous index, which records the step being left.
		pRunner.getStepWalker().setIndex(nextIndex);
		pRunner.getStepWalker().setPreviousIndex(currentIndex);
		
		SessionContext.getLogger().logDebug("navigating to NEXT_STEP " + pRunner.getStepWalker().getStep(nextIndex).getId(), this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return true;
	}
}
