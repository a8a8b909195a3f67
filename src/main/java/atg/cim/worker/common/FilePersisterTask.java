package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Stashes the text contents and path of a file in the ProductSelection object for the duration of the current session.
 * 
 * @beaninfo description: Stash the contents of a file in the current product context.
 */
public class FilePersisterTask extends Task {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/common/FilePersisterTask.java#2 $$Change: 651448 $";  //$NON-NLS-1$

    /*
     * filePath
     */
    private String mFilePath = null;

    /**
     * Gets the full path of the file to persist.
     * @return the filePath
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Sets the path of the file to persist.
     * @param pFilePath the filePath to set
     */
    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }

    
    /*
     * fileContents
     */
    private String mFileContents = null;

    /**
     * Gets the contents of the file that is to be persisted.
     * @return the fileContents
     */
    public String getFileContents() {
        return mFileContents;
    }

    /**
     * Sets the contents of the file to be persisted.
     * @param pFileContents the fileContents to set
     */
    public void setFileContents(String pFileContents) {
        mFileContents = pFileContents;
    }
       
    
    /*
     * serverInstanceTypeId
     */
    private String mServerInstanceTypeId = null;


    /**
     * @return the serverInstanceTypeId
     */
    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    /**
     * @param pServerInstanceTypeId the serverInstanceTypeId to set
     */
    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }


    /*
     * canExecute
     * @see atg.cim.worker.ITask#canExecute()
     */
    @Override
    public boolean canExecute() {
        // All three fields must be non-blank before execute runs, so an empty file cannot be
        // stashed. Each failure leaves its reason in mMessage.
        if(Util.isNullOrBlank(mFilePath)) {
            mMessage = "File path cannot be null";
            return false;
        }
        
        if(Util.isNullOrBlank(mFileContents)) {
            mMessage = "File contents cannot be null";
            return false;
        }
        
        if(Util.isNullOrBlank(mServerInstanceTypeId)) {
            mMessage = "Server Instance Type Id cannot be null";
            return false;
        }
        
        return true;
    }

    /*
     * canUndo
     * @see atg.cim.worker.ITask#canUndo()
     */
    @Override
    public boolean canUndo() {
        // Nothing is written outside the session selection and undo does nothing, so undo is
        // reported as unsupported.
        return false;
    }

    /*
     * execute
     * @see atg.cim.worker.ITask#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        ProductSelection prodSelection =  ProductContext.getProductSelection();
        // The file is recorded under the server instance type id together with its path, so later
        // steps can find it per instance type.
        prodSelection.addServerInstanceTypeFile(mServerInstanceTypeId, mFilePath, mFileContents);
        // Setting the selection back keeps the context holding the updated object. Dropping this
        // step relies on getProductSelection returning the live instance.
        ProductContext.setProductSelection(prodSelection);
    }
    
    

    /*
     * undo
     * @see atg.cim.worker.ITask#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }

}
