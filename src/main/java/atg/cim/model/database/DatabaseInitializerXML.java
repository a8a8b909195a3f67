package atg.cim.model.database;

import java.util.Hashtable;

/**
 * Parsed content of one module's dbinit.xml, with schemas and server types keyed by id.
 */
public class DatabaseInitializerXML {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/DatabaseInitializerXML.java#2 $$Change: 651448 $";	

	
	private String mModule=null;
	private Hashtable<String,Schema> mSchemas = new Hashtable<String,Schema>();
	private Hashtable<String,ServerInstanceType> mServers = new Hashtable<String,ServerInstanceType>();
	/**
	 * @return Returns the module.
	 */
	public String getModule() {
		return mModule;
	}
	/**
	 * @param pModule The module to set.
	 */
	public void setModule(String pModule) {
		this.mModule = pModule;
	}
	/**
	 * @return Returns the schemas.
	 */
	public Hashtable<String, Schema> getSchemas() {
		return mSchemas;
	}
	/**
	 * @param pSchemas The schemas to set.
	 */
	public void setSchemas(Hashtable<String, Schema> pSchemas) {
		this.mSchemas = pSchemas;
	}
	/**
	 * 
	 * @param pSchema
	 */
	public void addSchema(Schema pSchema) {
		// Keyed by schema id: a later schema with the same id replaces the earlier one. A null id
		// throws NullPointerException because Hashtable rejects null keys.
		mSchemas.put(pSchema.getId(),pSchema);
	}
	/**
	 * @return Returns the servers.
	 */
	public Hashtable<String, ServerInstanceType> getServers() {
		return mServers;
	}
	/**
	 * @param pServers The servers to set.
	 */
	public void setServers(Hashtable<String, ServerInstanceType> pServers) {
		this.mServers = pServers;
	}
	/**
	* 
	* @param pServer
	*/
	public void addServer(ServerInstanceType pServer) {
		// Same keying as addSchema. A duplicate server id replaces the earlier entry.
		mServers.put(pServer.getId(),pServer);
	}
	
	
	public String toString() {
		// A null module gives "dbinit.xml:null".
		return "dbinit.xml:"+getModule();
	}
	
	
}
