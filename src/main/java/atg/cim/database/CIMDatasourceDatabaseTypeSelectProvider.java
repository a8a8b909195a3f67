/*
 * Radio-select provider of database types that can preselect the type already stored for a
 * datasource key.
 */
package atg.cim.database;

import atg.cim.worker.datasource.DatasourceValue;

/**
 * Provides a radio select box of the supported database types.
 */
public class CIMDatasourceDatabaseTypeSelectProvider extends
		DatabaseTypeSelectProvider {
	private String mKey;
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/CIMDatasourceDatabaseTypeSelectProvider.java#2 $$Change: 651448 $";

	/**
	 * A non-null key is looked up through a DatasourcePropertiesTask. When a value exists, its
	 * database type becomes the selection. A null key or a missing value leaves the current type
	 * as it was.
	 */
	public void setKey(String pKey) {
		mKey = pKey;
		if (pKey != null) {
			DatasourcePropertiesTask dsPropTask = new DatasourcePropertiesTask();
			dsPropTask.setKey(pKey);
			DatasourceValue value = dsPropTask.getDatasourceValue();
			if (value != null) {
				this.setDatabaseType(value.getDatabaseType());
			}
		}
	}

	public String getKey() {
		return mKey;
	}
}
