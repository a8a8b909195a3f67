/*
 * Records the chosen app server type and a Properties set for it, and writes the type to the
 * session debug log.
 */
package atg.cim.model;

import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;

import java.io.Serializable;
import java.util.Properties;

public class AppServerSelection implements Serializable {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AppServerSelection.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	/**
	 * Defaults to JBOSS until setType or setTypeString replaces it; setTypeString stores whatever
	 * AppServer.getByName returns.
	 */
	AppServer mType = AppServer.JBOSS;
	Properties mProps = new Properties();
	
	
	public void dumpToLog(){
		// Brackets the type line with two blank debug entries.
		SessionContext.getLogger().logDebug("", this); //$NON-NLS-1$
		SessionContext.getLogger().logDebug("Current App Server Selection: " + mType, this); //$NON-NLS-1$
		SessionContext.getLogger().logDebug("", this); //$NON-NLS-1$
	}


	public AppServer getType() {
		return mType;
	}

	public void setType(AppServer type) {
		mType = type;
	}
	public void setTypeString(String type){
		mType = AppServer.getByName(type);
	}
	public Properties getProps() {
		return mProps;
	}
	public void setProps(Properties props) {
		mProps = props;
	}	
}
