package atg.cim.model.database;

import atg.cim.util.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The DataImports class defines in what order data imports will be performed for the schema, 
 * what XML file will be used when importing the data, and whom to attribute the auditing to.
 */

public class DataImport {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/DataImport.java#2 $$Change: 651448 $";	
	
	/** the path in the repository of the import data */	
	private String mRepositoryPath = null;	

	/** relative path of the import XML file under the dynamo root */	
	private String mImportPath = null;	

	/** user to attribute the auditing to */
	private String mUser = "";	

	/** workspace to attribute the auditing to */
	private String mWorkspace = "";	
	
	/** the comment to attribute the auditing to */
	private String mComment = "";	
	
	/** the comma separated list of modules to start up for the import. */
	private String mStartUpModule = null;
	
	/** the comma separated list of required datasources */
	private String mRequiredDatasources = null;
		
	/** the addon ids that must exist for this data import */
	private Set<String> mRequiredAddonIds = null;
		
	/** the addon ids that must not exist for this data import */
	private Set<String> mIncompatibleAddonIds = null;

	/**
	 * Constructor
	 */
	public DataImport () {
		
	}
	
	/**
	 * 
	 * @return the path in the repository of the import data
	 */
	public String getRepositoryPath() {
		return mRepositoryPath;
	}

	/** 
	 * @sets the path in the repository of the import data 
	 */
	public void setRepositoryPath(String pRepositoryPath) {
		mRepositoryPath = pRepositoryPath;
	}

	/**
	 * 
	 * @return the relative path of the import XML file under the dynamo root 
	 */
	public String getImportPath() {
		return mImportPath;
	}

	/** 
	 * @sets the relative path of the import XML file under the dynamo root 
	 */
	public void setImportPath(String pImportPath) {
		mImportPath = pImportPath;
	}

	/**
	 * 
	 * @return the user to attribute the auditing to
	 */	
	public String getUser() {
		return mUser;
	}
	/** 
	 * @sets the user to attribute the auditing to
	 */		
	public void setUser(String pUser) {
		mUser = pUser;
	}
	/**
	 * 
	 * @return the workspace to attribute the auditing to
	 */
	public String getWorkspace() {
		return mWorkspace;
	}
	/** 
	 * @sets the workspace to attribute the auditing to
	 */
	public void setWorkspace(String pWorkspace) {
		mWorkspace = pWorkspace;
	}
	/**
	 * 
	 * @return the comment to attribute the auditing to
	 */
	public String getComment() {
		return mComment;
	}
	/** 
	 * @sets the comment to attribute the auditing to
	 */
	public void setComment(String pComment) {
		mComment = pComment;
	}
	/**
	 * 
	 * @return the comma separated list of modules to start up for the import.
	 */
	public String getStartUpModule() {
		return mStartUpModule;
	}
	/**
	 * sets the comma separated list of modules to start up for the import.
	 */
	public void setStartUpModule(String pStartUpModule) {
		mStartUpModule = pStartUpModule;
	}
	
	/**
	 * 
	 * @return an array of the modules to start up for the import
	 */
	public String[] getStartUpModules() {
		// No trimming is done: "A, B" yields "A" and " B". By String.split rules, "A,B," yields
		// two entries, and an empty string yields one empty entry.
		if(mStartUpModule != null) {
			return mStartUpModule.split(",");
		}
		// A null module list gives null rather than an empty array, so callers must check for
		// null.
		return null;
	}
		

	/**
	 * Set the addon ids that must exist for this data import.
	 * @param pRequiredAddonIds
	 */
	public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
		// The caller's set is stored as given, so a later addRequiredAddonId adds to that same
		// set.
		mRequiredAddonIds = pRequiredAddonIds;
	}
	
	/**
	 * Add an addon id which must exist for this data import.
	 * @param pRequiredAddonId
	 * @return
	 */
	public boolean addRequiredAddonId(String pRequiredAddonId) {
		// The set is created on first add. The result follows Set.add, so it is false when the id
		// is already present.
		if(mRequiredAddonIds == null) {
			mRequiredAddonIds = new HashSet<String>();
		}
		  return mRequiredAddonIds.add(pRequiredAddonId);
	}

	/**
	 * @return the addon ids that must exist for this data import
	 */
	public Set<String> getRequiredAddonIds() {
		return mRequiredAddonIds;
	}

	/**
	 * @return the incompatibleAddonIds
	 */
	public Set<String> getIncompatibleAddonIds() {
		return mIncompatibleAddonIds;
	}

	/**
	 * @param pIncompatibleAddonIds the incompatibleAddonIds to set
	 */
	public void setIncompatibledAddonIds(Set<String> pIncompatibleAddonIds) {
		// The caller's set is stored as given, so a later addIncompatibleAddonId adds to that same
		// set.
		mIncompatibleAddonIds = pIncompatibleAddonIds;
	}

	/**
	 * Add an addon id which must not exist for this data import.
	 * @param pIncompatibleAddonId
	 * @return
	 */
	public boolean addIncompatibleAddonId(String pIncompatibleAddonId) {
		// The set is created on first add. The result is false when the id is already present.
		if(mIncompatibleAddonIds == null) {
			mIncompatibleAddonIds = new HashSet<String>();
		}
		  return mIncompatibleAddonIds.add(pIncompatibleAddonId);
	}

	/**
	 * Compare two data-import objects for equality, including all optional attributes.
	 */
	
	public boolean equals(Object pObj) {
		// Objects of different classes, subclasses included, are never equal. Sets are compared by
		// content, so the order of addon ids does not matter.
		if (this == pObj)
			return true;
		if (pObj == null)
			return false;
		if (!getClass().equals(pObj.getClass()))
			return false;
		DataImport other = (DataImport) pObj;
		if (getComment() == null) {
			if (other.getComment() != null)
				return false;
		} else if (!getComment().equals(other.getComment()))
			return false;
		if (getImportPath() == null ? other.getImportPath() != null : !getImportPath().equals(other.getImportPath()))
			return false;
		if (getRepositoryPath() == null ? other.getRepositoryPath() != null : !getRepositoryPath().equals(other.getRepositoryPath()))
			return false;
		if (getStartUpModule() == null) {
			if (other.getStartUpModule() != null)
				return false;
		} else if (!getStartUpModule().equals(other.getStartUpModule()))
			return false;
		if (getUser() == null) {
			if (other.getUser() != null)
				return false;
		} else if (!getUser().equals(other.getUser()))
			return false;
		if (getWorkspace() == null) {
			if (other.getWorkspace() != null)
				return false;
		} else if (!getWorkspace().equals(other.getWorkspace()))
			return false;
		if (getRequiredDatasources() == null) {
			if (other.getRequiredDatasources() != null)
				return false;
		} else if (!getRequiredDatasources().equals(other.getRequiredDatasources()))
			return false;
		if (getRequiredAddonIds() == null) {
			if (other.getRequiredAddonIds() != null)
				return false;
		} else if (!getRequiredAddonIds().equals(other.getRequiredAddonIds()))
			return false;
		if (getIncompatibleAddonIds() == null) {
			if (other.getIncompatibleAddonIds() != null)
				return false;
		} else if (!getIncompatibleAddonIds().equals(other.getIncompatibleAddonIds()))
			return false;
		return true;
	}

	/**
	 * Hash code consistent with equals.
	 */
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getComment(), getImportPath(), getRepositoryPath(),
				getStartUpModule(), getUser(), getWorkspace(), getRequiredDatasources(),
				getRequiredAddonIds(), getIncompatibleAddonIds() });
	}

	/**
	 * 
	 * @return comma separated list of required datasource entries (used by the repository loader)
	 */
	public String getRequiredDatasources() {
		return mRequiredDatasources;
	}

	/**
	 * sets the comma separated list of required datasources (used by the repository loader)
	 * @param pRequiredDatasources
	 */
	public void setRequiredDatasources(String pRequiredDatasources) {
		mRequiredDatasources = pRequiredDatasources;
	}
	
	/**
	 * Returns null, not an empty list, when the value is null or blank as judged by
	 * Util.isNullOrBlank.
	 */
	public List<String> getRequiredDatasourcesList() {
		if(Util.isNullOrBlank(mRequiredDatasources)) {
			return null;
		}
		// Arrays.asList gives a fixed-size list, so add or remove on the result throws
		// UnsupportedOperationException. Entries are not trimmed.
		return Arrays.asList(mRequiredDatasources.split(","));
	}	
	
	/**
	 * 
	 * @return
	 * String representation of instance
	 */
	public String toString() {
		// Blank fields are left out and each part ends with a space. For example, repository "/r"
		// and path "p" give "Data Import: Repository:/r Path:p ".
		StringBuffer buf = new StringBuffer();
		buf.append("Data Import: ");
		
		if(!Util.isNullOrBlank(mRepositoryPath)) {
			buf.append("Repository:");
			buf.append(mRepositoryPath);
			buf.append(" ");
		}
		
		if(!Util.isNullOrBlank(mImportPath)) {
			buf.append("Path:");
			buf.append(mImportPath);
			buf.append(" ");
		}
		
		if(!Util.isNullOrBlank(mStartUpModule)) {
			buf.append("Module:");
			buf.append(mStartUpModule);
			buf.append(" ");
		}
		
		return buf.toString();
	}
}
