/*
 * Holds a provider's id, class name, id to inherit values from, Property list and IProvider bean,
 * and writes all of these except the bean as a provider XML tag. The setters and addProperty fill
 * the fields, and toXML reads them at call time, so the tag shows the state as it stands when
 * toXML is called.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.IProvider;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider template bean object that stores reference type object for a Provider bean used by the Cim during the Cim process.
 * 
 */
public class Provider implements IModelObject {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Provider.java#2 $$Change: 651448 $";

    String mId;
    String mClassName;
    IProvider mBean;
    String mInheritValuesFrom;
    /**
     * Starts empty and is appended to by addProperty in call order; getProperties returns this
     * same list, so a caller's changes to it also appear in toXML.
     */
    List<Property> mProperties = new ArrayList<Property>();

    public Provider() {

    }

    public Provider(String pId) {
        mId = pId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public List<Property> getProperties() {
        return mProperties;
    }

    public void addProperty(Property property) {
        mProperties.add(property);
    }

    public IProvider getBean() {
        return mBean;
    }

    public void setBean(IProvider pBean) {
        mBean = pBean;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String pClassName) {
        mClassName = pClassName;
    }

    public String getInheritValuesFrom() {
        return mInheritValuesFrom;
    }

    public void setInheritValuesFrom(String pInheritValuesFrom) {
        mInheritValuesFrom = pInheritValuesFrom;
    }

    /**
     * Adds the id, class and inherit-values-from attributes only when Util.isNullOrBlank returns
     * false for each value. It then adds one child element per property, built by Property.toXML,
     * in list order; mBean is never written.
     */
    public ParsedTag toXML() {
        ParsedTag providerTag = new ParsedTag("provider");
        if (!Util.isNullOrBlank(getId())) {
            providerTag.addAttribute("id", getId());
        }
        if (!Util.isNullOrBlank(getClassName())) {
            providerTag.addAttribute("class", getClassName());
        }
        if (!Util.isNullOrBlank(getInheritValuesFrom())) {
            providerTag.addAttribute("inherit-values-from", getInheritValuesFrom());
        }

        if (getProperties() != null) {
            for (Property prop : getProperties()) {
                providerTag.addContentElement(prop.toXML());
            }
        }
        return providerTag;
    }
}
