package atg.cim.model;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.ProductContext;
import atg.cim.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Represents a Server Instance Type.
 * 
 */
public class ServerInstanceType implements Serializable {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ServerInstanceType.java#2 $$Change: 651448 $";

	/**
	 * Version identifier for objects not explicitly setting one.
	 */
	private static final long serialVersionUID = 1062995245495225218L;

    String mId;

    Title mTitle;

    Detail mDetail;

    /**
     * Default modules are kept separately from calculated modules and are not combined with a
     * parent type's modules.
     */
    List<Module> mDefaultModules = new ArrayList<Module>();

    LinkedList<Module> mCalculatedModules = new LinkedList<Module>();
    LinkedList<Module> mModifiedModules = new LinkedList<Module>();


    List<String> mDefaultNamedDatasourceIds = new ArrayList<String>();

    List<String> mCalculatedNamedDatasourceIds = new ArrayList<String>();

    List<String> mServerInstancePatternIds = new ArrayList<String>();

    String mExtends;

    /**
     * List of steps config directories
     */
    private final transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();

    /**
     * List of propery files to process
     */
    private final transient List<PropertyFile> mConfigPropertyFiles = new ArrayList<PropertyFile>();

    /**
     * Map of all Optional Config Directories, keyed by id
     */
    private final transient Map<String, OptionalConfigDirectory> mOptionalConfigDirs = new HashMap<String, OptionalConfigDirectory>();

    /**
     * Creates a new instance of the class.
     */
    public ServerInstanceType() {

    }

    /**
     * A null source yields a type with only default values. Config directory steps, property
     * files, optional config directories and modified modules are not copied.
     */
    public ServerInstanceType(ServerInstanceType pServerInstanceType) {
        this();

        if (pServerInstanceType != null) {
            if (pServerInstanceType.getId() != null) {
                mId = pServerInstanceType.getId();
            }

            if (pServerInstanceType.getTitle() != null) {
                mTitle = new Title(pServerInstanceType.getTitle());
            }

            if (pServerInstanceType.getDetail() != null) {
                mDetail = new Detail(pServerInstanceType.getDetail());
            }

            if (pServerInstanceType.getExtends() != null) {
                mExtends = pServerInstanceType.getExtends();
            }

            if (pServerInstanceType.getDefaultModules() != null) {
                for (Module defaultModule : pServerInstanceType.getDefaultModules()) {
                    mDefaultModules.add(new Module(defaultModule));
                }
            }

            // Copies only the source type's own modules; the parent's modules are added on read
            // through getCalculatedModules.
            if (pServerInstanceType.mCalculatedModules != null) {
                for (Module calculatedModule : pServerInstanceType.mCalculatedModules) {
                    mCalculatedModules.add(new Module(calculatedModule));
                }
            }

            if (pServerInstanceType.getDefaultNamedDatasourceIds() != null) {
                // Id strings are shared; only the list holding them is new.
                for (String defaultNamedDatasourceId : pServerInstanceType.getDefaultNamedDatasourceIds()) {
                    mDefaultNamedDatasourceIds.add(defaultNamedDatasourceId);
                }
            }

            if (pServerInstanceType.getCalculatedNamedDatasourceIds() != null) {
                for (String calculatedNamedDatasourceId : pServerInstanceType.getCalculatedNamedDatasourceIds()) {
                    mCalculatedNamedDatasourceIds.add(calculatedNamedDatasourceId);
                }
            }

            if (pServerInstanceType.getServerInstancePatternIds() != null) {
                for (String addServerInstanceId : pServerInstanceType.getServerInstancePatternIds()) {
                    mServerInstancePatternIds.add(addServerInstanceId);
                }
            }

        }
    }

    /**
     * Return the Id of the Server Type from which this Server Type is derived.
     * 
     * @return Id of the Server Type from which this Server Type is derived.
     */
    public String getExtends() {
        return mExtends;
    }

    /**
     * Set the id of the Server Type from which this Server Type is to be derived from
     * 
     * @param pExtends Id of the Server Type from which this Server Type is derived.
     */
    public void setExtends(String pExtends) {
        mExtends = pExtends;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Detail getDetail() {
        return mDetail;
    }

    public void setDetail(Detail detail) {
        mDetail = detail;
    }

    public Title getTitle() {
        return mTitle;
    }

    public void setTitle(Title title) {
        mTitle = title;
    }

    public void addDefaultModule(Module pModule) {
        mDefaultModules.add(pModule);
    }

    public List<Module> getDefaultModules() {
        return mDefaultModules;
    }

    /**
     * Return the list of calculated named datasource ids for this server type.
     * @return
     */
    public List<String> getCalculatedNamedDatasourceIds() {
        return mCalculatedNamedDatasourceIds;
    }

    /**
     * Add a calculated named datasource id for this server type
     * @param pNamedDatasourceId
     */
    public void addCalculatedNamedDatasourceId(String pNamedDatasourceId) {
        mCalculatedNamedDatasourceIds.add(pNamedDatasourceId);
    }

    /**
     * Set the list of calculated named datasource id for this server type. User should not call this method.
     * @param pNamedDatasourceIds
     */
    public void setCalculatedNamedDatasourceIds(List<String> pNamedDatasourceIds) {
        // Replaces the list instead of copying it, so later changes the caller makes to pList show
        // up here.
        mCalculatedNamedDatasourceIds = pNamedDatasourceIds;
    }

    public void addCalculatedModule(Module pModule) {
        mCalculatedModules.add(pModule);
    }

    public void setCalculatedModules(LinkedList<Module> calculatedModules) {
        // Only the list for this type is replaced; a parent's modules are still added on read
        // through getCalculatedModules.
        this.mCalculatedModules = calculatedModules;
    }

    public LinkedList<Module> getCalculatedModules() {
        // Without a parent id, or when the id is not found among the product selection's server
        // instance types, the live list is returned and changes to it stick.
        if(!Util.isNullOrBlank(getExtends())){
            // The parent is looked up on every call, so a change to the parent is seen on the next
            // read.
            ServerInstanceType parentServerInstType = ProductContext.getProductSelection().getServerInstanceTypes().get(getExtends());
            if(parentServerInstType==null){
                return mCalculatedModules;
            }else{
                // parent modules first, followed by this type's own modules
                LinkedList<Module> combinedModuleList = new LinkedList<Module>();
                // The parent's modules come first, then this type's own. The lookup recurses
                // through every ancestor.
                combinedModuleList.addAll(parentServerInstType.getCalculatedModules());
                combinedModuleList.addAll(mCalculatedModules);
                // A new list is returned here, so adding to it does not change this type.
                return combinedModuleList;

            }
        }else{
            return mCalculatedModules;
        }
    }

    public String getCalculatedModuleString() {
        String string;
        try {
            // Read through the bean property "calculatedModules", so the result includes inherited
            // modules.
            string = DynamicBeans.getPropertyValueAsString(this, "calculatedModules");
            // Drops the first and last character of the string form. For "[a, b]" this gives "a,
            // b"; a string shorter than two characters throws.
            string = string.substring(1,string.length() - 1);
            return string;
        } catch (PropertyNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the property cannot be found.
        return null;

    }


    //Returns the list of modules for modifications
    public LinkedList<Module> getModifiedModules() {
        // A null or empty list is refilled from the calculated modules. Setting an empty list
        // therefore resets it to the calculated modules on the next read.
        if (mModifiedModules == null || mModifiedModules.size() ==0)
            mModifiedModules = new LinkedList<Module>(getCalculatedModules());

        return mModifiedModules;
    }

    public void setModifiedModules(LinkedList<Module> moduleList) {
        // A null or empty list is not kept; the next getModifiedModules call replaces it.
        this.mModifiedModules = moduleList;
    }

    public String getModifiedModuleString() {
        String string;
        try {
            string = DynamicBeans.getPropertyValueAsString(this, "modifiedModules");
            // Same stripping as getCalculatedModuleString: the first and last character are
            // removed.
            string = string.substring(1,string.length() - 1);
            return string;
        } catch (PropertyNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Return the list of named datasource ids used by the DEFAULT server instance.
     * @return
     */
    public List<String> getDefaultNamedDatasourceIds() {
        return mDefaultNamedDatasourceIds;
    }

    /**
     * Set the list of datasources used by the DEFAULT server instance.
     * @param namedDatasources
     */
    public void setDefaultNamedDatasourceIds(List<String> namedDatasources) {
        this.mDefaultNamedDatasourceIds = namedDatasources;
    }

    /**
     * Add a datasource to the list of datasources used by the DEFAULT server instance.
     * @param pDatasourceId
     */
    public void addDefaultNamedDatasourceId(String pDatasourceId) {
        this.mDefaultNamedDatasourceIds.add(pDatasourceId);
    }

    public List<String> getServerInstancePatternIds() {
        return mServerInstancePatternIds;
    }

    /**
     * Set the list of server instance pattern ids this server type can generate.
     * @param serverInstancePatternIds
     */
    public void setServerInstancePatternIds(List<String> serverInstancePatternIds) {
        this.mServerInstancePatternIds = serverInstancePatternIds;
    }

    public void addServerInstancePatternId(String pServerInstancePatternId) {
        this.mServerInstancePatternIds.add(pServerInstancePatternId);
    }

    /**
     * Gets the string representation of this object
     */
    @Override
    public String toString() {
        return "Server Instance Type: " + getId();
    }

    /**
     * Add Property file to process by this server instance type
     * @param pPropertyFile
     */
    public void addConfigPropertyFiles(PropertyFile pPropertyFile) {
        mConfigPropertyFiles.add(pPropertyFile);
    }

    /**
     * Add Config Directory step to the ServerInstanceType
     * @param pStep - configDirectory step to be executed
     */
    public void addConfigDirectoryStep(Step pStep) {
        mConfigDirectorySteps.add(pStep);
    }

    /**
     * Get list of all Config Property files
     * @return List of Property files
     */
    public List<PropertyFile> getConfigPropertyFiles() {
        return mConfigPropertyFiles;
    }

    /**
     * Get list of all config directory steps for this ServerInstanceType
     * @return list of config directory steps
     */
    public List<Step> getConfigDirectorySteps() {
        return mConfigDirectorySteps;
    }

    /**
     * Get Optional Config Directories for this Server Instance Type
     * @return Map of all Optional Config Directories
     */
    public Map<String, OptionalConfigDirectory> getOptionalConfigDirectories() {
        return this.mOptionalConfigDirs;
    }

    /**
     * Adds the OptionalConfigDirectory object to the map, keyed by its id.
     * @param pOptionalConfigDirectory
     */
    public void addOptionalConfigDirectory(OptionalConfigDirectory pOptionalConfigDirectory) {
        // The directory's id is the key, so a later directory with the same id replaces the
        // earlier one.
        this.mOptionalConfigDirs.put(pOptionalConfigDirectory.getId(), pOptionalConfigDirectory);
    }
}
