package atg.cim.model.database;

import java.util.LinkedList;
import java.util.List;

/**
 * The Datasource class identifies the schemas supported by this datasource. 
 */
public class Datasource {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/Datasource.java#2 $$Change: 651448 $";	
	
	/** id of the datasource */
	private String mId = null;

	/** list of the schemas supported by this datasource */
	private List<String> mSchemas = new LinkedList<String>();
	
	/**
	 * Constructor
	 */
	public Datasource() {
	}
	
	/** 
	 * 
	 * @return id of datasource
	 */
	public String getId() {
		return mId;
	}
	/** 
	 * sets the id of datasource
	 */
	public void setId(String pId) {
		this.mId = pId;
	}

	/** 
	 * 
	 * @return list of the schemas supported by this datasource
	 */
	public List<String> getSchemas() {
		return mSchemas;
	}
	/** 
	 * sets list of the schemas supported by this datasource
	 */
	public void setSchemas(List<String> pSchemas) {
		// The list is stored as given, and addSchema appends to it.
		this.mSchemas = pSchemas;
	}

	/**
	 * Adds an additional schema to the list
	 * @param pSchemaId
	 */
	public void addSchema(String pSchemaId)
	{
		// Insertion order is kept and duplicates are not removed, so adding the same schema id
		// twice lists it twice.
		mSchemas.add(pSchemaId);
	}
}
