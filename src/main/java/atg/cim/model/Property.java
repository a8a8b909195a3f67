package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.io.Serializable;

/**
 * A named property with an object value, an optional string value, an optional input and an
 * optional key to persist it under.
 */
public class Property implements Serializable, IModelObject {
  
    // Constants
    //----------
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Property.java#2 $$Change: 651448 $";

    // Instance Members
    //-----------------
  /**
   * Name of property
   */
    private String mName;
    /**
     * Object value of property
     */
    private Object mValue;
    
    /**
     * Input for property
     */
    private Input mInput;

    /**
     * The string value of this property; not necessarily set
     */
    private String mStringValue;
    /**
     * Key to persist property under
     */
    private String mPersistKey = null;

    // Constructors
    //-------------
    public Property() {
    }
    
    /**
     * Sets only name and value. The string value, input and persist key stay null.
     */
    public Property(String pName, Object pValue)
    {
      this();
        mName = pName;
        mValue = pValue;
    }
    
    /**
     * Copy constructor. The input is copied through its own copy constructor, while the object
     * value is the same reference shared with the original.
     */
    public Property(Property pProperty) {
      this(pProperty.mName,pProperty.mValue);
      if (pProperty.mInput != null) {
        mInput = new Input(pProperty.mInput);
      }
      mPersistKey = pProperty.mPersistKey;
      mStringValue = pProperty.mStringValue;
    }

    // Instance methods
    //-----------------
    
    //---------------------------------------------------------------
    /**
     * 
     * @return object value of property
     */
    public Object getValue()
    {
        return mValue;
    }
    
    public void setStringValue(String pStringValue) {
      mStringValue = pStringValue;
    }
    
    public String getStringValue() {
      return mStringValue;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the object value of the property
     * 
     * @param pValue
     */
    public void setValue(Object pValue) {
        mValue = pValue;
    
    }

    //---------------------------------------------------------------
    /**
     * 
     * @return string name of property
     */
    public String getName() {
        return mName;
    }

    /**
     * Set name of property
     * 
     * @param name
     */
    public void setName(String name) {
        mName = name;
    }
    //---------------------------------------------------------------
    /**
     * 
     * @return input, if any, for the property
     */
    public Input getInput() {
        return mInput;
    }

    /**
     * Set input for this property
     * 
     * @param input
     */
    public void setInput(Input input) {
        mInput = input;
    }
    
    //---------------------------------------------------------------
    /**
     * If this property needs to be persisted under a key other than its name, specify that name.
     * @return the persist key, or null if none is set
     */
    public String getPersistKey() {
      return mPersistKey;
    }
    
    public void setPersistKey(String pPersistKey) {
      mPersistKey = pPersistKey;
    }

    /**
     * Create a ParsedTag with a value element, the name and persist-key
     * attributes and the input, where present.
     * 
     * @return ParsedTag
     */
    public ParsedTag toXML () {
      ParsedTag propertyTag = new ParsedTag ("property");
      
      // The object value takes precedence. The string value is written only when there is no
      // object value and the string is not blank, so a property with neither gets no value
      // element.
      if (getValue() != null) {
        // Value is a object
        ParsedTag valueTag = new ParsedTag("value");
        valueTag.addContentElement(getValue());
        propertyTag.addContentElement(valueTag);
      } else if (!Util.isNullOrBlank(getStringValue())) {
       // Value is just a string
        ParsedTag valueTag = new ParsedTag("value");
        valueTag.addContentElement(getStringValue());
        propertyTag.addContentElement(valueTag);
      }
      
      // Add name attribute
      if (!Util.isNullOrBlank(getName())) {
        // A blank name leaves the name attribute off, and the persist key below follows the same
        // rule.
        propertyTag.addAttribute("name", getName());
      }
      
      // Check for persist key attribute
      if (!Util.isNullOrBlank(getPersistKey())) {
        propertyTag.addAttribute("persist-key", getPersistKey());
      }
      
      // Check if input exists
      if (getInput() != null) {
        // The input element follows the value element inside the property tag.
        propertyTag.addContentElement(getInput().toXML());
      }
      
      return propertyTag;
    }

    @Override
    public String toString() {
        // Starts with Object's identity string, so two properties with the same data still print
        // differently.
        return super.toString() + "[name=" + getName() + ", " + 
        "value=" + getValue() + ", string value= " + getStringValue() + "]";
    }
}
