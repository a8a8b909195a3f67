package atg.cim.worker;

/**
 * The interface implemented by a class which can complete an operation on 
 * the specified environment in the context of a workflow. This interface 
 * can be used for things like adding a directory in the path, creating a 
 * file in a location etc. 
 * 
 * @see Task
 *
 */
public interface ITask {
  /**
   * canExecute() and canUndo() gate execute() and undo(). Both report progress to the given
   * monitor and failure as TaskException, with detail from getMessage().
   */
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ITask.java#2 $$Change: 651448 $";
  
			/**** Returns true if execute() is ready to run. */
			boolean canExecute();
			
			/**** Executes the operation **/
			void execute(IProgressMonitor pMonitor) throws TaskException;
			
			/**** Returns true if undo() is ready to run. **/
			boolean canUndo();
			
			/**** Undoes the operation ***/
			void undo(IProgressMonitor pMonitor)  throws TaskException;
			
			
			/***
			 * Returns the corresponding message set during internal functionality
			 */
			String getMessage();

}
