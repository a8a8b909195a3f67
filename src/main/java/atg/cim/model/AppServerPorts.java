package atg.cim.model;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;

import java.util.Hashtable;

/**
 * Holds server-instance ports in the session lookup persistence, falling back to per-type
 * defaults.
 */
public class AppServerPorts {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AppServerPorts.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	public static final String HTTP = "httpPort"; //$NON-NLS-1$
	public static final String HTTPS = "httpsPort"; //$NON-NLS-1$
	public static final String SITE_HTTP = "siteHttpPort"; //$NON-NLS-1$
	public static final String DRP = "drpPort"; //$NON-NLS-1$
	public static final String RMI = "rmiPort"; //$NON-NLS-1$
	
	// singleton implementation
	private AppServerPorts(){}
	private static AppServerPorts mInstance = null;
	/**
	 * The single instance is created on the first call and reused after that.
	 */
	public static AppServerPorts getInstance(){
		if(mInstance == null){
			mInstance = new AppServerPorts();
		}
		return mInstance;
	}
	
	/**
	 * Default tables are cached by exact type name, so names differing only in case get separate
	 * tables with equal contents.
	 */
	Hashtable<String, Hashtable<String, String>> mPortTables = new Hashtable<String, Hashtable<String, String>>();

	/**
	 * Builds and caches the default ports for a type. DRP 8850 and RMI 8860 apply to every type,
	 * and the site HTTP port always equals the HTTP port. pAppServerType must not be null.
	 */
	private Hashtable<String, String> getPortTable(String pAppServerType){
		Hashtable<String, String> portTable = mPortTables.get(pAppServerType);
		if(portTable == null){
			portTable = new Hashtable<String, String>();
			portTable.put(DRP, "8850"); //$NON-NLS-1$
			portTable.put(RMI, "8860"); //$NON-NLS-1$
			// Matching here ignores case, while the cache key above does not.
			if(pAppServerType.equalsIgnoreCase(AppServer.WEBSPHERE.getName())){
				portTable.put(HTTP, "9081"); //$NON-NLS-1$
				portTable.put(HTTPS, "9444"); //$NON-NLS-1$
				portTable.put(SITE_HTTP, "9081"); //$NON-NLS-1$
			}else if(pAppServerType.equalsIgnoreCase(AppServer.WEBLOGIC_OFFLINE.getName()) ||
					pAppServerType.equalsIgnoreCase(AppServer.WEBLOGIC_ONLINE.getName())){
				portTable.put(HTTP, "7003"); //$NON-NLS-1$
				portTable.put(HTTPS, "7004"); //$NON-NLS-1$
				portTable.put(SITE_HTTP, "7003"); //$NON-NLS-1$
			}else{
				portTable.put(HTTP, "8080"); //$NON-NLS-1$
				portTable.put(HTTPS, "8443"); //$NON-NLS-1$
				portTable.put(SITE_HTTP, "8080"); //$NON-NLS-1$
			}
			mPortTables.put(pAppServerType, portTable);
		}
		return portTable;
	}
	
	/**
	 * Determines the http port value of the specified serverInstance.  If no port value
	 * has been stored yet, the default for the app server type is returned.
	 * <p>
	 * If the pAppServerType and/or pServerInstanceId are not provided this method will throw an IllegalArgumentException
	 * 
	 * @param pAppServerType the type of app server being used
	 * @param pServerInstanceId the id of the serverInstance of type pAppServerType
	 * @return String representing the http port
	 */
	public String getHttpPort(String pAppServerType, String pServerInstanceId){
		return getPort(pAppServerType, pServerInstanceId, HTTP);
	}

	/**
	 * Sets the http port value of the specified serverInstance.
	 * <p>
	 * If the pAppServerType and/or pServerInstanceId are not provided this method will throw an IllegalArgumentException
	 * 
	 * @param pPort the port to set for the serverInstance
	 * @param pAppServerType the type of app server being used
	 * @param pServerInstanceId the id of the serverInstance of type pAppServerType
	 */
	public void setHttpPort(String pPort, String pAppServerType, String pServerInstanceId){
		setPort(pPort, pAppServerType, pServerInstanceId, HTTP);
	}

	public String getHttpsPort(String pAppServerType, String pServerInstanceId){
		return getPort(pAppServerType, pServerInstanceId, HTTPS);
	}

	public void setHttpsPort(String pPort, String pAppServerType, String pServerInstanceId){
		setPort(pPort, pAppServerType, pServerInstanceId, HTTPS);
	}

	public String getDrpPort(String pAppServerType, String pServerInstanceId){
		return getPort(pAppServerType, pServerInstanceId, DRP);
	}

	public void setDrpPort(String pPort, String pAppServerType, String pServerInstanceId){
		setPort(pPort, pAppServerType, pServerInstanceId, DRP);
	}

	public String getRmiPort(String pAppServerType, String pServerInstanceId){
		return getPort(pAppServerType, pServerInstanceId, RMI);
	}

	public void setRmiPort(String pPort, String pAppServerType, String pServerInstanceId){
		setPort(pPort, pAppServerType, pServerInstanceId, RMI);
	}
	
	
	/**
	 * A stored value that is null or blank counts as unset and falls back to the default for the
	 * type. DRP and RMI defaults are the same for every type.
	 */
	private String getPort(String pAppServerType, String pServerInstanceId, String pPortKey){
		if (Util.isNullOrBlank(pAppServerType, pServerInstanceId)) {
			throw new IllegalArgumentException("both pAppServerType and pServerInstanceId must be valid"); //$NON-NLS-1$
		}
		
		// check the persistence mechanism
		String key = pAppServerType + "-" + pServerInstanceId + "." + pPortKey; //$NON-NLS-1$ //$NON-NLS-2$
		Object portObj = SessionContext.getLookupPersistence().get(key);
		if (portObj != null && !Util.isNullOrBlank(portObj.toString())) {
			return portObj.toString();
		}
		
		// use the default
		Hashtable<String, String> ports = getPortTable(pAppServerType);
		return ports.get(pPortKey);
	}
	
	private void setPort(String pPort, String pAppServerType, String pServerInstanceId, String pPortKey){
		if (Util.isNullOrBlank(pAppServerType, pServerInstanceId)) {
			throw new IllegalArgumentException("both pAppServerType and pServerInstanceId must be valid"); //$NON-NLS-1$
		}
		
		// same key layout as getPort so stored ports can be read back
		String key = pAppServerType + "-" + pServerInstanceId + "." + pPortKey; //$NON-NLS-1$ //$NON-NLS-2$
		SessionContext.getLookupPersistence().put(key, pPort);
	}

	/**
	 * The no-argument getters use the currently selected app server type and return only its
	 * defaults, never the stored per-instance values.
	 */
	public String getHttpPort(){
		return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(HTTP);
	}
	
	public String getHttpsPort(){
		return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(HTTPS);
	}
	
	public String getSiteHttpPort(){
		return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(SITE_HTTP);
	}
	
	public String getRmiPort(){
		return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(RMI);
	}
	
	public String getDrpPort(){
		return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(DRP);
	}
	
	public String getAppServerType(){
		return ProductContext.getAppServerSelection().getType().getName();
	}
	
	
}
