package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Drops the Tasks for the current step.
 */
public class DropStepTasks extends CommandTypeExecutor {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/DropStepTasks.java#2 $$Change: 651448 $";

	/**
	 * Drops the Tasks for the current step.
	 * @param pCmd The command to be executed.
	 * @param pRunner The runner that the command is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		SessionContext.getLogger().logDebug("droping tasks for " + pRunner.getPluginConfig().getId(), this);
		// Empties the list returned by the current step's getTasks(). The runner, its step walker
		// and its current step must be non-null, as nothing here checks them.
		pRunner.getStepWalker().getCurrentStep().getTasks().clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return false;
	}
}
