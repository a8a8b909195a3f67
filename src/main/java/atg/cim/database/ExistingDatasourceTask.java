/*
 * Copies the settings of an already known datasource into the recent-datasource list under a new
 * alias. The existing datasource name, the key and the alias are set as properties before execute
 * runs. execute finds the first datasource whose alias equals that name, copies it, renames the
 * copy and records it under the key. The task cannot be undone.
 */
package atg.cim.database;

import atg.cim.SessionContext;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.databaseconfig.ExistingDatabaseDetailsSelectProvider;
import atg.cim.worker.datasource.DatasourceValue;

import java.util.List;

public class ExistingDatasourceTask extends Task {
    
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ExistingDatasourceTask.java#2 $$Change: 651448 $";
    
    private static final String EXISTING_DATASOURCE_NAME = "existingDatasourceName";
    
    String mExistingDatasourceName;
    String mKey;
    String mAlias;
    
    public void setKey(String pKey) {
        mKey = pKey;
    }

    
    public String getKey() {
        return mKey;
    }

    
    public void setAlias(String pAlias) {
        mAlias = pAlias;
    }

    
    public String getAlias () {
        return mAlias;
    }

    DatasourceValue mDatasourceValue = new DatasourceValue();
    
    /**
     * Looked up from Nucleus when the task object is created; execute does nothing if this lookup
     * gives null.
     */
    private RecentDatasourceList mRecentlyUsedDatasource = (RecentDatasourceList) SessionContext
            .getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");

    public ExistingDatasourceTask() {
    }

    @Override
    public boolean canExecute() {
        // Refuses to run when the key or alias check fails, leaving the reason in mMessage.
        if (Util.isNullOrBlank(mKey, mAlias)) {
            mMessage = "Key and alias  must be defined.";
            return false;
        }
        return true;
    }

    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // Clears any message left by canExecute or by a previous run.
        mMessage = null;
        logDebug("Getting Datasource Properties ");
        // With no list component or no name to look up there is nothing to copy, so the task ends
        // without error.
        if ((mRecentlyUsedDatasource == null) || (getExistingDatasourceName() == null)) {
            return;
        }

        ExistingDatabaseDetailsSelectProvider dbdsSel = new ExistingDatabaseDetailsSelectProvider();
        List<DatasourceValue> listDatasourceValues = dbdsSel.getDatasourceList();
        for (DatasourceValue dvCur : listDatasourceValues) {

            if (getExistingDatasourceName().equals(dvCur.getAlias())) {

                // The alias is set on a copy rather than on dvCur, so the entry in the provider's
                // list keeps its own alias.
                DatasourceValue dvCopy = new DatasourceValue();
                dvCopy.copyFrom(dvCur);
                dvCopy.setAlias(getAlias());

                mRecentlyUsedDatasource.addAliasToList(getKey(), dvCopy);
                logDebug("Found match.");
                // Stops at the first match; if no datasource has that alias, the recent list is
                // left unchanged.
                return;
            }
        }

    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // there is no undo
    }

    public String getExistingDatasourceName() {
        return mExistingDatasourceName;
    }

    public void setExistingDatasourceName(String pExistingDatasourceName) {
        this.mExistingDatasourceName = pExistingDatasourceName;
    }
}
