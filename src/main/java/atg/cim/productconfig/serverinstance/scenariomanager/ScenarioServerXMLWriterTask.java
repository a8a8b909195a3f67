package atg.cim.productconfig.serverinstance.scenariomanager;

import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.persistence.PersistenceException;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.FilePersisterTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This task writes out the scenario manager configuration XML file.
 * 
 * @sb.bean
 */
public class ScenarioServerXMLWriterTask extends FilePersisterTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/scenariomanager/ScenarioServerXMLWriterTask.java#2 $$Change: 651448 $";

	private static final long serialVersionUID = 1383650854603501318L;

	/**
	  * A property which indicates either scenario editor or the global scenario server.
	  */
	 private String mScenarioId = null;
	 
	public String getScenarioId() {
		return mScenarioId;
	}
	
	public void setScenarioId(String pScenarioId) {
		mScenarioId = pScenarioId;
	}
	
	public ScenarioServerXMLWriterTask() {
	}

	/**
	 * This task is always valid; the file persister checks are made in execute.
	 */
	@Override
	public boolean canExecute() {
		return true;
	}

	/**
	 * Build the scenario manager configuration and write it to the file.
	 */
	@Override
	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		// Build the contents of the file ...
		StringBuffer buff = new StringBuffer();
		// The order is fixed: writeHeader opens the root element and writeGlobalServers closes it,
		// so the latter must be the last writer.
		writeHeader(buff);
		writeScenarioServer(buff);
		writeGlobalServers(buff);

		// Save the text to the file.
		setFileContents(buff.toString());

		// The file persister checks run only after the contents are built. On failure its message
		// is thrown and no file is written.
		if (! super.canExecute()) {
			throw new TaskException(mMessage, new NullPointerException());
		}

		// Write the file ...
		super.execute(progressMonitor);

		// The message is set only after the file has been written.
		mMessage = "Saving "+getFilePath();
	}

	/**
	 * Write out the XML header and the opening root element.
	 */
	private void writeHeader(StringBuffer pBuffer) {
		pBuffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
		pBuffer.append(Constants.LINE_SEPARATOR);

		pBuffer.append("<scenario-manager-configuration>");
		pBuffer.append(Constants.LINE_SEPARATOR);
	}


	/**
	 * Write out the name of the scenario server.
	 */
	private void writeScenarioServer(StringBuffer pBuffer) {
		// A null result, whether from a missing entry or a failed read, omits the
		// scenario-editor-server element entirely.
		String scenarioEditorServerAsString = getScenarioEditorServerAsString();
		
		if (scenarioEditorServerAsString != null)
		{
			pBuffer.append("<scenario-editor-server>");
			pBuffer.append(Constants.LINE_SEPARATOR);

			pBuffer.append("<server-name>");
			pBuffer.append(scenarioEditorServerAsString);
			pBuffer.append("</server-name>");
			pBuffer.append(Constants.LINE_SEPARATOR);
			
			pBuffer.append("</scenario-editor-server>");
			pBuffer.append(Constants.LINE_SEPARATOR);
		}
	}

	/**
	 * Write out the global servers and the closing root element.
	 */
	private void writeGlobalServers(StringBuffer pBuffer) {
		List<Properties> globalServersList = getGlobalServers();				
		
		// A missing or empty list writes no global-server element, but the root element is still
		// closed below.
		if ((globalServersList != null) && (globalServersList.size() >= 1)){
			pBuffer.append("<global-server>");
			pBuffer.append(Constants.LINE_SEPARATOR);

			for (Properties globalServer : globalServersList) {
				pBuffer.append("<server-name>");
				// A missing hostname or port is written as the text null, because concatenating a
				// null String gives "null". For example, hostname h2 with no port gives h2:null.
				pBuffer.append(globalServer.getProperty("hostname")+":"+globalServer.getProperty("port"));
				pBuffer.append("</server-name>");
				pBuffer.append(Constants.LINE_SEPARATOR);
			}

			pBuffer.append("</global-server>");
			pBuffer.append(Constants.LINE_SEPARATOR);
		}				
		pBuffer.append("</scenario-manager-configuration>");
	}

	@SuppressWarnings("unchecked")
	private List<Properties> getGlobalServers() {
		List<Properties> globalServersList = null;
		
		try {
			List<?> tempGlobalServersList = (List<?>)SessionContext.getLookupObjectPersistence().get("global_servers_"+mScenarioId);
			
			if (tempGlobalServersList != null) {
				globalServersList = new ArrayList<Properties>(tempGlobalServersList.size());
				
				for (Object tempObject : tempGlobalServersList) {
					globalServersList.add((Properties)tempObject);
				}
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} 	

		return globalServersList;
	}

	@SuppressWarnings("unchecked")
	private String getScenarioEditorServerAsString() {
		String scenarioEditorServerAsString = null;
		
		try {
			Properties scenarioEditorServer =(Properties)SessionContext.getLookupObjectPersistence().get("scenario_editor_"+mScenarioId);
			if (scenarioEditorServer != null) {
				// Gives hostname:port, such as h1:8080. A missing property appears as null in the
				// string.
				scenarioEditorServerAsString = scenarioEditorServer.getProperty("hostname")+":"+scenarioEditorServer.getProperty("port");			
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} 

		return scenarioEditorServerAsString;	
	}
}
