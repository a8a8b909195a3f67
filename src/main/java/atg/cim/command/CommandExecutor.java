package atg.cim.command;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.types.DisplayText;
import atg.cim.command.types.DropStepTasks;
import atg.cim.command.types.ExecuteStepTasks;
import atg.cim.command.types.GotoStep;
import atg.cim.command.types.NextStep;
import atg.cim.command.types.RedoStep;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.core.util.CaseInsensitiveHashtable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * It is expected that a Runner's execute() method will be called from this class. 
 * This class provides a mechanism for processing and validating commands that have been placed on 
 * the runner's command queue.
 * */
public class CommandExecutor {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/CommandExecutor.java#2 $$Change: 651448 $";

	CaseInsensitiveHashtable mCommandTypeExecutors;  // Command types and their corresponding CommandTypeExecutor
	Runner mRunner;

	public CommandExecutor(Runner pRunner) {
		mRunner=pRunner;
		mCommandTypeExecutors = new CaseInsensitiveHashtable();
		// This is called from the constructor, so overrides run before any subclass constructor
		// body. They should touch only mCommandTypeExecutors.
		registerCommandTypes();
	}

	/**
	 * Keep track of the command types that this CommandExecutor can process.
	 */

	void registerCommandTypes() {
		mCommandTypeExecutors.put(CommandType.DISPLAY_TEXT, new DisplayText());
		mCommandTypeExecutors.put(CommandType.EXECUTE_STEP_TASKS, new ExecuteStepTasks());
		mCommandTypeExecutors.put(CommandType.DROP_STEP_TASKS, new DropStepTasks());
		mCommandTypeExecutors.put(CommandType.NEXT_STEP, new NextStep());
		mCommandTypeExecutors.put(CommandType.REDO_STEP, new RedoStep());
		mCommandTypeExecutors.put(CommandType.GOTO_STEP, new GotoStep());
	}

	/**
	 * It is expected that a Runner's execute() method will be called from this method.  
	 * This method is responsible for processing and validating commands that have been placed on 
	 * the runner's command queue.
	 * 
	 * @return
	 * false if the executed command was a navigation command, true otherwise
	 */
	public boolean execute() throws CommandException {
		boolean continueProcessingCmds=true;
		SessionContext.getLogger().logDebug(mRunner.getPluginConfig().getId()+" has "+ mRunner.getCommands().size()+" commands pending.", this);

		// poll returns null on an empty queue, and the next line would then throw. Callers must
		// make sure a command is pending, as executeCommands does.
		Command cmd=mRunner.getCommands().poll();
		if(Util.isNullOrBlank(cmd.getValue())) {
			SessionContext.getLogger().logDebug(mRunner.getPluginConfig().getId()+" executing command "+cmd.getType(), this);
		}
		else {
			SessionContext.getLogger().logDebug(mRunner.getPluginConfig().getId()+" executing command "+cmd.getType()+" "+cmd.getValue(), this);
			
		}
		// An unregistered type, including an unexpanded compound one, throws an unchecked
		// CimRuntimeException, not a CommandException.
		CommandTypeExecutor cmdTypeExe = (CommandTypeExecutor)mCommandTypeExecutors.get(cmd.getType());
		if(cmdTypeExe!=null) {
			cmdTypeExe.execute(cmd, mRunner);
			// A navigation command stops the batch. Commands after it stay on the runner's queue.
			if(cmdTypeExe.isNavigationCommand()) {
				continueProcessingCmds=false;
			}
		} else {
			throw new CimRuntimeException("Encountered unregistered command type : " + cmd.getType());
		}

		return continueProcessingCmds;
	}

	/**
	 * A single form submission may produce multiple actions.  That is, a single form submission may kick-off multiple commands.  These commands will be back end commands such as "drop".
	 * "execute queued tasks", and possibly "redo step".  As with form processing, one command may require information from the prior command to complete.  This method is responsible for 
	 * "expanding" one command from the form submission into multiple sequential commands to ensure proper processing.
	 * 
	 * @return
	 * false if processing stopped at a navigation command, true otherwise
	 */
	public boolean executeCommands() throws CommandException {
		// Expand the compound commands.
		boolean continueProcessing=true;//Causes the loop to continue processing cmds

		// Expansion runs once, before any command executes. Compound types have no registered
		// executor and would throw in execute.
		mRunner.setCommands(expandCompoundCommands(mRunner.getCommands()));

		while(mRunner.getCommands().size()>0) {
			continueProcessing=execute();

			if(!continueProcessing) {
				break;
			}
		}
		return continueProcessing;
	}
	/*
	 * Certain commands are actually a comibination of smaller, more fundamental, commands.  As a result, they need to be "expanded" into their subcomponents to ensure that 
	 * they will be properly processed by the Runner.
	 * 
	 * @return
	 * the expanded command queue
	 */
	protected Queue<Command> expandCompoundCommands(Queue<Command> pCommand) {
		// The order is kept and the types match ignoring case. For example [EXECUTE_NEXT,
		// DISPLAY_TEXT] becomes [EXECUTE_STEP_TASKS, NEXT_STEP, DISPLAY_TEXT]. Only EXECUTE_GOTO
		// passes its value on, to GOTO_STEP.
		Queue<Command> expandedList = new LinkedList<Command>();

		Iterator<Command> i = pCommand.iterator();
		while(i.hasNext()) {
			Command cmd = i.next();
			if(cmd.getType().equalsIgnoreCase(CommandType.DROP_REDO)) {
				expandedList.add(new Command (CommandType.DROP_STEP_TASKS));
				expandedList.add(new Command (CommandType.REDO_STEP));
			}
			else if(cmd.getType().equalsIgnoreCase(CommandType.EXECUTE_NEXT)) {
				expandedList.add(new Command (CommandType.EXECUTE_STEP_TASKS));
				expandedList.add(new Command(CommandType.NEXT_STEP));
			}
			else if(cmd.getType().equalsIgnoreCase(CommandType.EXECUTE_GOTO)) {
				expandedList.add(new Command (CommandType.EXECUTE_STEP_TASKS));
				expandedList.add(new Command(CommandType.GOTO_STEP,cmd.getValue()));
			}
			else {
				expandedList.add(cmd);
			}
		} 
		return expandedList;
	}

}
