/*
 * Adds to MonitoredDataSource a settable absolute name that getAbsoluteName returns;
 * DatasourceFactory creates instances with new and leaves this default path in place.
 */
package atg.cim.worker.datasource;

import atg.service.jdbc.MonitoredDataSource;

public class CimMonitoredDataSource extends MonitoredDataSource {  
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/datasource/CimMonitoredDataSource.java#2 $$Change: 651448 $";

	private String mAbsoluteName = "/cim/database/CimMonitoredDataSource";	
	public String getAbsoluteName() {
		return mAbsoluteName;
	}

	public void setAbsoluteName(String pAbsoluteName) {
		mAbsoluteName = pAbsoluteName;
	}
}
