package atg.cim.task;

import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.ITask;

/**
 * Thread used to allow long running tasks to execute.
 * The parent thread starts this thread and waits for it
 * to finish.
 * 
 */
public class TaskThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/TaskThread.java#2 $$Change: 651448 $";

  ITask mTask;
  /**
   * Set in run() and read by the starting thread after join, because exceptions from run() do not
   * propagate to it.
   */
  private Throwable mError = null;
  
  public Throwable getError() {
    return(mError);
  }
  
  public void setError(Throwable pError) {
    mError = pError;
  }
  
  public TaskThread(ITask pTask) {
    mTask = pTask;
  }
  
  public void run() {
    IProgressMonitor monitor = null;
    try {
      SessionContext.getLogger().logDebug("starting background task thread", this);
      
      monitor = new ProgressMonitorImpl(SessionContext.getUIDispatch());
      
      // start the task's execute method and wait for it to complete
      mTask.execute(monitor);
      
      // Ends any ProgressUpdaterThread started by beginTask(-1).
      monitor.setTaskComplete(true);
      // execution is finished, signal the ui that we can continue.
      SessionContext.getUIDispatch().completeLongRunningTask();
      SessionContext.getLogger().logDebug("ending background task thread", this);
      
    } catch (Exception e) {
      // On failure completeLongRunningTask is not called here. The caller learns of the error
      // through getError() after join.
      mError = e;
      monitor.setTaskComplete(true);
    }
  }
}
