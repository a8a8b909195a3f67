package atg.cim.database.dbsetup;

import java.util.Properties;

/**
 * This class is a container for a datasource property file to delta file
 * mapping.
 */
public class DatasourcePropertyFileMapper {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/dbsetup/DatasourcePropertyFileMapper.java#2 $$Change: 651448 $";
    /**
     * Holds a mapping of delta files to tables.
     */
    Properties mDatasourcePropertyMap;

    /**
     * Initializes a new instance of this class.
     */
    public DatasourcePropertyFileMapper() {
        super();
        // Starts with an empty map, so the getter returns null only after the setter is given
        // null.
        mDatasourcePropertyMap = new Properties();
    }

    /**
     * Gets Datasource Property Map
     * @return a Properties object that contains a mapping of delta files to
     * tables
     */
    public Properties getDatasourcePropertyMap() {
        return mDatasourcePropertyMap;
    }

    /**
     * Sets Datasource Property Map
     * @param pDatasourcePropertyMap a mapping of delta files to tables
     */
    public void setDatasourcePropertyMap(Properties pDatasourcePropertyMap) {
        // Stores the given map by reference; later changes through either reference are shared.
        this.mDatasourcePropertyMap = pDatasourcePropertyMap;
    }
}
