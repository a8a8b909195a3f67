package atg.cim.command.types;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.RunnerException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.plugin.WizardInfo;
import atg.cim.runner.Runner;
import atg.cim.runner.WizardRunner;

/**
 * Executes the wizard specified in the command.
 */
public class LaunchWizard extends CommandTypeExecutor {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/types/LaunchWizard.java#2 $$Change: 651448 $";

	/**
	 * Executes the wizard specified in the command.
	 * @param pCmd The command used to load the wizard to be executed
	 * @param pRunner The runner that the wizard is being run from
	 * @throws CommandException 
	 */
	@Override
	public void execute(Command pCmd, Runner pRunner) throws CommandException {
		// A null command or runner returns silently, before any logging.
		if (pCmd == null)
		{
			return;
		}
		if (pRunner == null)
		{
			return;
		}
		SessionContext.getLogger().logDebug("", this);
		SessionContext.getLogger().logDebug("launching wizard id " + pCmd.getValue(), this);
		
		// The command value is the wizard id looked up in the session's wizard store.
		WizardInfo info = SessionContext.getWizardStore().getWizard(pCmd.getValue());
		
		// An unknown id throws the unchecked CimRuntimeException, not CommandException.
		if (info == null) {
			throw new CimRuntimeException("Wizard " + pCmd.getValue() + " not found.");
		}
		
		WizardRunner wizardRunner = new WizardRunner();
		wizardRunner.init(info, pRunner);
		
		// Only run() sits in the try; anything init throws reaches the caller unwrapped.
		try {
			wizardRunner.run();
		} catch (RunnerException re) {
			throw new CommandException("Error Executing Wizard", re);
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
