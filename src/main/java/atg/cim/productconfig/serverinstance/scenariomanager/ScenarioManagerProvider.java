/*
 * Reads the scenario editor server and the global scenario server list stored under keys ending in
 * the server instance type, and turns them into strings for display. provide() must run first;
 * until then, the editor getters return "" and the display reports no global servers. The keys
 * match those that the scenario manager tasks write with their scenario id.
 */
package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ScenarioManagerProvider extends Provider {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioManagerProvider.java#2 $$Change: 651448 $";

	/**
	 * Set by provide(); it stays null when nothing is stored under the editor key, and then both
	 * editor getters return "".
	 */
	Properties mScenarioEditor = null;
	List<Properties> mGlobalServersList = null;
	
	String mServerInstanceType;

	/**
	 * Sets the type of the Server Instance for which to search for Scenario Server.
	 *
	 * @param pServerInstanceType The Server Instance Type of the Scenario Server.
	 * 
	 */
	public void setServerInstanceType(String pServerInstanceType) {
		mServerInstanceType = pServerInstanceType;
	}

	/**
	 * Returns the Server Instance Type associated with this Scenario Server.
	 * 
	 * @return The Server Instance Type.
	 */
	public String getServerInstanceType() {
		return mServerInstanceType;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.Provider#canProvide()
	 */
	public boolean canProvide() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public void provide() throws ProviderException {
		try {
			mScenarioEditor = (Properties)SessionContext.getLookupObjectPersistence().get("scenario_editor_"+getServerInstanceType());
	
			// Each element is copied into a new list and cast to Properties; if no list is stored,
			// the field keeps its earlier value.
			List<?> tempGlobalServersList = (List<?>)SessionContext.getLookupObjectPersistence().get("global_servers_"+mServerInstanceType);
			
			if (tempGlobalServersList != null) {
				mGlobalServersList = new ArrayList<Properties>(tempGlobalServersList.size());
				
				for (Object tempObject : tempGlobalServersList) {
					mGlobalServersList.add((Properties)tempObject);
				}
			}
		} 
		catch (PersistenceException e) {
			// A failed lookup is only printed, so the fields keep whatever an earlier provide()
			// call set.
			e.printStackTrace();
		}
	}
	
	public String getScenarioEditorPort() {
		if (!(mScenarioEditor == null)) {
			return mScenarioEditor.getProperty("port");
		}
		return "";
	}

	public String getScenarioEditorHostname() {
		if (!(mScenarioEditor == null)) {
			return mScenarioEditor.getProperty("hostname");
		}
		return "";
	}

	/**
	 * For a list with one entry whose hostname is h and port is 80, this returns two blank lines,
	 * then "Currently Configured:", then a line "h:80".
	 */
	public String getGlobalScenarioServersForDisplay() {		
		String globalScenarioServerString = "";
		if ((mGlobalServersList != null) && (mGlobalServersList.size() >= 1)){
			globalScenarioServerString = "\n\nCurrently Configured:";
			for (Properties globalScenarioServer : mGlobalServersList) {
				globalScenarioServerString += "\n" + globalScenarioServer.get("hostname") + ":" + globalScenarioServer.get("port");
			}
		} else {
			globalScenarioServerString = "\n\nThere are no Global Scenario Servers in the list.";						
		}
		return globalScenarioServerString;
	}
	

}
