/*
 * Describes a product read from product XML: its id, the product it extends, a plugin path, title
 * and detail, lists of required and incompatible product and add-on ids, server instances and
 * their types, add-on groups and combos, named datasources, extension steps, its source file and a
 * priority. Lookup methods scan the server instance and type lists for a matching id.
 * getEmbeddedAssistance loads a help file from the directory that holds the product XML file. The
 * copy constructor gives the copy its own lists and its own copies of nested objects.
 */
package atg.cim.model;

import atg.cim.help.EmbeddedAssistance;
import atg.cim.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Product declaration.  Property names
 *  match the property names in the XML configuration.
 */
public class Product
implements Serializable
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/Product.java#2 $$Change: 651448 $";

    private String mId;

    /**
     * Id of the product this one extends; toString appends it after " Extends " when it is not
     * blank.
     */
    private String mSuperProductId;

    private String mPluginPath;


    private Title  mTitle;

    private Detail mDetail;


    /**
     *  Copy constructor
     *  @param pProduct to be duplicated. May be null.
     */
    public Product(Product pProduct) {
        // Calling this() runs the field initializers first, so every list below already exists and
        // is empty, and the loops only append to it.
        this();

        // A null source leaves a default product: null id, empty lists and priority 10.
        if (pProduct != null) {
            if (pProduct.getId() != null) {
                this.mId = pProduct.getId();
            }

            if (pProduct.getSuperProductId() != null) {
                this.mSuperProductId = pProduct.getSuperProductId();
            }

            // The check reads the field directly while the copy uses the getter; both yield the
            // same value.
            if (pProduct.mPluginPath != null) {
                this.mPluginPath = pProduct.getPluginPath();
            }

            if (pProduct.getTitle() != null) {
                mTitle = new Title(pProduct.getTitle());
            }

            if (pProduct.getDetail() != null) {
                mDetail = new Detail(pProduct.getDetail());
            }

            // String-okay
            if (pProduct.getRequiredAddOnIds() != null) {
                // Strings are immutable, so the ids are added as shared references instead of
                // being duplicated.
                for (String requiredAddOnId : pProduct.getRequiredAddOnIds()) {
                    mRequiredAddOnIds.add(requiredAddOnId);
                }
            }

            // Incompatible product ids, incompatible add-on ids and required product ids are
            // copied the same way, keeping list order and any duplicates.
            if (pProduct.getIncompatibleProductIds() != null) {
                for (String incompatibleProductId : pProduct.getIncompatibleProductIds()) {
                    mIncompatibleProductIds.add(incompatibleProductId);
                }
            }

            if (pProduct.getIncompatibleAddonIds() != null) {
                for (String incompatibleAddonId : pProduct.getIncompatibleAddonIds()) {
                    mIncompatibleAddonIds.add(incompatibleAddonId);
                }
            }

            if (pProduct.getRequiredProductIds() != null) {
                for (String requiredProductId : pProduct.getRequiredProductIds()) {
                    mRequiredProductIds.add(requiredProductId);
                }
            }

            // Complex
            if (pProduct.getServerInstances() != null) {
                // Nested objects go through their own copy constructors, so the copy gets new
                // instances in the same order.
                for (ServerInstance serverInstance : pProduct.getServerInstances()) {
                    mServerInstances.add(new ServerInstance(serverInstance));
                }
            }

            if (pProduct.getServerInstanceTypes() != null) {
                for (ServerInstanceType serverInstanceType : pProduct.getServerInstanceTypes()) {
                    mServerInstanceTypes.add(new ServerInstanceType(serverInstanceType));
                }
            }

            // Combos are copied before groups, but each list is filled on its own, so this order
            // does not change the result.
            if (pProduct.getAddOnCombos() != null) {
                for (AddOnCombo addOnCombo : pProduct.getAddOnCombos()) {
                    mAddOnCombos.add(new AddOnCombo(addOnCombo));
                }
            }


            if (pProduct.getAddOnGroups() != null) {
                for (AddOnGroup addOnGroup : pProduct.getAddOnGroups()) {
                    mAddOnGroups.add(new AddOnGroup(addOnGroup));
                }
            }

            if (pProduct.getNamedDatasources() != null) {
                for (NamedDatasource namedDatasource : pProduct.getNamedDatasources()) {
                    mNamedDatasources.add(new NamedDatasource(namedDatasource));
                }
            }

            if (pProduct.getProductExtensionSteps() != null) {
                for (Step step : pProduct.getProductExtensionSteps()) {
                    mProductExtensionSteps.add(new Step(step));
                }
            }

            if  (pProduct.getProductXmlFile() != null) {
                // A new File is built from the absolute path, so a relative source path becomes
                // absolute in the copy.
                this.mProductXmlFile = new File(pProduct.getProductXmlFile().getAbsolutePath());
            }

            // Priority is an int and is copied without a check, including the default of 10.
            this.mPriority = pProduct.getPriority();

        } // end if pProduct != null
    }

    /**
     *  Default constructor
     */
    public Product() {
    }

    // XML-based info

    private final List<ServerInstance> mServerInstances = new ArrayList<ServerInstance>();

    /**
     * Unlike the final server instance list, this list and the lists below can be replaced through
     * setters, so a later add goes to whichever list was set last.
     */
    private List<ServerInstanceType> mServerInstanceTypes = new ArrayList<ServerInstanceType>();

    /**
     *  Add-on Ids that are required to exist, if this product is installed.
     */
    private List<String> mRequiredAddOnIds     = new ArrayList<String>();

    private List<String> mIncompatibleProductIds   = new ArrayList<String>();

    /**
     *  Product ids required by this product.
     */
    private List<String> mRequiredProductIds   = new ArrayList<String>();

    private List<AddOnGroup> mAddOnGroups = new ArrayList<AddOnGroup>();

    private List<AddOnCombo> mAddOnCombos = new ArrayList<AddOnCombo>();

    private List<NamedDatasource> mNamedDatasources = new ArrayList<NamedDatasource>();

    /**
     *  Steps for the product extensions of this product.
     */
    private List<Step> mProductExtensionSteps = new ArrayList<Step>();

    private List<String> mIncompatibleAddonIds = new ArrayList<String>();

    /**
     *  The file on disk where the product.xml is stored.
     */
    private File mProductXmlFile = null;

    /**
     *  Priority of this product; defaults to 10.
     */
    private int mPriority = 10;



    public String getId() {
        return mId;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * No range is enforced here; any int is kept as given.
     */
    public void setPriority(int pPriority) {
        mPriority = pPriority;
    }


    public File getProductXmlFile() {
        return mProductXmlFile;
    }

    public void setProductXmlFile(File pProductXmlFile) {
        this.mProductXmlFile = pProductXmlFile;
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

    /**
     * Server instances have no setter. This list is appended to only here, in the copy
     * constructor, or through the list that getServerInstances returns.
     */
    public void addServerInstance(ServerInstance pServerInstance) {
        mServerInstances.add(pServerInstance);
    }

    /**
     * @return the server instances.  These are intended to be immutable,
     *         though this is not enforced.
     */
    public List<ServerInstance> getServerInstances() {
        // Returns the live list, not a copy.
        return mServerInstances;
    }

    /**
     *  Get a specific ServerInstance by id.
     *  @param pServerInstanceId id to look up
     *  @return matching servinst, else null
     */
    public ServerInstance getServerInstance(final String pServerInstanceId) {
        // Linear search that returns the first instance whose id equals the argument. A null or
        // blank id returns null without scanning, and so does a search with no match; with
        // instances "a" and "b", looking up "b" returns the second one.
        if (mServerInstances != null && ! Util.isNullOrBlank(pServerInstanceId)) {
            for (ServerInstance servInst : mServerInstances) {
                if (pServerInstanceId.equals(servInst.getId())) {
                    return servInst;
                }
            }
        }
        return null;

    }

    public String getSuperProductId() {
        return mSuperProductId;
    }

    public void setSuperProductId(String superProductId) {
        mSuperProductId = superProductId;
    }

    /**
     * @return the list in whatever order it was generated/imported.
     */
    public List<ServerInstanceType> getServerInstanceTypes() {
        return mServerInstanceTypes;
    }

    /**
     *  Get one serverInstancetype object by ID, using a linear search.
     */
    public ServerInstanceType getServerInstanceType(final String pServerInstanceTypeId) {

        // A null or blank id returns null. Otherwise the first type in list order with an equal id
        // is returned, so duplicate ids resolve to the earliest entry.
        if (mServerInstances != null && ! Util.isNullOrBlank(pServerInstanceTypeId)) {
            for (ServerInstanceType servInst : mServerInstanceTypes) {
                if (pServerInstanceTypeId.equals(servInst.getId())) {
                    return servInst;
                }
            }
        }
        return null;
    }

    /**
     * The passed list itself is kept, so it is now shared with the caller and is the list that
     * later adds change.
     */
    public void setServerInstanceTypes(List<ServerInstanceType> serverInstanceType) {
        mServerInstanceTypes = serverInstanceType;
    }

    public void addServerInstanceType(ServerInstanceType pServerInstanceType) {
        mServerInstanceTypes.add(pServerInstanceType);
    }

    public List<AddOnGroup> getAddOnGroups() {
        return mAddOnGroups;
    }

    public void addAddOnGroup(AddOnGroup pAddOnGroup) {
        mAddOnGroups.add(pAddOnGroup);
    }

    public void setAddOnGroups(List<AddOnGroup> pAddOnGroups) {
        mAddOnGroups = pAddOnGroups;
    }

    public List<NamedDatasource> getNamedDatasources() {
        return mNamedDatasources;
    }

    public void addNamedDatasource(NamedDatasource pNamedDatasource) {
        mNamedDatasources.add(pNamedDatasource);
    }

    public void setNamedDatasources(List<NamedDatasource> namedDatasources) {
        mNamedDatasources = namedDatasources;
    }

    /**
     * Returns the live list; changes made through it show up in this product.
     */
    public List<String> getRequiredAddOnIds() {
        return mRequiredAddOnIds;
    }

    /**
     * As with the other setters, the passed list is kept, not copied.
     */
    public void setRequiredAddOnIds(List<String> addOnIds) {
        mRequiredAddOnIds = addOnIds;
    }

    public void addRequiredAddOnId(final String requiredAddOnId) {
        mRequiredAddOnIds.add(requiredAddOnId);
    }

    public List<String> getRequiredProductIds() {
        return mRequiredProductIds;
    }

    public void setRequiredProductIds(final List<String> productIds) {
        mRequiredProductIds = productIds;
    }

    public void addRequiredProductId(final String requiredProductId) {
        mRequiredProductIds.add(requiredProductId);
    }

    public List<String> getIncompatibleProductIds() {
        return mIncompatibleProductIds;
    }

    public void addIncompatibleProductId(final String incompatibleProductId) {
        mIncompatibleProductIds.add(incompatibleProductId);
    }

    public void setIncompatibleProductIds(List<String> incompatibleProductIds) {
        mIncompatibleProductIds = incompatibleProductIds;
    }

    public List<String> getIncompatibleAddonIds() {
        return mIncompatibleAddonIds;
    }

    public void setIncompatibleAddonIds(List<String> pIncompatibleAddonIds) {
        mIncompatibleAddonIds = pIncompatibleAddonIds;
    }

    public void addIncompatibleAddonId(final String pIncompatibleAddonId) {
        mIncompatibleAddonIds.add(pIncompatibleAddonId);
    }

    public List<AddOnCombo> getAddOnCombos() {
        return mAddOnCombos;
    }

    public void setAddOnCombos(List<AddOnCombo> addOnCombos) {
        mAddOnCombos = addOnCombos;
    }

    public void addAddOnCombo(AddOnCombo addOnCombo) {
        mAddOnCombos.add(addOnCombo);
    }

    public List<Step> getProductExtensionSteps() {
        return mProductExtensionSteps;
    }

    public void setProductExtensionSteps(List<Step> pProductExtensionSteps) {
        this.mProductExtensionSteps = pProductExtensionSteps;
    }

    /**
     * Appends to the current extension step list, which may be a list passed to
     * setProductExtensionSteps.
     */
    public void addProductExtensionStep(Step pProductExtensionStep) {
        this.mProductExtensionSteps.add(pProductExtensionStep);
    }

    /**
     * @return the plugin path of this product.
     */
    public String getPluginPath() {
        return mPluginPath;
    }

    /**
     * Set the plugin path of this product.
     */
    public void setPluginPath(String pluginPath) {
        mPluginPath = pluginPath;
    }


    /**
     * Return human-readable description (for diagnostics)
     */
    @Override
    public String toString() {

        // Example: id "core" with super id "base" gives "Product core Extends base"; with a blank
        // super id it gives "Product core".
        String superIdStr = "";
        if (! Util.isNullOrBlank(getSuperProductId())) {
            superIdStr = " Extends " + getSuperProductId();
        }

        return "Product " + getId() + superIdStr;
    }


    /**
     *  Get the EA for this Product, if it exists.
     *  @return null if none exists.
     *  @see EmbeddedAssistance
     */
    public EmbeddedAssistance getEmbeddedAssistance() {
        // Without a recorded product XML file there is no directory to search, so null is
        // returned.
        if (getProductXmlFile() != null) {
            File productDir = getProductXmlFile().getParentFile();
            // The help file must sit in the same directory as the product XML file, under the
            // fixed name helpContent.js.
            File eaFile = new File(productDir, "helpContent.js");
            if (eaFile.exists()) {
                // A new EmbeddedAssistance is built and loaded from disk on every call; the
                // product does not cache it.
                EmbeddedAssistance ea = new EmbeddedAssistance();
                ea.loadFile(eaFile, null);
                return ea;
            }
        }
        // Also reached when the help file does not exist.
        return null;
    }

}   // end class Product
