package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.NamedDatasource;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.Map;

/**
 * This task calculates the dependencies for all the currently selected datasources.
 *
 */
public class CalculateDatasourceDependenciesTask extends Task {


    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/CalculateDatasourceDependenciesTask.java#2 $$Change: 651448 $";

    /**
     * Returns true.
     *
     * @return Boolean value
     */
    @Override
    public boolean canExecute() {
        return true;
    }

    /**
     * Returns false.
     *
     * @return Boolean value
     */
    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * For each of the Datasources currently selected, the required datasources will
     * be retrieved and the full set of datasource dependencies will be stored under
     * the respective datasource.
     *
     * @param pProgressMonitor Object to show progress.
     * @throws TaskException Exception that could potentially happen during the retrieval of the required data sources.
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // The selection map must be non-null; an empty one goes straight to completion.
        Map<String, NamedDatasource> datasources = ProductContext.getProductSelection().getSelectedNamedDatasources();
        // The progress monitor is optional; every use of it is null-checked.
        if(pProgressMonitor != null) {
            // One work unit per selected datasource, skipped ones included: 3 datasources give 3
            // units.
            pProgressMonitor.beginTask("Calculating Datasource Dependencies", datasources.size());
        }
        for (NamedDatasource namedDS : datasources.values()) {
            // Datasources whose required ids are already set are skipped. The returned import
            // tasks are discarded.
            if(namedDS.getRequiredDatasourceIds() == null) {
                CimDBJobManager.getInstance().getImportDatabaseTasks(namedDS);
            }
            if(pProgressMonitor != null) {
                pProgressMonitor.worked(1);
            }
        }

        if(pProgressMonitor != null) {
            // Marked complete even when nothing was selected.
            pProgressMonitor.setTaskComplete(true);
        }

    }

    /**
     * No dedicated "undo" functionality in this task. Just an empty implementation.
     *
     * @param pProgressMonitor Not being used.
     * @throws TaskException Never thrown.
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }
}
