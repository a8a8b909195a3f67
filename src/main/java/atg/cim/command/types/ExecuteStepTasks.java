package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Executes the Tasks for the current step.
 */
public class ExecuteStepTasks extends CommandTypeExecutor {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/ExecuteStepTasks.java#2 $$Change: 651448 $";

	/**
	 * Executes the Tasks for the current step.
	 * @param pCmd The command to be executed.
	 * @param pRunner The runner that the command is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		// The runner must be non-null; unlike DisplayText, this executor has no null guard.
		SessionContext.getLogger().logDebug("executing tasks for " + pRunner.getPluginConfig().getId(), this);
		try {
			pRunner.getTaskExecutor().executeTasks();
		} catch (TaskExecutionException e) {
			// Task failures become CommandException with the cause kept; unchecked exceptions pass
			// through unwrapped.
			throw new CommandException("Error Executing Step Tasks", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return false;
	}
}
