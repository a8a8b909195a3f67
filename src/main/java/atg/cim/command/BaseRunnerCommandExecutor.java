package atg.cim.command;

import atg.cim.command.types.LaunchWizard;
import atg.cim.runner.Runner;

/**
 * It is expected that a Runner's execute() method will be called from this class.  It provides a mechanism for processing and validating commands that have been placed on 
 * the runner's command queue.
 * */

public class BaseRunnerCommandExecutor extends CommandExecutor {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/BaseRunnerCommandExecutor.java#2 $$Change: 651448 $";

	public BaseRunnerCommandExecutor(Runner pRunner) {
		super(pRunner);
	}

	/**
	 * This runs from the superclass constructor. It adds LAUNCH_WIZARD after the base types.
	 */
	@Override
	void registerCommandTypes() {
		super.registerCommandTypes();
		mCommandTypeExecutors.put(CommandType.LAUNCH_WIZARD, new LaunchWizard());        
	}

}
