package atg.cim.model.database;

import atg.cim.util.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Settings for one repository loader run of a schema. Unset fields keep the defaults below.
 */
public class RepositoryLoader {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/RepositoryLoader.java#2 $$Change: 651448 $";
	List<RepositoryLoaderFile> mFiles = new LinkedList<RepositoryLoaderFile>();
	private String mFileMapping = null;
	private String mFolderMapping = null;
	private String mInitialService = "/atg/dynamo/service/loader/RLInitial";
	private String[] mModule = new String[] { "Publishing.base" };
	private String mMode = "-update";
	private Set<String> mRequiredAddonIds=null;
	private boolean mPostCleanup=false;
	private String mCleanupSourceModule="Publishing.base";
	/**
	 * The ${database} placeholder is left unexpanded here.
	 */
	private String mCleanupFilePath="install/install-cleanup-${database}.sql";

	/** 
	 * @return the addon ids that must exist for the repository loader to run
	 */
	public Set<String> getRequiredAddonIds() {
		return mRequiredAddonIds;
	}
	/** 
	 * @set the addon ids that must exist for the repository loader to run
	 */
	public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
		mRequiredAddonIds = pRequiredAddonIds;
	}
	/**
	 * Add an addon id which must exist for this repository loader.
	 * @param pRequiredAddonId
	 * @return
	 */
	public boolean addRequiredAddonId(String pRequiredAddonId) {
		if(mRequiredAddonIds == null) {
			mRequiredAddonIds = new HashSet<String>();
		}
		  // The result follows Set.add, so it is false when the id is already present.
		  return mRequiredAddonIds.add(pRequiredAddonId);
	}

	

	public String getCleanupSourceModule() {
		return mCleanupSourceModule;
	}

	public void setCleanupSourceModule(String pCleanupSourceModule) {
		mCleanupSourceModule = pCleanupSourceModule;
	}

	public String getCleanupFilePath() {
		return mCleanupFilePath;
	}

	public void setCleanupFilePath(String pCleanupFilePath) {
		mCleanupFilePath = pCleanupFilePath;
	}

	public RepositoryLoader()
	{

	}

	/**
	 * @return Returns the files.
	 */
	public List<RepositoryLoaderFile> getFiles() {
		return mFiles;
	}

	/**
	 * @param pFiles
	 *            The files to set.
	 */
	public void setFiles(List<RepositoryLoaderFile> pFiles) {
		mFiles = pFiles;
	}

	public void addFile(RepositoryLoaderFile pFile) {
		mFiles.add(pFile);
	}

	/**
	 * @return Returns the fileMapping.
	 */
	public String getFileMapping() {
		return mFileMapping;
	}

	/**
	 * @param pFileMapping
	 *            The fileMapping to set.
	 */
	public void setFileMapping(String pFileMapping) {
		mFileMapping = pFileMapping;
	}

	/**
	 * @return Returns the folderMapping.
	 */
	public String getFolderMapping() {
		return mFolderMapping;
	}

	/**
	 * @param pFolderMapping
	 *            The folderMapping to set.
	 */
	public void setFolderMapping(String pFolderMapping) {
		mFolderMapping = pFolderMapping;
	}

	/**
	 * @return Returns the initialService.
	 */
	public String getInitialService() {
		return mInitialService;
	}

	/**
	 * @param pInitialService
	 *            The initialService to set.
	 */
	public void setInitialService(String pInitialService) {
		mInitialService = pInitialService;
	}

	/**
	 * @return Returns the module.
	 */
	public String[] getModules() {
		return mModule;
	}

	/**
	 * Splits on commas without trimming, so "A, B" gives "A" and " B". A null argument throws
	 * NullPointerException.
	 */
	public void setModuleString(String pModule) {
		mModule = pModule.split(",");
	}
	/**
	 * @param pModule
	 *            The module to set.
	 */
	public void setModules(String[] pModule) {
		mModule = pModule;
	}

	/**
	 * @return Returns the mode.
	 */
	public String getMode() {
		return mMode;
	}

	/**
	 * @param pMode
	 *            The mode to set.
	 */
	public void setMode(String pMode) {
		mMode = pMode;
	}

	public boolean isPostCleanup() {
		return mPostCleanup;
	}

	public void setPostCleanup(boolean pPostCleanup) {
		mPostCleanup = pPostCleanup;
	}

	/**
	 * Files, cleanup source module and cleanup file path are not compared, so loaders that differ
	 * only in those are equal. Modules are compared element by element in order.
	 */
	public boolean equals(Object pObj) {
		if (pObj == this)
			return true;

		if (pObj == null)
			return false;

		if (!pObj.getClass().equals(this.getClass()))
			return false;

		RepositoryLoader other = (RepositoryLoader) pObj;

		if (this.getFileMapping() == null) {
			if (other.getFileMapping() != null)
				return false;
		} else if (!this.getFileMapping().equals(other.getFileMapping()))
			return false;

		if (this.getFolderMapping() == null) {
			if (other.getFolderMapping() != null)
				return false;
		} else if (!this.getFolderMapping().equals(other.getFolderMapping()))
			return false;

		if (this.getInitialService() == null) {
			if (other.getInitialService() != null)
				return false;
		} else if (!this.getInitialService().equals(other.getInitialService()))
			return false;

		if (this.getMode() == null) {
			if (other.getMode() != null)
				return false;
		} else if (!this.getMode().equals(other.getMode()))
			return false;

		if (this.getModules() == null) {
			if (other.getModules() != null)
				return false;
		} else if (!Arrays.equals(this.getModules(), other.getModules()))
			return false;
		if(this.isPostCleanup()!=other.isPostCleanup())
			return false;

		if (this.getRequiredAddonIds() == null) {
			if (other.getRequiredAddonIds() != null)
				return false;
		} else if (!this.getRequiredAddonIds().equals(other.getRequiredAddonIds()))
			return false;

		return true;
	}

	/**
	 * Hash code consistent with equals.
	 */
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getFileMapping(), getFolderMapping(), getInitialService(),
				getMode(), Arrays.hashCode(getModules()), isPostCleanup(), getRequiredAddonIds() });
	}

	/**
	 * 
	 * @return list of the repository files to load in the format <repositoryfilepath> & <repositoryfilepath> ...
	 */
	public String getRepositoryFileListString()
	{
		// Returns null for a null list and "" for an empty one.
		if(mFiles == null)
			{
				return null;
			}

		StringBuffer buf = new StringBuffer();
		int count = 0;
		for(RepositoryLoaderFile file : mFiles)
			{
				buf.append(file.toString());
				// Adds " & " after every entry but the last. For example, two files give "M/a.xml
				// & M/b.xml".
				if(++count < mFiles.size())
					{
						buf.append(" & ");
					}
			}

		return buf.toString();
	}

	/**
	 * 
	 * @return String representation of instance
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Repository Loader: ");

		String files = getRepositoryFileListString();
		// With no files, or a blank list, only "Repository Loader: " is returned.
		if(!Util.isNullOrBlank(files)) {
			buf.append("Files: ");
			buf.append(files);
		}
		return buf.toString();
	}
}
