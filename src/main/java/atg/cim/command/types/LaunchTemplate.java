package atg.cim.command.types;

import atg.cim.CimException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.model.PropertiesCommand;
import atg.cim.runner.Runner;
import atg.cim.runner.TemplateRunner;

/**
 * Executes the template specified in the command.
 */
public class LaunchTemplate extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/LaunchTemplate.java#2 $$Change: 651448 $";

	/**
	 * Executes the template specified in the command.
	 * @param pCmd The command used to load and execute the template
	 * @param pRunner The runner that the template is being run from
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
		
		// Only PropertiesCommand is accepted; any other Command type fails here with
		// ClassCastException.
		PropertiesCommand propCommand = (PropertiesCommand)pCmd;
		
		SessionContext.getLogger().logDebug("", this);
		
		// The command value is the template class name handed to the new runner.
		String className = propCommand.getValue();
		
		SessionContext.getLogger().logDebug("launching template class " + className, this);
		
		// A new TemplateRunner per launch, with this runner as its parent; CimException from
		// either init or run becomes CommandException.
		TemplateRunner tRunner = new TemplateRunner();
		try {
			tRunner.init(className, propCommand.getProperties(), pRunner);

			tRunner.run();
		} catch (CimException re) {
			throw new CommandException("Error Executing Template", re); 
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
