package atg.cim.model;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesTask;
import atg.cim.util.Util;
import atg.cim.worker.datasource.DatasourceFactory;
import atg.cim.worker.datasource.DatasourceValue;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

/**
 * Abstract parent of all datasource types.
 */
public abstract class CIMDatasource implements Serializable {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/CIMDatasource.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	String mId;
	String mParentId;
	String mModuleListServerInstanceTypeId;
	Title mTitle;
	Detail mDetail;
	private String mDefaultJndi;
	/**
	 * These three fields are transient, so they are null after deserialization. The value is
	 * reloaded from persistence, the DataSource is rebuilt, and the required-id set is recreated
	 * by the next add or hasRequiredDatasources call.
	 */
	private transient DatasourceValue mDatasourceValue = null;
	private transient DataSource mDataSource = null;
	private transient Set<String> mRequiredDatasourceIds = null;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getModuleListServerInstanceTypeId() {
		return mModuleListServerInstanceTypeId;
	}

	public void setModuleListServerInstanceTypeId(String moduleListServerInstanceTypeId) {
		mModuleListServerInstanceTypeId = moduleListServerInstanceTypeId;
	}

	public Title getTitle() {
		return mTitle;
	}

	public void setTitle(Title pTitle) {
		this.mTitle = pTitle;
	}

	public Detail getDetail() {
		return mDetail;
	}

	public void setDetail(Detail pDetail) {
		this.mDetail = pDetail;
	}

	/**
	 * Used to cache the datasource properties
	 * @param pDatasourceValue
	 */
	public void setDatasourceValue(DatasourceValue pDatasourceValue) {
		mDatasourceValue = pDatasourceValue;
		mDataSource = null; // Make sure there isn't an old DataSource lying around if this is changed
	}

	/**
	 * Used to get the datasource properties.
	 * <p>
	 * The value is reloaded from the persisted value when this datasource
	 * has a parent or when nothing has been cached yet.
	 * 
	 * @return the DatasourceValue
	 */
	public DatasourceValue getDatasourceValue() {
		
		// When a parent id is set, the value is reloaded from persistence on every call,
		// overwriting anything given to setDatasourceValue. The lookup key is this datasource's
		// own id.
		if (!Util.isNullOrBlank(getParentId()) || (mDatasourceValue == null)) {
			// get the datasource properties value from the persisted value
			DatasourcePropertiesTask dsPropTask = new DatasourcePropertiesTask();
			dsPropTask.setKey(mId);
			mDatasourceValue = dsPropTask.getDatasourceValue();
		} 

		return mDatasourceValue;
	}

	/**
	 * Used to get the DataSource
	 * <p>
	 * This datasource points to the parent if this has been provided.
	 * Otherwise a basic datasource is created and cached.  To replace
	 * this result either call setDataSource or setParentId.
	 * 
	 * @return the DataSource
	 */
	public DataSource getDataSource() {
		// Each call follows parents recursively, so parent ids must not form a cycle. A missing
		// parent returns null and leaves the cached DataSource unchanged.
		if (!Util.isNullOrBlank(getParentId())) {
			CIMDatasource parentDS = ProductContext.getProductSelection().getNamedDatasource(getParentId());
			if(parentDS == null) return null;
			mDataSource = parentDS.getDataSource();
		} else if (mDataSource == null && getDatasourceValue() != null) {
			mDataSource = DatasourceFactory.getInstance().getBasicDataSource(getDatasourceValue());
		}
		return mDataSource;
	}

	/**
	 * Used to cache the DataSource
	 * <p>
	 * This will overwrite any existing cached DataSource
	 */
	public void setDataSource(DataSource pDataSource) {
		mDataSource = pDataSource;
	}

	/**
	 * Used to get the default jndi
	 * 
	 * @return String
	 */
	public String getDefaultJndi() {
		return mDefaultJndi;
	}
	
	/**
	 * Used to set the default jndi
	 * 
	 * @param pDefaultJndi
	 */
	public void setDefaultJndi(String pDefaultJndi) {
		mDefaultJndi = pDefaultJndi;
	}

	/**
	 * Used to get the parent ID
	 * <p>
	 * If a parent ID has been specified then this indicates that
	 * this datasource is actually simply a pointer to that
	 * parent datasource.
	 * 
	 * @return String
	 */
	public String getParentId() {
		return mParentId;
	}
	
	/**
	 * Used to set the parent ID.  Set to null to remove
	 * the reference to the parent.
	 * 
	 * @param parentId String
	 */
	public void setParentId(String parentId) {
		mParentId = parentId;
	}
	
	/**
	 * Gets the set of required datasource ids.
	 */
	public Set<String> getRequiredDatasourceIds() {
		return mRequiredDatasourceIds;
	}
	
	/**
	 * Sets the list of required datasource ids.
	 */
	public void setRequiredDatasourceIds(Set<String> pRequiredDatasourceIds) {
		mRequiredDatasourceIds = pRequiredDatasourceIds;
	}
	
	/**
	 * Adds the datasource id string to the required datasources set. 
	 * Before being added, the datasource is checked and if it is found to be a linked datasource,
	 * the parent ID is retrieved and added instead.  
	 */
	public boolean addRequiredDatasourceId(String pDatasourceId){
		// The set is created lazily, so getRequiredDatasourceIds returns null until an add or
		// hasRequiredDatasources call.
		if(mRequiredDatasourceIds == null){
			mRequiredDatasourceIds = new HashSet<String>();
		}
		
		CIMDatasource datasource = ProductContext.getProductSelection().getNamedDatasource(pDatasourceId);
		if (datasource == null) {
			//Datasource not found!
			SessionContext.getLogger().logDebug("Error adding required datasources. Could not find datasource " + pDatasourceId, this);
			return false;
		}
		
		// Walks up to the root datasource so that only root ids are recorded. The parent chain
		// must end.
		while (!Util.isNullOrBlank(datasource.getParentId())) {
			String parentId = datasource.getParentId();
			datasource = ProductContext.getProductSelection().getNamedDatasource(parentId);
			if (datasource == null) {
				SessionContext.getLogger().logDebug("Error adding required datasources. Could not find datasource " + parentId, this);
				return false;
			}
		}
		
		// Returns false when the root id was already present.
		return mRequiredDatasourceIds.add(datasource.getId());
	}
	
	/**
	 * Adds the following datasource ids to the required datasources set.
	 */
	public void addAllRequiredDatasourceIds(Collection<String> pDatasourceIds){
		if(mRequiredDatasourceIds == null){
			mRequiredDatasourceIds = new HashSet<String>();
		}
		
		// pDatasourceIds must not be null. Unknown ids are logged and skipped.
		for (String dsId : pDatasourceIds) {
			addRequiredDatasourceId(dsId);
		}
	}
	
	/**
	 * This method returns true if any datasource ids have been required.
	 *
	 * @return boolean true if there are required datasources
	 */
	public boolean hasRequiredDatasources() {
		// As a side effect, an empty set is created when none exists yet.
		if(mRequiredDatasourceIds == null){
			mRequiredDatasourceIds = new HashSet<String>();
		}
		return (mRequiredDatasourceIds.size() > 0);
	}
}
