package atg.cim.model.database;

import java.util.Hashtable;

public class ServerInstanceType {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/ServerInstanceType.java#2 $$Change: 651448 $";	
	
	
	/*The ID of Server*/
	private String mId = null;
	/*Datasource type of the server*/
	private Hashtable<String,Datasource> mDatasources= new Hashtable<String,Datasource>();
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return mId;
	}
	/**
	 * @param pId The id to set.
	 */
	public void setId(String pId) {
		this.mId = pId;
	}
	/**
	 * @return Returns the datasource.
	 */
	public Hashtable<String, Datasource> getDatasources() {
		// This is the live table, so changes made through it affect this server type.
		return mDatasources;
	}
	/**
	 * @param pDatasources The datasources to set.
	 */
	public void setDatasources(Hashtable<String, Datasource> pDatasources) {
		this.mDatasources = pDatasources;
	}

	/** This will add a new Datasource and replace the existing one if the existing one has the same ID
	 * @param pDatasource
	 */
	public void addDatasource(Datasource pDatasource)
	{
		// A null id throws NullPointerException because Hashtable rejects null keys.
		mDatasources.put(pDatasource.getId() , pDatasource);
	}

}
