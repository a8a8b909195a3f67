package atg.cim.task;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;

/**
 * Thread used to allow long running tasks to undo.
 * The parent thread starts this thread and waits for it
 * to finish.
 * 
 */
public class UndoTaskThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/UndoTaskThread.java#2 $$Change: 651448 $";

  ITask mTask;
  /** The undo failure, set in run() for the thread waiting in join, as TaskThread does. */
  private CimRuntimeException mError = null;

  public CimRuntimeException getError() {
    return mError;
  }
  
  public UndoTaskThread(ITask pTask) {
    mTask = pTask;
  }
  
  public void run() {
    IProgressMonitor monitor = null;
    try {
      SessionContext.getLogger().logDebug("starting undo task background thread", this);

      monitor = new ProgressMonitorImpl(SessionContext.getUIDispatch());
      
      // start the task's undo method and wait for it to complete
      mTask.undo(monitor);
      
      // Ends any ProgressUpdaterThread started by beginTask(-1).
      monitor.setTaskComplete(true);
      // execution is finished, signal the ui that we can continue.
      SessionContext.getUIDispatch().completeLongRunningTask();
      SessionContext.getLogger().logDebug("ending undo task background thread", this);
      
    } catch (TaskException e) {
      // stop any progress updater thread before failing
      if (monitor != null) {
        monitor.setTaskComplete(true);
      }
      // Kept for the caller waiting in join, which throws it.
      mError = new CimRuntimeException("Error undoing task.",e);
    }
  }
}
