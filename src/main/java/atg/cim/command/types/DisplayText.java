/*
 * Shows a command's value as a message through the session's UI dispatcher, together with the
 * calling runner's value replacer. Step navigation is never changed.
 */
package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Displays the message specified by the command.
 */
public class DisplayText extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/DisplayText.java#2 $$Change: 651448 $";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		// A null command or runner makes execution a silent no-op rather than an error.
		if (pCmd == null) {
			return;
		}
		if (pRunner == null) {
			return;
		}
		
		SessionContext.getUIDispatch().displayMessage(pCmd.getValue(), pRunner.getValueReplacer());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNavigationCommand() {
		return false;
	}
}
