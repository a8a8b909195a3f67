package atg.cim.dynamicstring;

import atg.cim.model.DisplayObject;
import atg.cim.model.Property;

import java.util.List;

/**
 * Interface defining methods to replace dynamically generated values on a given bean
 */
public interface IValueReplacer {

    /**
    * The class version.
    */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/dynamicstring/IValueReplacer.java#2 $$Change: 651448 $";

    /**
     * Replace any defined values on the given object
     * @param pDisplayObject The object to replace values on
     */
    public void replaceValues(DisplayObject pDisplayObject);

    /**
     * Convenience method to allow non-DisplayObjects to be matched by value
     * replacer.
     * @param pString String value to replace values in
     * @return The replaced value
     */
    public String replaceValues(String pString);

    /**
     * Get the message for the given key from properties, including any
     * dynamically generated values such as things pulled out of the active
     * ProductSelection
     * @param pKey Key of message
     * @param pArgs Parameters to substitute in format of key property value
     * @return the message
     */
    public String getMsgResource(String pKey, Object... pArgs);

    /**
     * Set the value on the given bean for the given property, use
     * getDynamicValue() to perform search and replace for any of the ${}
     * entries in the value string
     * @param pObj Bean to perform the set on.
     * @param pPropertyValue Value to set.
     * @param pPropertyName Property to set the value on of above bean
     * @param pProperty The property object that caused the retrieval of the
     * value from an xml document
     */
    public void setDynamicBeanValue(Object pObj, String pPropertyName, String pPropertyValue, Property pProperty);

    /**
     * Set the value on the given bean for the given property, use
     * getDynamicValue() to perform search and replace for any of the ${}
     * entries in the value string
     * @param pObj Bean to perform the set on.
     * @param pPropertyValue Value to set.
     * @param pPropertyName Property to set the value on of above bean
     */
    public void setDynamicBeanValue(Object pObj, String pPropertyName, String pPropertyValue);

    /**
     * Sets the values on the given object based on the given property list, by
     * performing the substitution of values in the property on any older
     * defaults take from an associated xml schema default file. The approach
     * used in this manner, is for any deltas to be prefixed with the DELTA::
     * keyword.
     * @param pObj Object to set values on
     * @param pProperties List of property objects, which from a xml perspective
     * are the holders of name, value, and/or old-value.
     */
    public void setValuesOnBeanFromXmlFile(Object pObj, List<Property> pProperties);

    /**
     * Utility method for allowing quick look up of value by key name, using
     * msg keys and messageSource when properties file is available, or other
     * property resource if keys are also included.
     * @param pKey The key of the value to retrieve.
     */
    public String getDynamicValue(String pKey);

}
