/*
 * Collects Provider objects in a Hashtable keyed by each provider's id and writes them all out as
 * a single providers XML tag.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/**
 * An aggregate of all available Providers.
 * 
 */
public class ProviderLibrary implements IModelObject {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/ProviderLibrary.java#2 $$Change: 651448 $";

    String mId;
    /**
     * addProvider keys on getId, so a later provider with the same id replaces the earlier one,
     * and a null id makes Hashtable.put throw NullPointerException.
     */
    Hashtable<String, Provider> providers = new Hashtable<String, Provider>();

    public ProviderLibrary() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Hashtable<String, Provider> getProviders() {
        return providers;
    }

    public void addProvider(Provider provider) {
        providers.put(provider.getId(), provider);
    }

    public void setProviders(Hashtable<String, Provider> pProviders) {
        providers = pProviders;
    }

    public ParsedTag toXML() {
        ParsedTag provdrsTag = new ParsedTag("providers");
        // The check covers a table set to null through setProviders; child order follows Hashtable
        // iteration order, not insertion order.
        if (getProviders() != null) {
            for (Provider provdr : getProviders().values()) {
                provdrsTag.addContentElement(provdr.toXML());
            }
        }
        return provdrsTag;
    }
}
