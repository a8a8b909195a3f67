/*
 * Holds a select provider's id, class name, Property list, ISelectProvider bean and a range of how
 * many times it may occur, and writes all of these except the bean as a selectprovider XML tag.
 * Both occurrence bounds default to 1, and the setters accept any int without checking that min is
 * at most max.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Select provider template bean object that stores reference to a Bean object to read user's configuration input.
 * 
 * 
 */
public class SelectProvider implements IBeanHolder, IModelObject {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/SelectProvider.java#2 $$Change: 651448 $";

    String mId;
    String mClassName;
    ISelectProvider mBean;
    /**
     * Appended to by addProperty in call order; getProperties returns this same list, so a
     * caller's changes to it also appear in toXML.
     */
    List<Property> mProperties = new ArrayList<Property>();

    /** minimum inclusive occurrences of providers to apply */
    int mMinOccurs = 1;

    /** maximum inclusive occurrences of providers to apply */
    int mMaxOccurs = 1;

    public SelectProvider() {
    }

    public SelectProvider(String pId) {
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

    public ISelectProvider getBean() {
        return mBean;
    }

    public void setBean(ISelectProvider pBean) {
        mBean = pBean;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String pClassName) {
        mClassName = pClassName;
    }

    public int getMinOccurs() {
        return mMinOccurs;
    }

    public void setMinOccurs(int pMinOccurs) {
        mMinOccurs = pMinOccurs;
    }

    public int getMaxOccurs() {
        return mMaxOccurs;
    }

    public void setMaxOccurs(int pMaxOccurs) {
        mMaxOccurs = pMaxOccurs;
    }

    /**
     * Adds the id and class attributes only when Util.isNullOrBlank returns false for each value.
     * After those come one child element per property, in list order.
     */
    public ParsedTag toXML() {
        ParsedTag selProviderTag = new ParsedTag("selectprovider");
        if (!Util.isNullOrBlank(getId())) {
            selProviderTag.addAttribute("id", getId());
        }
        if (!Util.isNullOrBlank(getClassName())) {
            selProviderTag.addAttribute("class", getClassName());
        }
        
        // Unlike id and class, both bounds are always written; with the defaults the tag gets
        // max-occurs="1" and min-occurs="1".
        selProviderTag.addAttribute("max-occurs", Integer.toString(getMaxOccurs()));
        selProviderTag.addAttribute("min-occurs", Integer.toString(getMinOccurs()));

        if (getProperties() != null) {
            for (Property prop : getProperties()) {
                selProviderTag.addContentElement(prop.toXML());
            }
        }
        return selProviderTag;
    }

}
