package atg.cim.database.dbsetup;

import atg.cim.SessionContext;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.ValidatorException;

/**
 * RequiredDatasourceImportValidator to be added to datasource
 * import steps that require the datasource import to have been completed.
 */
public class RequiredDatasourceImportValidator extends RequiredDatasourceSchemaValidator {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceImportValidator.java#2 $$Change: 651448 $";

    /**
     * Checks whether the datasource import has completed.
     * @see atg.cim.worker.Validator#validate()
     */
    @Override
    public boolean validate() throws ValidatorException {
        // Status is keyed by datasource id plus step suffix, e.g.
        // ds1-DatasourceImportDataTemplateStep; only the import is checked, not schema creation.
        if (!StatusMonitorStore.getInstance().isDone(
                                                     getDatasource().getId() + "-"
                                                             + "DatasourceImportDataTemplateStep")) {
            // A missing import is logged at info level and reported as false, not thrown.
            SessionContext.getLogger().logInfo(
                                               "The imports have not be executed for the "
                                                       + getDatasource().getTitle().getValue() + " datasource.",
                                               this);
            return false;
        } else {
            return true;
        }
    }
}
