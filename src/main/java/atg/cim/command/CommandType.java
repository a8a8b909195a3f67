package atg.cim.command;

/**
 * Contains the common command type declarations
 * 
 */

public class CommandType {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/CommandType.java#2 $$Change: 651448 $";

	// Back end commands
	public static final String EXECUTE_STEP_TASKS="EXECUTE_STEP_TASKS";  // Backend command to populate queue with step tasks and execute queued tasks
	/**
	 * CommandExecutor registers only DISPLAY_TEXT, EXECUTE_STEP_TASKS, DROP_STEP_TASKS, NEXT_STEP,
	 * REDO_STEP and GOTO_STEP. The other back end types here are not registered by it or by its
	 * Base, Template and Wizard subclasses.
	 */
	public static final String DROP_STEP_TASKS="DROP_STEP_TASKS";
	public static final String ADD_STEP_TASKS_TO_QUEUE="ADD_STEP_TASKS_TO_QUEUE"; // Backend command to add step tasks to queue
	public static final String EXECUTE_QUEUED_TASKS="EXECUTE_QUEUED_TASKS"; //Backend command to execute the tasks in the queue
	public static final String DELETE_QUEUED_TASKS="DELETE_QUEUED_TASKS"; //Backend command to delete all queued tasks
	public static final String UNDO_STEP_TASKS="UNDO_STEP_TASKS";
	public static final String ADD_TASK="ADD_TASK";  // Backend command to add a task to the task queue
	public static final String REMOVE_TASK="REMOVE_TASK"; // Backend command to remove a task from the task queue
	public static final String GOTO_STEP="GOTO_STEP";  // Backend command to pass control to a different step
	public static final String NEXT_STEP="NEXT_STEP";  // Backend command to pass control to the next Step
	public static final String PREVIOUS_STEP="PREVIOUS_STEP";
	public static final String QUIT="QUIT";    // Backend command to end processing  	
	public static final String REDO_STEP="REDO_STEP"; // Backend command to reprocess the speciied step.

	// Frontend commands	
	public static final String LAUNCH_WIZARD = "LAUNCH_WIZARD";
	/**
	 * LAUNCH_TEMPLATE is registered by both the template and wizard executors. TEMPLATE_COMPLETE
	 * is registered only by the template executor, and WIZARD_COMPLETE only by the wizard one.
	 */
	public static final String LAUNCH_TEMPLATE = "LAUNCH_TEMPLATE";
	public static final String TEMPLATE_COMPLETE = "TEMPLATE_COMPLETE";
	public static final String WIZARD_COMPLETE = "WIZARD_COMPLETE";	

	// Compound commands
	public static final String DROP_REDO="DROP_REDO"; // Compound command to drop tasks and redo the specified step
	public static final String EXECUTE_NEXT="EXECUTE_NEXT"; // Compound command to execute tasks and pass control to the next step
	public static final String EXECUTE_GOTO="EXECUTE_GOTO"; // Compound command that allows one step to specify the next step

	public static final String DISPLAY_TEXT="DISPLAY_TEXT";
	public static final String REDO_INPUT="REDO_INPUT";

	public static final String QUIT_KEY="Q";
	public static final String MAIN_MENU_KEY="M";
	public static final String HELP_KEY="H";
	public static final String SNORT_KEY="SNORT";
	public static final String SNORTHOG_KEY="SNORTHOG";
	
}
