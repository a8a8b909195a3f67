package atg.cim.task;

import atg.cim.ui.IUIDispatch;
import atg.cim.worker.IProgressMonitor;

/** 
 * Implements the progress monitor interface used by the worker
 * to communicate with the UI. The purpose of the progress monitor
 * is to decouple the worker code from the UI.
 */

public class ProgressMonitorImpl implements IProgressMonitor {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ProgressMonitorImpl.java#2 $$Change: 651448 $";

  String mMsg;
  int mTotalWork;
  int mCumulativeWork;
  IUIDispatch mUIDispatch;
  volatile boolean mTaskComplete=false;
  
  /**
   * Create a progress monitor.
   * @param pUIEngine The UI engine to notify of work changes.
   */
  public ProgressMonitorImpl(IUIDispatch pUIEngine) {
    mUIDispatch=pUIEngine;
  }
    
  /* (non-Javadoc)
   * @see atg.cim.worker.IProgressMonitor#beginTask(java.lang.String, int)
   */
  public void beginTask(String pMsg, int pTotalWork) {
    mMsg = pMsg;
    mTotalWork = pTotalWork;
    mCumulativeWork=0;
    // Reset so a monitor reused after an earlier task does not look finished, which would stop the
    // updater thread below at once.
    setTaskComplete(false);
    
    mUIDispatch.waitOnLongRunningTask(mMsg, mTotalWork);
    
    // if totalWork is not provided, 'fake' it for the user.
    if (pTotalWork==UNKNOWN)
      {
      // A total of -1 means the work is unknown. The thread keeps bumping the bar until
      // setTaskComplete(true) is called, so every path that ends the task must set it.
      ProgressUpdaterThread updater=new ProgressUpdaterThread(this, mUIDispatch);
      updater.start();
      }
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.IProgressMonitor#worked(int)
   */
  public void worked(int pWork) {
    // Only the increment is passed on; the running total is kept here but not sent to the UI.
    mCumulativeWork+=pWork;

    mUIDispatch.incrementTaskProgress(pWork);
}

  public void setTaskComplete(boolean pComplete)
  {
    mTaskComplete = pComplete;
  }
  
  public boolean isTaskComplete()
  {
    return mTaskComplete;
  }
}
