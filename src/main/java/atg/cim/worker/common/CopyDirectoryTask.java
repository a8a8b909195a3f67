/*
 * Copies one directory to another by running the Ant target dir.copy, and can undo the copy by
 * deleting the target through dir.delete. canExecute requires both directories to be set. execute
 * checks that the source exists, passes both paths as Ant properties, and records progress,
 * failure or success text from resources in mMessage. canUndo and undo work only on the target
 * directory.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

public class CopyDirectoryTask extends AntTask {
    
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CopyDirectoryTask.java#2 $$Change: 651448 $";//$NON-NLS-1$ 

    private static final long serialVersionUID = -2123596577985611885L;
    
    /**
     * Used by execute only; undo runs a different target.
     */
    private static final String ANT_TARGET = "dir.copy";
    
    String mSourceDirectory;
    String mTargetDirectory;

    /**
     * @return Returns the source.
     */
    public String getSourceDirectory() {
        return mSourceDirectory;
    }

    /**
     * @param pSrcDir The source to set.
     */
    public void setSourceDirectory(String pSrcDir) {
        this.mSourceDirectory = pSrcDir;
    }

    /**
     * @return Returns the target
     */
    public String getTargetDirectory() {
        return mTargetDirectory;
    }

    /**
     * @param pTargetDir The target to set.
     */
    public void setTargetDirectory(String pTargetDir) {
        this.mTargetDirectory = pTargetDir;
    }

    /** 
     * returns false if srcDir or targetDir is blank
     * @return boolean
     */
    public boolean canExecute() {
        // The source is checked before the target, so when both are missing only the source
        // message is reported.
        if (Util.isNullOrBlank(mSourceDirectory)) {
            mMessage = "srcDir property must be set";
            return false;
        }
        if (Util.isNullOrBlank(mTargetDirectory)) {
            mMessage = "targetDir property must be set";
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see atg.cim.worker.IWorker#execute(atg.cim.worker.IProgressMonitor)
     */
    @SuppressWarnings("deprecation")
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        //set monitor
        if (pProgressMonitor != null) {
            // No total is computed, and this method only calls beginTask, never advancing or
            // finishing the monitor.
            pProgressMonitor.beginTask("Copying " + mSourceDirectory + " to " + mTargetDirectory, IProgressMonitor.UNKNOWN );
        }

        Properties antParams = new Properties();
        // A missing source throws before any Ant work, with a FileNotFoundException as the cause.
        // Only existence is tested, so a plain file at the source path also gets past this check.
        File file = new File(mSourceDirectory);
        if(!file.exists() ) {
            throw new TaskException("Sourc Directory '" + mSourceDirectory + "' does not exist", new FileNotFoundException(mSourceDirectory + " not found"));
        } 
        
        // These property names are what the dir.copy target receives as its source and
        // destination.
        antParams.put("dir.copy.source", mSourceDirectory);        
        antParams.put("dir.copy.destination", mTargetDirectory);
        
        //set the starting progress message
        mMessage = getMsgResource( "CopyDirectoryTask.progress", mSourceDirectory, mTargetDirectory );
    
        try {
			executeAntTarget(ANT_TARGET, antParams);
		} catch (Exception e) {
            mMessage = getMsgResource( "CopyDirectoryTask.copyFailed", mSourceDirectory, mTargetDirectory );
			throw new TaskException("Copy Directory Failed " + mSourceDirectory + " " + mTargetDirectory, e);
		}           
       
        // on successful completion set success message
        mMessage = getMsgResource( "CopyDirectoryTask.success", mSourceDirectory, mTargetDirectory );
    }

	/**
	 * Undo is offered only when the target is set and currently exists. Any existing target
	 * counts, whether or not execute created it.
	 */
	public boolean canUndo() {
        if (Util.isNullOrBlank(mTargetDirectory)) {
            return false;
        }
        File file = new File(mTargetDirectory);
        if(file.exists()) {
        	// target directory exists and can be deleted
        	return true;
        }
        return false;
	}

	@SuppressWarnings("deprecation")
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		Properties parameterToAntScript = new Properties();
		String targetName = "dir.delete";
		parameterToAntScript.put("dir.path", mTargetDirectory);
		try {
			executeAntTarget(targetName, parameterToAntScript);
		} catch (Exception e) {
			throw new TaskException("Delete Directory Failed " + mTargetDirectory, e);
		}		
		return;
	}

}
