package atg.cim.command;

import atg.cim.command.types.LaunchTemplate;
import atg.cim.command.types.WizardComplete;
import atg.cim.runner.Runner;

/**
 * It is expected that a Runner's execute() method will be called from this class. 
 * This class provides a mechanism for processing and validating commands that have been placed on 
 * the runner's command queue.
 *
 */
public class WizardRunnerCommandExecutor extends CommandExecutor {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/WizardRunnerCommandExecutor.java#2 $$Change: 651448 $";

	public WizardRunnerCommandExecutor(Runner pRunner) {
		super(pRunner);
	}

	/**
	 * This runs from the superclass constructor. LAUNCH_TEMPLATE is shared with the template
	 * executor, while WIZARD_COMPLETE is registered only here.
	 */
	@Override
	void registerCommandTypes() {
		super.registerCommandTypes();
		mCommandTypeExecutors.put(CommandType.WIZARD_COMPLETE, new WizardComplete());
		mCommandTypeExecutors.put(CommandType.LAUNCH_TEMPLATE, new LaunchTemplate());
	}

}
