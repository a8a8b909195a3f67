package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Declares a template complete.
 */
public class TemplateComplete extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/TemplateComplete.java#2 $$Change: 651448 $";

	/**
	 * Declares a template complete.
	 * @param pCmd The command to be used to mark the template complete.
	 * @param pRunner The runner that the wizard is being run from.
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		if (pCmd == null) {
			return;
		}
		if (pRunner == null) {
			return;
		}
		SessionContext.getLogger().logDebug("template complete id " + pRunner.getPluginConfig().getId(), this);
		// Ends this runner's walk; where to go next is queued on the parent runner.
		pRunner.getStepWalker().setWalking(false);
		// A blank value queues NEXT_STEP on the parent, if there is one. A non-blank value queues
		// GOTO_STEP to that step id and needs a non-null parent runner.
		if (Util.isNullOrBlank(pCmd.getValue())) {
			if (pRunner.getParentRunner() != null) {
				pRunner.getParentRunner().addCommand(new Command("NEXT_STEP"));
			}
		} else {
			pRunner.getParentRunner().addCommand(new Command("GOTO_STEP", pCmd.getValue()));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return true;
	}
}
