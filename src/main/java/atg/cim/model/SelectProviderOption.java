package atg.cim.model;

/**
 * SelectProviderOption Class that represents the model state of a selectprovider option. Instances of this class are used by SelectProviderCtrl during select
 * provider process. UI can access instances of this class to render content of the select options.
 * 
 * 
 */
public class SelectProviderOption {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/SelectProviderOption.java#2 $$Change: 651448 $";

    /** Id of the option - dispaly value. */
    String mId;
    /** Label of the option - user-friendlu display.*/
    String mLabel;

    /** default hotket value for option */
    String mHotkey;

    /** Description of the option. */
    String mDescription;

    /** selected status of this option. */
    boolean mSelected = false;

    /** selectable flag */
    boolean mSelectable = true;

    /**
     * Retrives and returns the Id of the option.
     * @return String - Id of the option.
     */
    public String getId() {
        return mId;
    }

    /**
     * sets the Id for the option.
     * @param pId - Id of the option.
     */
    public void setId(String pId) {
        mId = pId;
    }

    /**
     * Retrives and returns the hotkey value for
     * the option.
     * @return String - value of the hotkey set for the option.
     */
    public String getHotkey() {
        return mHotkey;
    }

    /**
     * Sets the hotkey value for the option.
     * Display value if hotkey is pressed by the
     * user.
     * @param pHotkey hotkey value for the option.
     */
    public void setHotkey(String pHotkey) {
        mHotkey = pHotkey;
    }

    /**
     * Retrives and returns the label value of the option.
     * This value user friendly value for the selectprovider option.
     * @return String - Label of the Option.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label value of the option.
     * @param pLabel user-friendly name of the option.
     */
    public void setLabel(String pLabel) {
        mLabel = pLabel;
    }

    /**
     * Retrives and return the boolean flag that represents
     * whether the option is selected by the user or not.
     * @return
     */
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Sets the boolean flag value if the option is selected by user.
     * @param pSelected - selected state of the option if selecte by user.
     */
    public void setSelected(boolean pSelected) {
        // Only stores the flag; nothing here checks isSelectable, so a non-selectable option can
        // still be marked selected.
        mSelected = pSelected;
    }

    /**
     * Retrives and returns the selectable flag value of the option.
     * @return boolean - value that indicates the State / selectableility of
     *    the option.
     */
    public boolean isSelectable() {
        return mSelectable;
    }

    /**
     * set the selectable flag.
     * @param pSelectable - Selectable flag value for the option.
     */
    public void setSelectable(boolean pSelectable) {
        mSelectable = pSelectable;
    }

    /**
     * Retrives and returns  the description of the option.
     * @return
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the description of the option.
     * @param pDescription short description that provides additional information.
     */
    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    /**
     * Creates a new instance of the object.
     * @param pId Id value for the option.
     * @param pLable label value of the option.
     */
    public SelectProviderOption(String pId, String pLable) {
        // Hotkey stays null and selected stays false.
        this.mId = pId;
        this.mLabel = pLable;
    }

    /**
     * Creates a new instance of the object.
     * @param pId Id value for the option.
     * @param pLable label value of the option.
     * @param pHotkey hotkey for the option.
     */
    public SelectProviderOption(String pId, String pLable, String pHotkey) {
        // Selected stays false.
        this.mId = pId;
        this.mHotkey = pHotkey;
        this.mLabel = pLable;
    }

    /**
     * Creates a new instance of the object.
     * @param pId Id value for the option.
     * @param pLable label value of the option.
     * @param pSelected selected value of the options.
     */
    public SelectProviderOption(String pId, String pLable, boolean pSelected) {
        // Hotkey stays null.
        this.mId = pId;
        this.mLabel = pLable;
        this.mSelected = pSelected;
    }

    /**
     * Creates a new instance of the object.
     * @param pId Id value for the option.
     * @param pLable label value of the option.
     * @param pHotkey hotkey value of the option.
     * @param pSelected selected value of the options.
     */
    public SelectProviderOption(String pId, String pLable, String pHotkey, boolean pSelected) {
        this.mId = pId;
        this.mLabel = pLable;
        this.mHotkey = pHotkey;
        this.mSelected = pSelected;
    }

}
