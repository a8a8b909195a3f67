package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Clears only the global server list for one scenario id; any scenario editor server stored under
 * the scenario_editor_ key is left as is. The task cannot be undone.
 */
public class ClearGlobalServersTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ClearGlobalServersTask.java#2 $$Change: 651448 $";

	private static final long serialVersionUID = -3731612538810858095L;

	private String mScenarioId;

	/**
	 * Get the scenarioId property.
	 * 
	 * this is a required property.
	 */
	public String getScenarioId() {
		return mScenarioId;
	}

	/**
	 * Set the scenarioId property
	 * 
	 * this is a required property.
	 */
	public void setScenarioId(String pScenarioId) {
		mScenarioId = pScenarioId;
	}


	/**
	 * This task is valid if the scenarioId is set.
	 * 
	 * @return true if valid.
	 */
	public boolean canExecute() {
		if (Util.isNullOrBlank(mScenarioId)) {
			mMessage = "scenarioId property can not be null";
			return false;
		}

		return true;
	}

	public boolean canUndo() {
			return false;
	}


	/**
	 * Replace the global scenario servers list of this scenario id with an empty list.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		// An empty list is stored rather than the key being removed. Readers of this key treat
		// empty and absent alike, so the XML writer then emits no global-server element.
		SessionContext.getLookupObjectPersistence().put("global_servers_"+mScenarioId, new ArrayList<Properties>(1));
		mMessage = "Cleared the " + mScenarioId + " global scenario server list.";
		getLogger().logDebug("ServerInstance " + mScenarioId+ " global servers cleared.", this);
	}

	public void undo(IProgressMonitor progressMonitor) throws TaskException {
	}
}
