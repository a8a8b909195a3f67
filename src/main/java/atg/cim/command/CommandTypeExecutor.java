package atg.cim.command;

import atg.cim.CommandException;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Serves as the base class for objects that will process an individual command.
 */

public abstract class CommandTypeExecutor {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/CommandTypeExecutor.java#2 $$Change: 651448 $";

	public abstract void execute(Command cmd, Runner runner)  throws CommandException;
	/**
	 * Return true to end executeCommands after this command, leaving later commands queued.
	 */
	public abstract boolean isNavigationCommand();
}
