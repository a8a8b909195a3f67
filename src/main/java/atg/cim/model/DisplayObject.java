package atg.cim.model;

import java.io.Serializable;

/**
 * A DisplayObject represents text to be displayed to the user.  The text
 * may represent a literal value or it may represent a resource key with
 * resource parameters.
 * 
 *  
 *
 */
public abstract class DisplayObject implements Serializable, IModelObject {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/DisplayObject.java#2 $$Change: 651448 $";

	/**
	 * Constructor.
	 */
	public DisplayObject() {
	}
	/**
	 * Constructor.
	 */
	public DisplayObject(String pValue) {
		// Literal text only; the resource key and params stay null.
		this.value = pValue;
	}
	/**
	 * Constructor.
	 */
	public DisplayObject(String pValue, String pResourceKey, String pResourceParam) {
		this.value = pValue;
		this.resourceKey = pResourceKey;
		// Params are kept as one unparsed string.
		this.resourceParams = pResourceParam;
	}
	/**
	 * Determine the name of the message resource key this object references.
	 * 
	 * @return The name of the message resource key this object references.
	 */
	public String getResourceKey() {
		return resourceKey;
	}
	/**
	 * Assign the name of the message resource key this object references.
	 * 
	 * @param resourceKey
	 *            The name of the message resource key this object references.
	 */
	public void setResourceKey(String resourceKey) {
		this.resourceKey = resourceKey;
	}
	/**
	 * Determine the parameters to be passed to the message resource referenced by this
	 * object.
	 * 
	 * @return The parameters to be passed to the message resource referenced by this
	 *         object.
	 */
	public String getResourceParams() {
		// Returned exactly as assigned, with no splitting or parsing.
		return resourceParams;
	}
	/**
	 * Assign the parameters to be passed to the message resource referenced by this
	 * object.
	 * 
	 * @param resourceParams
	 *            The parameters to be passed to the message resource referenced by this
	 *            object.
	 */
	public void setResourceParams(String resourceParams) {
		this.resourceParams = resourceParams;
	}
	/**
	 * Determine the value of the text to be displayed.
	 * 
	 * @return The value of the text to be displayed.
	 */
	public String getValue() {
		return value;
	}
	/**
	 * Assign the value of the text to be displayed.
	 * 
	 * @param value
	 *            The value of the text to be displayed.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Package-private, so subclasses and other model classes read the fields directly. Any of the
	 * three may be null. Subclass toXML treats null and blank the same and omits them.
	 */
	String value;
	String resourceKey;
	String resourceParams;
}
