package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Server Instance.
 * 
 */
public class ServerInstance implements Serializable {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ServerInstance.java#2 $$Change: 651448 $";

    String mId;

    String mServerInstanceTypeId;

    String mEarFileName;

    Title mTitle;

    Detail mDetail;

    String mServerInstanceName;

    String mAppServerServerName;

    /**
     * Defaults to at least one occurrence.
     */
    private int mMinOccurs = 1;

    /**
     * -1 means no upper limit on occurrences.
     */
    private int mMaxOccurs = -1;

    /**
     * List of steps config directories
     */
    private final transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();

    /**
     * List of post-deployment options (folders or modules)
     */
    private List<PostDeploymentOption> mPostDeploymentOptions = null;

    /**
     * List of config property files to process
     */
    private final transient List<PropertyFile> mConfigPropertyFiles = new ArrayList<PropertyFile>();

    /**
     * Instantiates a new ServerInstance
     */
    public ServerInstance() {
    }

    /**
     * Instantiates ServerInstance, from another ServerInstance
     * @param pServerInstance
     */
    public ServerInstance(ServerInstance pServerInstance) {
        // A null source is allowed and yields an instance with only default values.
        this();
        if (pServerInstance != null) {
            // Title and detail are copied, not shared with the source.
            if (pServerInstance.getTitle() != null) {
                mTitle = new Title(pServerInstance.getTitle());
            }

            if (pServerInstance.getDetail() != null) {
                mDetail = new Detail(pServerInstance.getDetail());
            }

            // The null checks keep the defaults in place; for the string fields the result is the
            // same as a plain assignment.
            if (pServerInstance.getId() != null) {
                mId = pServerInstance.getId();
            }

            if (pServerInstance.getServerInstanceTypeId() != null) {
                mServerInstanceTypeId = pServerInstance.getServerInstanceTypeId();
            }

            if (pServerInstance.getEarFileName() != null) {
                mEarFileName = pServerInstance.getEarFileName();
            }

            if (pServerInstance.getServerInstanceName() != null) {
                mServerInstanceName = pServerInstance.getServerInstanceName();
            }

            if (pServerInstance.getAppServerServerName() != null) {
                mAppServerServerName = pServerInstance.getAppServerServerName();
            }

            if (pServerInstance.getConfigDirectorySteps() != null) {
                for (Step configDirectoryStep : pServerInstance.getConfigDirectorySteps()) {
                    // Steps are copied one by one, so the copy's list is independent of the
                    // source's.
                    mConfigDirectorySteps.add(new Step(configDirectoryStep));
                }
            }

            if (pServerInstance.getPostDeploymentOptions() != null) {
                for (PostDeploymentOption postDeploymentOpt : pServerInstance.getPostDeploymentOptions()) {
                    // Goes through addPostDeploymentOption, so the copy's list stays null when the
                    // source has no options.
                    this.addPostDeploymentOption(new PostDeploymentOption(postDeploymentOpt));
                }
            }

            if (pServerInstance.getConfigPropertyFiles() != null) {
                for (PropertyFile configPropertyFile : pServerInstance.getConfigPropertyFiles()) {
                    mConfigPropertyFiles.add(new PropertyFile(configPropertyFile));
                }
            }

            // Occurrence limits are copied as is, including -1 for unlimited.
            this.mMaxOccurs = pServerInstance.getMaxOccurs();
            this.mMinOccurs = pServerInstance.getMinOccurs();
        }
    }

    /**
     * Instantiates ServerInstance, with specific id
     * @param pId
     */
    public ServerInstance(String pId) {
        mId = pId;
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

    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    public void setServerInstanceTypeId(String serverInstanceType) {
        mServerInstanceTypeId = serverInstanceType;
    }

    public String getEarFileName() {
        return mEarFileName;
    }

    public void setEarFileName(String earFileName) {
        this.mEarFileName = earFileName;
    }

    /**
     * @return Server instance name
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * @param pServerInstanceName
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * @return Application server's server name
     */
    public String getAppServerServerName() {
        return mAppServerServerName;
    }

    /**
     * @param pAppServerServerName
     */
    public void setAppServerServerName(String pAppServerServerName) {
        mAppServerServerName = pAppServerServerName;
    }

    /**
     * Add Config Directory step to the ServerInstance
     * @param step - configDirectory step to be executed
     */
    public void addConfigDirectoryStep(Step step) {
        mConfigDirectorySteps.add(step);
    }

    /**
     * Get list of all config directory steps for this ServerInstance
     * @return - list of config directory steps
     */
    public List<Step> getConfigDirectorySteps() {
        return mConfigDirectorySteps;
    }

    /**
     * @param step
     * @deprecated - replaced by addPostDeploymentOption
     */
    @Deprecated
    public void addPostDeploymentStep(Step step) {
    }

    /**
     * Add Post-Deployment option to the ServerInstance
     * @param pPostDeploymentOption - the post-deployment option to be executed for the server instance
     */
    public void addPostDeploymentOption(PostDeploymentOption pPostDeploymentOption) {
        // Creates the list on first use.
        if (mPostDeploymentOptions == null) {
            mPostDeploymentOptions = new ArrayList<PostDeploymentOption>();
        }
        mPostDeploymentOptions.add(pPostDeploymentOption);

    }

    /**
     * Returns the list of post-deploy options (folders or modules)
     * @return
     */
    public List<PostDeploymentOption> getPostDeploymentOptions() {
        // Returns null if no option has ever been added.
        return mPostDeploymentOptions;
    }

    /**
     * Gets the list of Config Property Files that needs to be process
     * @return
     */
    public List<PropertyFile> getConfigPropertyFiles() {
        return mConfigPropertyFiles;
    }

    /**
     * Add Property file to process
     * @param pPropertyFile
     * @return
     */
    public boolean addConfigPropertyFiles(PropertyFile pPropertyFile) {
        return mConfigPropertyFiles.add(pPropertyFile);
    }

    /**
     * Gets the string representation of this object
     */
    @Override
    public String toString() {
        // Uses the server instance name, not the id, so an unnamed instance prints as "Server
        // Instance: null".
        return "Server Instance: " + mServerInstanceName;
    }

    /**
     * Gets the minimum occurances of this object
     * @return
     */
    public int getMinOccurs() {
        return mMinOccurs;
    }

    /**
     * Sets the minimum occurance of this object
     * @param pMinOccurs
     */
    public void setMinOccurs(int pMinOccurs) {
        mMinOccurs = pMinOccurs;
    }

    /**
     * Gets the maximum occurances of this object<br>
     * Default value is <b>-1</b>, means unlimited number of occurances
     * @return
     */
    public int getMaxOccurs() {
        return mMaxOccurs;
    }

    /**
     * Sets the maximum occurances of this object. if set to <b>-1</b>, means unlimited number of occurances
     * @param pMaxOccurs
     */
    public void setMaxOccurs(int pMaxOccurs) {
        mMaxOccurs = pMaxOccurs;
    }
}
