package atg.cim.model;

import atg.xml.ParsedTag;

import java.io.Serializable;

/**
 * An IModelObject represents a single element of the CIM model.  Every model object
 * must implement a method allowing the object to be converted to XML.
 * 
 *  
 *
 */
public interface IModelObject extends Serializable {
	/**
	 * Extends Serializable, so every model object and every field it holds must be serializable.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/IModelObject.java#2 $$Change: 651448 $";

	/**
	 * Return the XML representation of the data present in this model object.
	 * 
	 * @return the XML as a ParsedTag.
	 */
	public ParsedTag toXML();
}
