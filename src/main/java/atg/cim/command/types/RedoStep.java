package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Redo the current step.
 */
public class RedoStep extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/RedoStep.java#2 $$Change: 651448 $";

	/**
	 * Redo the current step.
	 * @param pCmd The command to be executed.
	 * @param pRunner The runner that the command is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		int currentIndex = pRunner.getStepWalker().getIndex();
		// Flagging another step to process while setting the same index makes the current step run
		// again. The previous index is left as it was.
		pRunner.getStepWalker().setHasAnotherStepToProcess(true);
		pRunner.getStepWalker().setIndex(currentIndex);
		SessionContext.getLogger().logDebug("navigating to REDO_STEP " + pRunner.getStepWalker().getStep(currentIndex).getId(), this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return true;
	}
}
