package atg.cim.task;

import atg.cim.ui.IUIDispatch;

/**
 * Thread the monitors the progress of the task and updates the
 * display if totalWork is unknown.
 */

public class ProgressUpdaterThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ProgressUpdaterThread.java#2 $$Change: 651448 $";

  /**
   * The sleep time between updates. 
   */
  int mUpdateInterval = 0;

  /**
   * How much to increment update interval by.
   * This has the effective that the update happens more
   * slowly and slowly.
   */
  static final int UPDATE_INTERVAL_INCREMENT = 500;

  /**
   * The maximum update interval
   */
  static final int MAX_UPDATE_INTERVAL = 18000;

  /**
   * The monitor implementation
   */
  ProgressMonitorImpl mProgressMonitorImpl;

  /**
   * The UI engine
   */
  IUIDispatch mUi;
  
  /**
   * Create updater thread
   */
  public ProgressUpdaterThread(ProgressMonitorImpl pProgressMonitorImpl,IUIDispatch pUi) {
    mProgressMonitorImpl = pProgressMonitorImpl;
    mUi=pUi;
  }

  /**
   * Periodically update the progress bar
   */
  public void run() {
    // The complete flag is the only way out of this loop.
    while (!mProgressMonitorImpl.isTaskComplete()) {
      mUi.incrementTaskProgress(1);
      try {
        sleep(mUpdateInterval);

        // Sleeps grow 0, 500, 1000 ... ms up to 18000, so after 37 ticks the bar moves once every
        // 18 seconds.
        if (mUpdateInterval<MAX_UPDATE_INTERVAL)
          mUpdateInterval+=UPDATE_INTERVAL_INCREMENT;

      } catch (InterruptedException e) {
        // An interrupt does not end the thread; it keeps ticking until the flag is set.
        e.printStackTrace();
      }
    }
  }    
}
