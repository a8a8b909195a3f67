/*
 * Wraps batch file saving as a task that cannot be undone: it holds the target path, refuses to
 * run while that path is blank, and hands the write to the session's headless file writer,
 * wrapping any failure in a TaskException.
 */
package atg.cim.batch;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 *
 * This is the controller for generating and saving a batch file. The actual file writing is done by the session's headless file writer.
 *
 */

public class WriteBatchFileTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/batch/WriteBatchFileTask.java#2 $$Change: 651448 $";

	private String mFilePath = null;

	public String getFilePath() {
		if(Util.isNullOrBlank(mFilePath)) {
			// A blank path is replaced by data/batch.cim appended to the CIM home and kept in the
			// field, so later calls return the same value.
			mFilePath=SessionContext.getCimHome()+"data/batch.cim";
		}
		return mFilePath;
	}

	public void setFilePath(String pFilePath) {
		mFilePath = pFilePath;
	}
	
	@Override
	public boolean canExecute() {
		// Reads the field rather than getFilePath, so the default path only counts if getFilePath
		// has already stored it.
		if (Util.isNullOrBlank(mFilePath)) {
			mMessage = "Batch File Name must be set";
			return false;
		} else
			return true;
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		try {
			SessionContext.getHeadlessFileWriter().writeFile(mFilePath);
			this.mMessage = "Batch file written to "+mFilePath;
		} catch (Exception e) {
			throw new TaskException("Error saving batch file to "+mFilePath,e);
		}
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

}
