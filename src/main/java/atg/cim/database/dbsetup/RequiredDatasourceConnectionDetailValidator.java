package atg.cim.database.dbsetup;

import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.worker.ValidatorException;

/**
 * RequiredDatasourceConnectionDetailValidator to be added to datasource schema
 * creation and import steps that require the datasource connection details to
 * have been completed.
 */
public class RequiredDatasourceConnectionDetailValidator extends RequiredDatasourceSchemaValidator {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/dbsetup/RequiredDatasourceConnectionDetailValidator.java#2 $$Change: 651448 $";

    /**
     * Checks whether the datasource connection details have valid values.
     * @see atg.cim.worker.Validator#validate()
     */
    @Override
    public boolean validate() throws ValidatorException {
        // Checks only the connection values, not the schema status the parent checks; canValidate
        // is inherited, so a blank datasource id still blocks validation.
        return DatasourcePropertiesValidator.validValues(getDatasource());
    }
}
