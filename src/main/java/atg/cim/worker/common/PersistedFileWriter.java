package atg.cim.worker.common;

import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the contents of a string to a file on disk, specified by a subset of the path (user-configurable), below the
 * property file location of the given server instance.
 * @beaninfo description: Write the contents of a file to disk for later reference.
 */
public class PersistedFileWriter extends Task {
   public static String CLASS_VERSION =
       "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/common/PersistedFileWriter.java#2 $$Change: 651448 $"; //$NON-NLS-1$


    /**
     * canExecute
     * @see atg.cim.worker.ITask#canExecute()
     */
    @Override
    public boolean canExecute() {
        // All three fields must be non-blank, so an empty string cannot be written as file
        // contents.
        if(Util.isNullOrBlank(mServerInstanceName)) {
            mMessage = "Server Instance Name cannot be null";
            return false;
        }
    
        if(Util.isNullOrBlank(mFilePath)) {
            mMessage = "File Path cannot be null";
            return false;
        }
    
        if(Util.isNullOrBlank(mFileContents)) {
            mMessage = "File Contents cannot be null";
            return false;
        }
    
        return true;
    }

    /**
     * canUndo
     * @see atg.cim.worker.ITask#canUndo()
     */
    @Override
    public boolean canUndo() {
        // The previous file content is not kept, so an overwrite cannot be undone.
        return false;
    }

    /**
     * execute
     * @see atg.cim.worker.ITask#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        String serverConfigRoot = PropertyFileCreationUtils.getPropertyFileLocation(mServerInstanceName);
        BufferedWriter bufWriter = null;
        FileWriter writer = null;
        try {
            // The relative path is appended to the config root with no separator added, so it
            // needs its own leading separator. For example, "/srv/config" and "/x/y.txt" give
            // "/srv/config/x/y.txt".
            File file = new File(serverConfigRoot + mFilePath);
            //check to see if directory exists
            if(!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                // Missing parent directories are created before the file is opened. A failed
                // mkdirs is raised as a TaskException wrapping a FileNotFoundException.
                throw new TaskException("Error Creating directory " + file.getParentFile().getAbsolutePath(),
                                        new FileNotFoundException("Directory " + file.getParentFile().getAbsolutePath()
                                            + " could not be created."));
            }
            // FileWriter truncates an existing file and encodes with the platform default charset.
            writer = new FileWriter(file);
            bufWriter = new BufferedWriter(writer);
            bufWriter.write(mFileContents);
            bufWriter.flush();
            mMessage = "File written to " + file.getAbsolutePath();
        } catch (IOException e) {
            throw new TaskException("Error writing persisted file (" + PropertyFileCreationUtils.getPropertyFileLocation(mServerInstanceName) + ".", e);
        } finally {
            try {
                // The buffered writer is closed first so its content reaches the FileWriter. A
                // failure while closing is only logged, so it does not replace an earlier
                // exception.
                if(bufWriter != null) {bufWriter.close();}
                if(writer != null) {writer.close();}
            } catch (IOException ee) {
                logError("Error closing file writer");
            }
        }

    }

    /**
     * undo
     * @see atg.cim.worker.ITask#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }

    /**
     * mServerInstanceName
     */
    private String mServerInstanceName = null;

    /**
     * getServerInstanceName
     * @return the name of the server instance that we're configuring
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * setServerInstanceName
     * @param pServerInstanceName - the server instance name 
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }


    /**
     * mFilePath
     */
    private String mFilePath = null;

    /**
     * getFilePath
     * @return the filePath
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * setFilePath
     * @param pFilePath - the filePath to set
     */
    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }


    /**
     * mFileContents
     */
    private String mFileContents = null;

    /**
     * getFileContents
     * @return the fileContents
     */
    public String getFileContents() {
        return mFileContents;
    }

    /**
     * setFileContents
     * @param pFileContents - the fileContents to set
     */
    public void setFileContents(String pFileContents) {
        mFileContents = pFileContents;
    }

}
