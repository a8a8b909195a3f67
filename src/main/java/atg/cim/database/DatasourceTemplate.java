/*
 * Base for templates that act on a single datasource. generate reads the "datasource" property
 * into mCIMDS and throws the unchecked CimRuntimeException when it is absent, so subclasses that
 * call it first can rely on getCIMDS.
 */
package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.model.CIMDatasource;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public abstract class DatasourceTemplate extends Template {
	
	public static String  CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DatasourceTemplate.java#2 $$Change: 651448 $";
	
	CIMDatasource mCIMDS = null;
	
	public void generate() throws TemplateException {
		  mCIMDS = (CIMDatasource) getProperty("datasource");
		  if(mCIMDS == null)
		    throw new CimRuntimeException("No Datasource selected.");
	}

	public CIMDatasource getCIMDS() {
		return mCIMDS;
	}

	public void setCIMDS(CIMDatasource pCIMDS) {
		this.mCIMDS = pCIMDS;
	}
	
	

}
