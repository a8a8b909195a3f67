package atg.cim.worker;

/**
 * The interface implemented by the progress monitor used by the
 * Task and the corresponding UI.
 *
 */
public interface IProgressMonitor {
    /**
     * UNKNOWN is passed as pTotalWork to beginTask when the amount of work cannot be counted in
     * advance.
     */
    static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/IProgressMonitor.java#2 $$Change: 651448 $";
	/**  Constant to indicate an unknown amount of work */
	static final int UNKNOWN = -1;
	/*** Signifies that proress has begun in this task and was total amount of work
	 *   with respect to the task ***/
	void beginTask(String pTaskName, int pTotalWork);
	/*** Notifies this progress monitor of progress  ***/
	void worked(int pWork);

	/**** Sets whether the running task is complete **/
	void setTaskComplete(boolean pComplete);

	
}
