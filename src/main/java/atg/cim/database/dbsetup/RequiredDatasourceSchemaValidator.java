package atg.cim.database.dbsetup;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * RequiredDatasourceSchemaValidator to be added to datasource
 * creation and import steps that require the datasource schema to have been
 * created.
 */
public class RequiredDatasourceSchemaValidator extends Validator {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceSchemaValidator.java#2 $$Change: 651448 $";
    /**
     * Null until set; canValidate returns false while it is null or blank.
     */
    String mDatasourceId = null;

    /**
     * Gets the ID of the datasource whose creation needs to be checked by this
     * validator
     * @return the ID of the datasource whose schema needs to be checked
     */
    public String getDatasourceId() {
        return mDatasourceId;
    }

    /**
     * Sets the name of the datasource whose creation needs to be checked by the
     * validator
     * @param pDatasourceId the ID of the required datasource
     */
    public void setDatasourceId(String pDatasourceId) {
        this.mDatasourceId = pDatasourceId;
    }

    /**
     * Returns whether it is possible for the validator to validate The
     * validator cannot validate if the name of the datasource is empty
     */
    public boolean canValidate() {
        // Keeps validate from running without an id, since validate looks the datasource up by
        // this id.
        if (Util.isNullOrBlank(mDatasourceId)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the datasource schema has been created.
     */
    public boolean validate() throws ValidatorException {
        // Status key is datasource id plus suffix, e.g. ds1-DatasourceCreateSchemaTemplateStep;
        // subclasses check other suffixes the same way.
        if (!StatusMonitorStore.getInstance().isDone(
                                                     getDatasource().getId() + "-"
                                                             + "DatasourceCreateSchemaTemplateStep")) {
            // A missing schema is logged at info level and reported as false, not thrown.
            SessionContext.getLogger().logInfo(
                                               "The schema has not be created for the "
                                                       + getDatasource().getTitle().getValue() + " datasource.",
                                               this);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Get selected datasource for this validator
     * @return selected datasource for this installation
     */
    protected NamedDatasource getDatasource() {
        // Looks up mDatasourceId among the selected named datasources; the cast assumes that map
        // holds NamedDatasource values.
        return (NamedDatasource) ProductContext.getProductSelection().getSelectedNamedDatasources()
                .get(mDatasourceId);
    }
}
