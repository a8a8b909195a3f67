/*
 * Models a navigation option provider as a class name, a runtime bean and an ordered list of
 * properties, and turns it back into a navoptionprovider XML tag. The copy constructor copies the
 * class name and each property but does not set the bean, so the copy starts with a null bean.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;
import atg.xml.ParsedTag;

import java.util.LinkedList;
import java.util.List;

/**
 *  A navigation option provider: the provider class name, its bean
 *  and its properties.
 */
public class NavigationOptionProvider
implements IModelObject
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/NavigationOptionProvider.java#2 $$Change: 651448 $";

    String mClassName;

    /**
     * The bean is set from outside; toXML does not write it and the copy constructor does not copy
     * it.
     */
    INavigationOptionProvider mBean;

    public INavigationOptionProvider getBean() {
        return mBean;
    }

    public void setBean(INavigationOptionProvider pBean) {
        this.mBean = pBean;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String pClassName) {
        this.mClassName = pClassName;
    }


    public NavigationOptionProvider() {
        mProperties = new LinkedList<Property>();
    }


    /**
     * Calling this() first creates the empty property list, so each copied Property can be
     * appended to it.
     */
    public NavigationOptionProvider(NavigationOptionProvider pNavOptProv) {
        this();
        this.mClassName = pNavOptProv.mClassName;
        for (Property prop : pNavOptProv.mProperties) {
            mProperties.add(new Property(prop));
        }
    }

    public ParsedTag toXML() {
        ParsedTag navOptProTag = new ParsedTag("navoptionprovider");

        // The class attribute is left out when the name is null or blank; each property then
        // follows as a child element, in list order.
        if (! Util.isNullOrBlank(this.getClassName())) {
            navOptProTag.addAttribute("class", this.getClassName());
        }
        for (Property prop : getProperties()) {
            navOptProTag.addContentElement(prop.toXML());
        }
        return navOptProTag;
    }


    private List<Property> mProperties = null;
    public List<Property> getProperties() {
        return mProperties;
    }

    public void setProperties(List<Property> pProperties) {
        this.mProperties = pProperties;
    }

    public void addProperty(Property pProperty) {
        mProperties.add(pProperty);
    }


}
