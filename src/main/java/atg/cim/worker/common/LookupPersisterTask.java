package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.persistence.Lookup;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Persists a string value associated with a passed in string key using the Lookup Persistence object.
 * @beaninfo description: Persist a key-value pair, such that it can be retrieved via a {@link LookupProvider}.
 */
public class LookupPersisterTask extends Task {
   public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/LookupPersisterTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

   
    /**
     * Transient, so the reference is not serialized with the task. When it is null, getLookup
     * fetches it again from the SessionContext.
     */
    private transient Lookup mLookup = null;
    
    /**
     * canExecute
     * @see atg.cim.worker.ITask#canExecute()
     */
    @Override
    public boolean canExecute() {
        // Resolving the lookup here lets execute call getLookup without a null check, provided
        // canExecute ran first.
        if(getLookup() == null) {
            mMessage = "Lookup Persistance could not be found.";
            return false;
        }
        
        // Key and value go through one Util.isNullOrBlank check before anything is stored.
        if(Util.isNullOrBlank(mKey, mValue)) {
            mMessage = "The key and value must be set.";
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
        return false;
    }

    /**
     * execute
     * 
     * @see atg.cim.worker.ITask#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        getLookup().put(mKey, mValue);
    }

    /**
     * undo
     * @see atg.cim.worker.ITask#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }

    
    
    /**
     * mKey
     */
    private String mKey = null;

    /**
     * getKey
     * 
     * @return the key associated with this value
     */
    public String getKey() {
        return mKey;
    }

    /**
     * setKey
     * 
     * @param pKey -
     *            key to associate with this value
     */
    public void setKey(String pKey) {
        mKey = pKey;
    }

    /**
     * mValue
     */
    private String mValue = null;
    
    /**
     * getValue
     * 
     * @return the value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * setValue
     * 
     * @param pValue -
     *            the value to set
     */
    public void setValue(String pValue) {
        mValue = pValue;
    }


    /**
     * Lazy-load the reference to the Lookup Persistence component
     * @return the reference to the Lookup Persistence component
     */
    private Lookup getLookup() {
        // Only a non-null result is cached. A null from the session is retried on the next call.
        if(mLookup == null) {
            mLookup = SessionContext.getLookupPersistence();
        }
        return mLookup;
    }

    
}
