/*
 * Describes a validator from the model XML: its id, class name, properties and the IValidator bean
 * bound to it, with copy giving a new Validator and toXML writing a validator tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/** A class representing a validator object object in the parsed model 
* XML file. */
public class Validator implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Validator.java#2 $$Change: 651448 $";
	String mId;
	String mClassName;

	IValidator mBean;

	List<Property> mProperties = new ArrayList<Property>();

	public IValidator getBean() {
		return mBean;
	}

	public void setBean(IValidator pBean) {
		this.mBean = pBean;
	}

	public String getId() {
		return mId;
	}

	public void setId(String pId) {
		this.mId = pId;
	}

	public List<Property> getProperties() {
		return mProperties;
	}

	public void addProperty(Property property) {
		mProperties.add(property);
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String pClassName) {
		mClassName = pClassName;
	}

	/**
	 * Copies field by field without cloning: the copy shares the same bean and the same properties
	 * list, so addProperty on either one shows in both.
	 */
	public Validator copy() {
		Validator copy = new Validator();
		copy.mBean = mBean;
		copy.mClassName = mClassName;
		copy.mId = mId;
		copy.mProperties = mProperties;
		return copy;
	}
	
	/**
	 * Writes id and class only when non-blank, then one child element per property; the bean is
	 * not written.
	 */
	public ParsedTag toXML(){
		ParsedTag valTag = new ParsedTag("validator");
		if (!Util.isNullOrBlank(getId()))
			valTag.addAttribute("id", getId());
		if (!Util.isNullOrBlank(getClassName()))
			valTag.addAttribute("class", getClassName());

		if (getProperties() != null) {
			for (Property prop : getProperties()) {
				valTag.addContentElement(prop.toXML());
			}
		}
		return valTag;    	
	}
}
