/*
 * Holds one schema's entry from a module's dbinit.xml: its id, the SQL paths, data imports and
 * repository loaders declared for it, and an optional config directory. DatabaseInitializerLibary
 * sets that directory when one named after the id with the -config suffix sits beside the file.
 * The lists start empty and keep insertion order, so callers see entries in the order they were
 * added. Equality and hashing cover all five fields, while toString shows only the id.
 */
package atg.cim.model.database;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class Schema {

	/**
	 * Appended to the schema id to name its config directory, e.g. id core gives core-config.
	 */
	public static final String SCHEMA_CONFIG_DIR_SUFFIX= "-config";
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/Schema.java#2 $$Change: 651448 $";	
	
	
	private String mId = null;
	/**
	 * Each add method appends to the current list; after a setter has replaced a list with null,
	 * the next add on it throws NullPointerException.
	 */
	private List<SqlPath> mSqlPaths  = new LinkedList<SqlPath>();
	private List<DataImport> mDataImports = new LinkedList<DataImport>();
	private List<RepositoryLoader> mRepositoryLoaders = new LinkedList<RepositoryLoader>();
	private File mConfigDir = null;
	
	
	public Schema() {
	}
		
	/**
	 * @return Returns the sqlPaths.
	 */
	public List<SqlPath> getSqlPaths() {
		return mSqlPaths;
	}
	/**
	 * @param pSqlPaths
	 *            The sqlPaths to set.
	 */
	public void setSqlPaths(List<SqlPath> pSqlPaths) {
		this.mSqlPaths = pSqlPaths;
	}
	/**
	 * Adds the Sql path
	 * @param pSqlPath
	 */
	public void addSqlPath(SqlPath pSqlPath) {
		mSqlPaths.add(pSqlPath);
	}
	/**
	 * @return Returns the dataImports.
	 */
	
	
	public List<DataImport> getDataImports() {
		return mDataImports;
	}
	/**
	 * @param pDataImports The dataImports to set.
	 */
	public void setDataImports(List<DataImport> pDataImports) {
		this.mDataImports = pDataImports;
	}
	/**
	 * Add to data import path
	 * @param pDataImport
	 */
	public void addDataImport(DataImport pDataImport) {
		mDataImports.add(pDataImport);
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return mId;
	}
	/**
	 * @param pId The id to set.
	 */
	public void setId(String pId) {
		this.mId = pId;
	}
	/**
	 * @return Returns the repositoryLoaders.
	 */
	public List<RepositoryLoader> getRepositoryLoaders() {
		return mRepositoryLoaders;
	}
	/**
	 * @param pRepositoryLoaders The repositoryLoaders to set.
	 */
	public void setRepositoryLoaders(List<RepositoryLoader> pRepositoryLoaders) {
		this.mRepositoryLoaders = pRepositoryLoaders;
	}
	
	/**
	 * Add entry to repository loader path
	 * @param pRepositoryLoader
	 */

	public void addRepositoryLoader(RepositoryLoader pRepositoryLoader) {
		mRepositoryLoaders.add(pRepositoryLoader);
	}
	
	public File getConfigDir() {
		return mConfigDir;
	}

	public void setConfigDir(File pConfigDir) {
		this.mConfigDir = pConfigDir;
	}
	

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in as 31 times the running value plus its hash, with null counting
		// as 0; list hashes depend on element order, so the same entries in another order give a
		// different result.
		result = prime * result + ((mConfigDir == null) ? 0 : mConfigDir.hashCode());
		result = prime * result + ((mDataImports == null) ? 0 : mDataImports.hashCode());
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		result = prime * result + ((mRepositoryLoaders == null) ? 0 : mRepositoryLoaders.hashCode());
		result = prime * result + ((mSqlPaths == null) ? 0 : mSqlPaths.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match rather than instanceof, so an instance of a subclass never equals a
		// plain Schema.
		if (getClass() != obj.getClass())
			return false;
		Schema other = (Schema) obj;
		// Compares the same five fields that hashCode uses, keeping equal schemas at equal hashes;
		// lists match only with equal elements in the same order, which relies on the element
		// types' own equals.
		if (mConfigDir == null) {
			if (other.mConfigDir != null)
				return false;
		} else if (!mConfigDir.equals(other.mConfigDir))
			return false;
		if (mDataImports == null) {
			if (other.mDataImports != null)
				return false;
		} else if (!mDataImports.equals(other.mDataImports))
			return false;
		if (mId == null) {
			if (other.mId != null)
				return false;
		} else if (!mId.equals(other.mId))
			return false;
		if (mRepositoryLoaders == null) {
			if (other.mRepositoryLoaders != null)
				return false;
		} else if (!mRepositoryLoaders.equals(other.mRepositoryLoaders))
			return false;
		if (mSqlPaths == null) {
			if (other.mSqlPaths != null)
				return false;
		} else if (!mSqlPaths.equals(other.mSqlPaths))
			return false;
		return true;
	}


	public String toString() {
		// Only the id is printed, e.g. Schema: [id=core], or id=null when it is unset.
		StringBuilder b = new StringBuilder();
		b.append("Schema: [")
			.append("id=").append(mId)
			.append("]");
		return b.toString();
	}
}
