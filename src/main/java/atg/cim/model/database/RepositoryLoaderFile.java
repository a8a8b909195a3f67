package atg.cim.model.database;

import atg.cim.util.Util;

/**
 * The RepositoryLoaderFile class represents the source file that will used by the repository loader.
 * 
 */
public class RepositoryLoaderFile {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/RepositoryLoaderFile.java#2 $$Change: 651448 $";	
	
	/** The module where the source file is located */
	private String mSourceModule = null;	
	
	/** The path under the sourceModule config path where the source file is located */
	private String mSourceConfigPath = null;	
	
	/** The path under under the sourceModule home path where the source file is located */
	private String mSourceFilePath = null;	
	
	/** The source file name or pattern for selecting  */
	private String mSourceFilePattern = null;	
	
	/**
	 * 
	 * @return the module where the source file is located
	 */
	public String getSourceModule() {
		return mSourceModule;
	}
	/**
	 * @sets the module where the source file is located
	 */
	public void setSourceModule(String pSourceModule) {
		mSourceModule = pSourceModule;
	}
	/**
	 * 
	 * @return the path under the sourceModule config path where the source file is located 
	 */
	public String getSourceConfigPath() {
		return mSourceConfigPath;
	}
	/**
	 * sets the path under the sourceModule config path where the source file is located
	 * @param pSourceConfigPath
	 */
	public void setSourceConfigPath(String pSourceConfigPath) {
		mSourceConfigPath = pSourceConfigPath;
	}
	/**
	 * 	 * 
	 * @return the source file name or pattern for selecting
	 */
	public String getSourceFilePattern() {
		return mSourceFilePattern;
	}
	/**
	 * 	 * sets the source file name or pattern for selecting

	 * @param pSourceFilePattern
	 */
	public void setSourceFilePattern(String pSourceFilePattern) {
		mSourceFilePattern = pSourceFilePattern;
	}
	/**
	 * 
	 * @return the path under under the sourceModule home path where the source file is located 
	 */
	public String getSourceFilePath() {
		return mSourceFilePath;
	}
	/**
	 * 
	 * @param pSourceFilePath the path under under the sourceModule home path where the source file is located
	 */
	public void setSourceFilePath(String pSourceFilePath) {
		mSourceFilePath = pSourceFilePath;
	}
	
	
	/**
	 * Objects of another class, subclasses included, are never equal.
	 */
	public boolean equals(Object pObj) {
		if(pObj == this) return true;
		if(pObj==null) return false;
		if(!pObj.getClass().equals(this.getClass())) return false;
		RepositoryLoaderFile other = (RepositoryLoaderFile) pObj;
		
		// Config path, file path, pattern and module are each equal when both sides are null or both
		// hold equal strings.
		if(this.getSourceConfigPath() == null && other.getSourceConfigPath() != null) return false;
		if(this.getSourceConfigPath() != null && !this.getSourceConfigPath().equals(other.getSourceConfigPath())) return false;

		if(this.getSourceFilePath() == null && other.getSourceFilePath() != null) return false;
		if(this.getSourceFilePath() != null && !this.getSourceFilePath().equals(other.getSourceFilePath())) return false;

		if(this.getSourceFilePattern() == null) {
			if(other.getSourceFilePattern() != null) return false;
		} else
		if(!this.getSourceFilePattern().equals(other.getSourceFilePattern())) return false;
		if(this.getSourceModule() == null) {
			if(other.getSourceModule() != null) return false;
		} else
		if(!this.getSourceModule().equals(other.getSourceModule())) return false;
		return true;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Blank parts are skipped entirely, so no empty segment such as "//" appears.
		if(!Util.isNullOrBlank(this.getSourceModule())) {
			buf.append(this.getSourceModule());
			buf.append("/");
		}
		if(!Util.isNullOrBlank(this.getSourceConfigPath())) {
			buf.append(this.getSourceConfigPath());
			buf.append("/");
		}
		if(!Util.isNullOrBlank(this.getSourceFilePath())) {
			buf.append(this.getSourceFilePath());
			buf.append("/");
		}
		if(!Util.isNullOrBlank(this.getSourceFilePattern())) {
			buf.append(this.getSourceFilePattern());
		}
		return buf.toString();
	}
	

}
