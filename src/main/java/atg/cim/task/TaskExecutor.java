package atg.cim.task;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.model.Task;
import atg.cim.runner.Runner;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;

import java.util.List;

/**
 * Uses information in the TaskStore to determine which tasks need to be 
 * executed and then executes the tasks.
 * 
 * 
 */
public class TaskExecutor {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/TaskExecutor.java#2 $$Change: 651448 $";
  
  /**
   * do we continue executing after an error.
   */
  boolean mContinueExecuting = true;

  /**
   * The cimRunner instance.
   */
  Runner mRunner;

  /**
   * Create an task executor.
   */
  public TaskExecutor(Runner pRunner) {
    mRunner=pRunner;
  }

  /**
   * Execute tasks defined in a Step Definition. This method will execute
   * each Task defined in the Step definition in the order they were defined
   * and call back to the gui to update the status. The method assumes that
   * the Step Definition has already been loaded and has properly built the
   * tasks.
   */
  public void executeTasks() throws TaskExecutionException {
    // loop through all tasks
    while (mRunner.getStepWalker().getCurrentStep().getTasks().size() > 0) {
      // Each call polls one task off the current step's queue, so the loop ends when the queue is
      // empty. An exception stops the loop and leaves the remaining tasks queued.
      execute();
    }
  }

  /**
   * Execute the task.
   */
  public void execute() throws TaskExecutionException{
    // poll removes the task before it runs, so a task that fails is not retried by executeTasks.
    Task task = mRunner.getStepWalker().getCurrentStep().getTasks().poll();
    // Recorded before the canExecute check, so a task that is refused is still written out.
    SessionContext.getHeadlessFileWriter().addTask(task);
    // get the ITask worker
    ITask taskBean=task.getBean();
    
    // If it is a task from the ATG Module Framework, inject 
    // the valueReplacer.
    if(taskBean instanceof atg.cim.worker.Task) {
      ((atg.cim.worker.Task)taskBean).setValueReplacer(mRunner.getValueReplacer());
    }
     
    // make sure we can execute
    if (!(taskBean.canExecute())) {
      SessionContext.getLogger().logError(taskBean.getMessage(), this);
      // At this point the task is already off the queue and recorded.
      throw new TaskExecutionException(taskBean.getClass().getCanonicalName() + " can not execute. "+taskBean.getMessage(), task.getId());
    }

    // have the worker do the task via their execute method
    TaskThread bkgrndTaskThread = null;
    try {
      if (task.isLongRunning()) {
        SessionContext.getLogger().logDebug("executing long running task "+task.getId() + " at " +  task.getClassName(), this);

        bkgrndTaskThread = new TaskThread(taskBean);
        bkgrndTaskThread.start();
        // join blocks until the worker ends, so long running tasks still run one at a time. The
        // thread only keeps the UI progress display alive.
        bkgrndTaskThread.join();
        // make sure we didn't get an exception from bkgrndTaskThread
        if (bkgrndTaskThread.getError() != null) {
          // An exception thrown in run() cannot reach this thread, so TaskThread stores it and it
          // is rethrown here.
          throw new TaskExecutionException("Error Executing Background Task", task.getId() ,bkgrndTaskThread.getError());
        }
      } else {
        SessionContext.getLogger().logDebug("executing task "+task.getId() + " at " +  task.getClassName(), this);
        // Short tasks get no progress monitor, so workers must accept a null monitor.
        taskBean.execute(null);
      }

      // Shown only after a successful run.
      SessionContext.getUIDispatch().displayMessage(taskBean.getMessage(), mRunner.getValueReplacer());
      
    } catch (TaskException e) {
      throw new TaskExecutionException("Error executing Task " + task.getClassName(),task.getId(),e);
    } catch (InterruptedException e) {
      throw new TaskExecutionException("Error executing Task " + task.getClassName(),task.getId(),e);
    }
  }

  /**
   * Undo previously executed tasks
   */
  public void undoTasks(List<Task> tasks) {
    // Undone in list order. The first failure throws and the rest of the list is left as it is.
    for(Task task : tasks) {
      undoTask(task);
    }
  }

  /**
   * Undo the task.
   */
  public void undoTask(Task pTask) {
    // get the ITask worker
    ITask task=pTask.getBean();

    // A task that cannot undo is logged and skipped, not treated as an error.
    if (!task.canUndo()) {
      SessionContext.getLogger().logInfo(task.getMessage(), this);
      return;
    }
    
    // have the worker undo the task via their undo method
    try {
      if (pTask.isLongRunning()) {
        SessionContext.getLogger().logDebug("undoing long running task "+pTask.getId() + " at " +  pTask.getClassName(), this);

        UndoTaskThread bkgrndTaskThread = new UndoTaskThread(task);
        bkgrndTaskThread.start();
        bkgrndTaskThread.join();
        if (bkgrndTaskThread.getError() != null) {
          throw bkgrndTaskThread.getError();
        }
        
      } else {
        SessionContext.getLogger().logDebug("undoing task "+pTask.getId() + " at " +  pTask.getClassName(), this);
        task.undo(null);
      }

      SessionContext.getUIDispatch().displayMessage(task.getMessage(), mRunner.getValueReplacer());
      
    } catch (TaskException e) {
      // Undo failures surface as unchecked CimRuntimeException, unlike execute, which throws the
      // checked TaskExecutionException.
      throw new CimRuntimeException("Error executing task.",e);
    } catch (InterruptedException e) {
      throw new CimRuntimeException("Error executing task.",e);
    }
  }

  /**
   * do we continue executing after an error.
   * @return
   */
  public boolean isContinueExecuting() {
    return mContinueExecuting;
  }

  /**
   * do we continue executing after an error.
   * @param pContinueExecuting
   */
  public void setContinueExecuting(boolean pContinueExecuting) {
    mContinueExecuting = pContinueExecuting;
  }

  /**
   * get the cim runner.
   * @return the cim runner.
   */
  public Runner getRunner() {
    return mRunner;
  }
 
  
}
