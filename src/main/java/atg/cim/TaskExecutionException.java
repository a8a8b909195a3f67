package atg.cim;

/**
 * <p>
 * TaskExecutionException is the base exception used for thrown exceptions in a
 * step task execution.
 * </p>
 * 
 */
public class TaskExecutionException extends CimCallerException {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/TaskExecutionException.java#2 $$Change: 651448 $";

	public TaskExecutionException(String message, String task, Throwable cause) {
		super(message, task, cause);
	}

	public TaskExecutionException(String message, String task) {
		super(message, task);
	}

	/**
	 * In this form the first argument is the task name, not a message, and it is passed on with
	 * the cause.
	 */
	public TaskExecutionException(String task, Throwable cause) {
		super(task, cause);
	}
	
}
