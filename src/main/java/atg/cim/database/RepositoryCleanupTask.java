package atg.cim.database;

import atg.cim.worker.databaseconfig.SQLExecutorTask;

/**
 * This is used for the database repository wizard step to run the SQL that cleans up
 * the schema of the underlying system module.
 */
public class RepositoryCleanupTask extends SQLExecutorTask {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/RepositoryCleanupTask.java#2 $$Change: 651448 $";

    /**
     * ID of the module to attach the step to.
     */
    private static final String sModuleName = "Publishing.base";

    /**
     * Path to the SQL file to use for cleaning up the schema.
     */
    private static final String sCleanupSQLResource = "install/install-cleanup-${database}.sql";

    /**
     * ID of the module to attach the step to.
     */
    private String mModuleName = sModuleName;

    /**
     * Path to the SQL file to use for cleaning up the schema.
     */
    private String mFilePath = sCleanupSQLResource;

    /**
     * @return The string value of the name Id
     */
    @Override
    public String getModuleName() {
        // Starts as sModuleName; the setter can replace it per instance, so the static constant
        // only seeds the value.
        return mModuleName;
    }

    /**
     * @param pModuleName The string value to set to the name Id
     */
    @Override
    public void setModuleName(String pModuleName) {
        mModuleName = pModuleName;
    }

    /**
     * @return filePath the filePath
     */
    @Override
    public String getFilePath() {
        // Starts as sCleanupSQLResource; this class keeps the ${database} placeholder in the path
        // as given and does not resolve it.
        return mFilePath;
    }

    /**
     * @param pString filePath to set
     */
    @Override
    public void setFilePath(String pString) {
        mFilePath = pString;
    }

}
