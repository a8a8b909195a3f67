/*
 * Global action that, when triggered, queues its Command on the Runner and then runs the runner's
 * command executor. The step and task/property variants ignore their arguments and do the same
 * thing.
 */
package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.runner.Runner;

/**
 * Base implementation of a global action that executes a command.
 */
public abstract class CommandAction implements IGlobalAction{

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/CommandAction.java#2 $$Change: 651448 $"; 

	private Command mCommand;
	private Runner mRunner;
	
	public Command getCommand() {
		return mCommand;
	}
	public void setCommand(Command pCommand) {
		this.mCommand = pCommand;
	}
	public Runner getRunner() {
		return mRunner;
	}
	public void setRunner(Runner pRunner) {
		this.mRunner = pRunner;
	}

	
	/**
	 * Set the command and runner.
	 * @param pCommand
	 * @param pRunner
	 */
	public CommandAction(Command pCommand, Runner pRunner){
		
		mCommand = pCommand;
		mRunner = pRunner;
	}

	public void  execute() throws CommandException{
	
		// The command is added before the executor runs so that this run includes it.
		mRunner.addCommand(mCommand);
		mRunner.getCommandExecutor().execute();

	}
	
	/**
	 * The step is not used; every execute variant ends in the no-argument one.
	 */
	public void execute(Step pStep) throws CommandException {
		
		execute();
		
	}
	
	public void execute(Task pTask, Property pProperty) throws CommandException {
		
		execute();
		
	}
	
}
