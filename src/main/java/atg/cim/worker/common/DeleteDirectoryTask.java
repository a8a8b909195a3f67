package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

/**
 * Worker for deleting a directory.
 *  
 */
public class DeleteDirectoryTask extends AntTask
{
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/DeleteDirectoryTask.java#2 $$Change: 651448 $";//$NON-NLS-1$ 
 
	private static final long serialVersionUID = -6429208913367133360L;
	
	/** Name of ant target to execute */
    public static final String ANT_TARGET = "dir.delete.all";
    
    String mDir;

    /**
     * @return Returns the dir.
     */
    public String getDir() {
        return mDir;
    }
    /**
     * @param pDir The dir to set.
     */
    public void setDir(String pDir) {
        mDir = pDir;
    }

    /** 
     * returns true if dir is not blank
     * @return boolean
     */
    public boolean canExecute() 
    {
        if(Util.isNullOrBlank(mDir))
        {
            mMessage = "dir property must be set";
            return false;
        }
        return true;
    }
    
    /** 
     * Deletes the directory if it exists
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException
    {
        // A directory that does not exist counts as already deleted. The method returns without
        // running Ant and without setting a message.
        Properties antParams = new Properties();
        File file = new File(mDir);
        if(!file.exists() ) 
        {
            return;
        }        
        // This key must match the property name the "dir.delete.all" target reads.
        antParams.put("dir.path" , mDir );
        
        //set the starting progress message
        mMessage = getMsgResource( "DeleteDirectoryTask.progress", mDir );
        
        try {
            // Any exception from Ant sets the failure message and is wrapped in TaskException.
            executeAntTarget(ANT_TARGET, antParams);
        } catch (Exception e) {
            mMessage = getMsgResource( "DeleteDirectoryTask.copyFailed", mDir );
            throw new TaskException("Delete Directory Failed " + mDir, e);
        }            
        // on successful completion set success message
        mMessage = getMsgResource( "DeleteDirectoryTask.success", mDir );
    }
	
	/**
	 * Deletion cannot be reversed, so undo is never offered.
	 */
	public boolean canUndo() {
        return false;
	}

	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // undo not supported by this worker		
	}
		
	
}
