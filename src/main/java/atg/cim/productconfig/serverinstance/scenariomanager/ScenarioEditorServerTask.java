package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Records one hostname:port for a scenario id. An editor server replaces the single
 * scenario_editor_<id> entry, while any other server is appended to the global_servers_<id> list.
 */
public class ScenarioEditorServerTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioEditorServerTask.java#2 $$Change: 651448 $";

	private static final long serialVersionUID = -3731612538810858095L;
	
	Properties mScenarioEditorServer;
	List<Properties> mGlobalServersList;


	/**
	 * Scenario Id.
	 */
	private String mScenarioId;

	/**
	 * Server HostName.
	 */
	private String mHostname;
	
	/**
	 * Server Port.
	 */
	private String mPort;

	/**
	 * Gets the scenario editor server.
	 */
	@SuppressWarnings("unchecked")
	public Properties getScenarioEditorServer() {
		try {			
			// If the key is absent, a fresh Properties is used. If the read fails, the value
			// cached by an earlier call is kept.
			mScenarioEditorServer = (Properties)SessionContext.getLookupObjectPersistence().get("scenario_editor_" + mScenarioId);
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		if (mScenarioEditorServer == null) {
			mScenarioEditorServer = new Properties();
		}

		return mScenarioEditorServer;
	}

	/**
	 * Gets the global scenario servers list for this scenario id.
	 */
	@SuppressWarnings("unchecked")
	public List<Properties> getGlobalServersList() {
		try {
			// Copies into a new ArrayList so that execute can cast the result to ArrayList and add
			// to it. An element that is not a Properties throws ClassCastException. If the key is
			// absent or the read fails, an earlier cached list is returned.
			List<?> tempGlobalServersList = (List<?>)SessionContext.getLookupObjectPersistence().get("global_servers_"+mScenarioId);
			
			if (tempGlobalServersList != null) {
				mGlobalServersList = new ArrayList<Properties>(tempGlobalServersList.size());
				
				for (Object tempObject : tempGlobalServersList) {
					mGlobalServersList.add((Properties)tempObject);
				}
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		if (mGlobalServersList == null) {
			mGlobalServersList = new ArrayList<Properties>();
		}
		
		return mGlobalServersList;
	}

	/**
	 * Get the scenarioId property
	 * <p/>
	 * This is a required property.
	 */
	public String getScenarioId() {
		return mScenarioId;
	}

	/**
	 * Set the scenarioId property.
	 */
	public void setScenarioId(String pScenarioId) {
		mScenarioId = pScenarioId;
	}
	
	
	/**
	 * Get the hostname of the server instance.
	 */
	public String getHostname() {
		return mHostname;
	}

	/**
	 * Set the hostname of the server instance.
	 */
	public void setHostname(String pHostname) {
		mHostname = pHostname;
	}

	/**
	 * Get the port of the server instance.
	 */
	public String getPort() {
		return mPort;
	}

	/**
	 * Set the port of the server instance.
	 */
	public void setPort(String pPort) {
		mPort = pPort;
	}

	
	private boolean mScenarioEditor = false;
	
	/**
	 * Check whether this server is the scenario editor server.
	 */
	public boolean isScenarioEditor() {
		return mScenarioEditor;
	}

	/**
	 * Set this flag if this server is the scenario editor server.
	 */
	public void setScenarioEditor(boolean pScenarioEditor) {
		mScenarioEditor = pScenarioEditor;
	}


	/**
	 * This task is valid if the server instance's hostname, port and the scenarioId are set.
	 * 
	 * @return true if valid.
	 */
	public boolean canExecute() {
		if (Util.isNullOrBlank(mHostname)) {
			mMessage = "HostName property can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mPort)) {
			mMessage = "Port property can not be null";
			return false;
		}
		if (Util.isNullOrBlank(mScenarioId)) {
			mMessage = "serverInstanceType property can not be null";
			return false;
		}
		return true;
	}

	public boolean canUndo() {
			return false;
	}


	/**
	 * Add to the scenario servers list of this server instance one of the following ...
	 * 
	 * 1) if this server is a scenario editor server, then set the scenario_editor_<scenarioId> persistent object.
	 * 2) if this server is not a scenario editor, then add appropriate entry to the list global_servers_<scenarioId> persistent object.
	 */
	@SuppressWarnings("unchecked")
	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		if (isScenarioEditor()) {
			mScenarioEditorServer = getScenarioEditorServer();
			// Updates the stored Properties in place, so only hostname and port are overwritten
			// and any other keys survive.
			mScenarioEditorServer.put("hostname", mHostname);
			mScenarioEditorServer.put("port", mPort);
			
			SessionContext.getLookupObjectPersistence().put("scenario_editor_"+mScenarioId, mScenarioEditorServer);
			mMessage = "Set " + mHostname + ":" + mPort + " as the scenario editor server.";
		} else {
			ArrayList<Properties> currentGlobalScenarioServers = (ArrayList<Properties>)getGlobalServersList();
			
			if (currentGlobalScenarioServers == null){
				currentGlobalScenarioServers = new ArrayList<Properties>(1);
			}
			
			// Uses the same hostname and port keys that ScenarioManagerProvider and
			// ScenarioServerXMLWriterTask read.
			Properties globalScenarioServer = new Properties();		
			globalScenarioServer.put("hostname", mHostname);
			globalScenarioServer.put("port", mPort);
			
			// No duplicate check is made: adding the same host and port twice stores two entries,
			// and the XML writer lists both.
			currentGlobalScenarioServers.add(globalScenarioServer);
			
			SessionContext.getLookupObjectPersistence().put("global_servers_"+mScenarioId, currentGlobalScenarioServers);
			mMessage = "Added " + mHostname + ":" + mPort + " as a global scenario server.";
		}
		getLogger().logDebug("Scenario Id " + mScenarioId + " now has " +  mHostname, this);
	}

	public void undo(IProgressMonitor progressMonitor) throws TaskException {
	}
}
