package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Declares a wizard complete.
 */
public class WizardComplete extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/WizardComplete.java#2 $$Change: 651448 $";

	/**
	 * Declares a wizard complete.
	 * @param pCmd The command to be used to mark the wizard runner complete.
	 * @param pRunner The runner that the wizard is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		// A null command or runner returns silently.
		if (pCmd == null) {
			return;
		}
		if (pRunner == null) {
			return;
		}
		SessionContext.getLogger().logDebug("wizard complete id " + pRunner.getPluginConfig().getId(), this);
		// Only stops the walk. Unlike TemplateComplete, nothing is queued on a parent runner,
		// whatever the command value.
		pRunner.getStepWalker().setWalking(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return true;
	}
}
