/*
 * Copies a single file by running the Ant target file.copy, with the source and target paths as
 * properties. canExecute requires both paths and an existing Ant script file from getAntFile.
 * execute runs the target and then stores a success message from resources. canUndo reports
 * whether the target is writable.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Worker for copying a file.
 *  
 */
public class CopyFileTask extends AntTask
{

	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CopyFileTask.java#2 $$Change: 651448 $";//$NON-NLS-1$ 
 
	private static final long serialVersionUID = 4245795071855232932L;
	
	/** Name of ant target to execute */
	public static final String ANT_TARGET = "file.copy";
	
	private String mSrcFilePath;
	private String mTargetFilePath;
	
	
    /**
     * @return Returns the srcFilePath.
     */
    public String getSrcFilePath() {
        return mSrcFilePath;
    }
    /**
     * @param pSrcFilePath The srcFilePath to set.
     */
    public void setSrcFilePath(String pSrcFilePath) {
        this.mSrcFilePath = pSrcFilePath;
    }
    /**
     * @return Returns the targetFilePath.
     */
    public String getTargetFilePath() {
        return mTargetFilePath;
    }
    /**
     * @param pTargetFilePath The targetFilePath to set.
     */
    public void setTargetFilePath(String pTargetFilePath) {
        this.mTargetFilePath = pTargetFilePath;
    }
    /** 
     * returns false if srcFilePath or targetFilePath is blank
     * or the ant script file does not exist
     * @return boolean
     */
    public boolean canExecute() 
    {
        // The source is checked before the target, so only the first missing property is reported.
        if(Util.isNullOrBlank(mSrcFilePath))
        {
           mMessage = "srcFilePath property must be set";
           return false;
        }
        if(Util.isNullOrBlank(mTargetFilePath))
        {
            mMessage =  "targetFilePath property must be set";
            return false;
        }
        
	    // getAntFile may throw TaskException when the script path is unusable. Both that case and
	    // a nonexistent file produce the same message, so callers cannot tell them apart.
	    try
	    {
	    	if(getAntFile().exists())
	    	{
	    		return true;
	    	}
	    	mMessage = "Invalid path in antScriptTaskFile property";
	    	return false;
	    }
	    catch(TaskException te)
	    {
	    	mMessage = "Invalid path in antScriptTaskFile property";
	    	return false;
	    }

    }
	
    /** 
     * Copies the file from one directory to another directory
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException
    {
        
        Properties antTaskProperties = new Properties();
        // src.file and dest.file are the property names the file.copy target receives.
        antTaskProperties.put("src.file" , mSrcFilePath );
        antTaskProperties.put("dest.file" , mTargetFilePath );
        
        
        try {
            // Only BuildException is caught here; any other runtime exception propagates
            // unchanged.
            executeAntTarget(ANT_TARGET, antTaskProperties);
        }
        catch (BuildException be) {
            logError("Error Ocurred during copying");
            handleException("Error Ocurred during copying " + mTargetFilePath, be);

        }
        
        // Success text comes from CopyFileTask.copySuccessMessage, formatted with the source path
        // and then the target path.
        mMessage =
            getMsgResource("CopyFileTask.copySuccessMessage", mSrcFilePath, mTargetFilePath);
        
        
    }
	
    public boolean canUndo() 
    {        
    	// File.canWrite is false for a path that does not exist, so a missing target reports that
    	// it cannot be undone.
    	File targetFile = new File(mTargetFilePath);
    	
    	if(targetFile.canWrite())
    	{
    		return true;
    	}
    	return false;
    }
	
	public void undo(IProgressMonitor pProgressMonitor)
			throws TaskException 
	{	
	               
			
	}
		
	
}
