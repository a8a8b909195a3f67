package atg.cim.command;

import atg.cim.command.types.LaunchTemplate;
import atg.cim.command.types.TemplateComplete;
import atg.cim.runner.Runner;

/**
 * It is expected that a Runner's execute() method will be called from this class. 
 * This class provides a mechanism for processing and validating commands that have been placed on 
 * the runner's command queue.
 *
 */

public class TemplateRunnerCommandExecutor extends CommandExecutor {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/TemplateRunnerCommandExecutor.java#2 $$Change: 651448 $";

	public TemplateRunnerCommandExecutor(Runner pRunner) {
		super(pRunner);
	}

	/**
	 * This runs from the superclass constructor. super comes first so the base types are
	 * registered before the template ones; a later put with the same key replaces the earlier
	 * executor.
	 */
	@Override
	void registerCommandTypes() {
		super.registerCommandTypes();		

        mCommandTypeExecutors.put(CommandType.TEMPLATE_COMPLETE, new TemplateComplete());
        mCommandTypeExecutors.put(CommandType.LAUNCH_TEMPLATE, new LaunchTemplate());
	}
}
