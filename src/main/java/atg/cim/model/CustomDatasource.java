package atg.cim.model;

/**
 * A CustomDatasource represents a non-JNDI-based datasource.
 * 
 *  
 *
 */
public class CustomDatasource extends CIMDatasource {
	/**
	 * Adds nothing to CIMDatasource; only the subtype sets a custom datasource apart.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/CustomDatasource.java#2 $$Change: 651448 $";
}
