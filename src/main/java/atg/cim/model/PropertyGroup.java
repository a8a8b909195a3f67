package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an Property Group.
 */
public class PropertyGroup implements Serializable {

    /**
     * Per-file version identifier string; not read by any code in this class.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/PropertyGroup.java#2 $$Change: 651448 $";

    private String mId;

    /**
     * Return the id of the Property Group.
     * 
     * @return The id of the Property Group.
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets the id of the property group.
     * 
     * @param pId
     */
    public void setId(String pId) {
        mId = pId;
    }

    /**
     * Final and created eagerly, so the getter never returns null and callers can add to the
     * returned list directly.
     */
    private final List<String> mAddOnIds = new ArrayList<String>();

    /**
     * Gets the list of addon ids thta is required for this property group. This property compliance is based on the addons installed.
     * 
     * @return
     */
    public List<String> getRequiredAddOnIds() {
        return mAddOnIds;
    }

    /**
     * Adds an addon id to the list of addon ids required for this property group.
     * 
     * @param pAddOnId
     *            - The addon is of the addon to add.
     */
    public boolean addRequiredAddOnId(String pAddOnId) {
        // Duplicates are kept; the list does not reject an id that is already present.
        return mAddOnIds.add(pAddOnId);
    }

    private final List<Property> mProperties = new ArrayList<Property>();

    /**
     * Return the property objects in the Property Group.
     * 
     * @return
     */
    public List<Property> getProperties() {
        // Returns the live list, not a copy; changes made through it change this group.
        return mProperties;
    }

    /**
     * Add a property to the Property Group.
     * 
     * @param pProperty
     *            - The Property object to be added to this group.
     * @return
     */
    public boolean addProperty(Property pProperty) {
        return mProperties.add(pProperty);
    }

    /**
     * Not final: setValidators may replace it, even with null, which is why addValidator checks
     * for null first.
     */
    private List<Validator> mValidators = new ArrayList<Validator>();

    /**
     * Return the validator objects used by this Property Group to validate properties in this group.
     * 
     * @return Returns a collection of validators.
     */
    public List<Validator> getValidators() {
        return mValidators;
    }

    /**
     * Sets the list of validators to validate the properties in this property group.
     * 
     * @param pValidators
     */
    public void setValidators(List<Validator> pValidators) {
        mValidators = pValidators;
    }

    /**
     * Add a validator to this Property Group.
     * 
     * @param pValidator
     *            - Validator object representing the Validator added to this Property Group.
     * @return - True if successfully added; otherwise false.
     */
    public boolean addValidator(Validator pValidator) {
        // Recreates the list after setValidators(null), so adding a validator always works.
        if (mValidators == null) {
            mValidators = new ArrayList<Validator>();
        }
        return mValidators.add(pValidator);
    }

    /**
     * Creates a new instance of the object.
     * 
     * @param pId
     *            - The id of the property groups.
     */
    public PropertyGroup(String pId) {
        mId = pId;
    }

    /**
     * Creates a new instance of the object.
     */
    public PropertyGroup() {
    }

    /**
     * Creates a new instance of the object.
     * 
     * @param pPropertyGroup
     */
    public PropertyGroup(PropertyGroup pPropertyGroup) {
        // The source group must not be null; its getters are called without a check.
        this();

        if (pPropertyGroup.getId() != null) {
            mId = pPropertyGroup.getId();
        }

        if (pPropertyGroup.getRequiredAddOnIds() != null) {
            for (String addOnId : pPropertyGroup.getRequiredAddOnIds()) {
                mAddOnIds.add(addOnId);
            }
        }

        if (pPropertyGroup.getProperties() != null) {
            for (Property property : pPropertyGroup.getProperties()) {
                // Each property is copied, so editing a property in the copy leaves the source
                // group untouched.
                mProperties.add(new Property(property));
            }
        }

        // Validators are rebuilt field by field: only id, class name and a copy of each property
        // are carried over into the new Validator.
        if (pPropertyGroup.getValidators() != null) {
            for (Validator val : pPropertyGroup.getValidators()) {
                Validator valCopy = new Validator();
                valCopy.setId(val.getId());
                valCopy.setClassName(val.getClassName());
                for (Property prop : val.getProperties()) {
                    valCopy.addProperty(new Property(prop));
                }
                mValidators.add(valCopy);
            }
        }
    }

}
