/*
 * Collects SelectProvider objects in a Hashtable keyed by id and writes them as a single
 * selectproviders XML tag, with one child element per entry.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/**
 * An aggregate of all available SelectProviders.
 * 
 */
public class SelectProviderLibrary implements IModelObject {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/SelectProviderLibrary.java#2 $$Change: 651448 $";

    String mId;
    /**
     * addSelectProvider keys on getId, so a duplicate id overwrites the earlier entry and a null
     * id makes Hashtable.put throw NullPointerException; setProviders replaces the whole table.
     */
    Hashtable<String, SelectProvider> providers = new Hashtable<String, SelectProvider>();

    public SelectProviderLibrary() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Hashtable<String, SelectProvider> getProviders() {
        return providers;
    }

    public void addSelectProvider(SelectProvider provider) {
        providers.put(provider.getId(), provider);
    }

    public void setProviders(Hashtable<String, SelectProvider> pSelectProviders) {
        providers = pSelectProviders;
    }

    public ParsedTag toXML() {
        ParsedTag selPrvdrsTag = new ParsedTag("selectproviders");
        // The check covers a table set to null through setProviders; children follow Hashtable
        // iteration order, not insertion order.
        if (getProviders() != null) {
            for (SelectProvider selPrvdr : getProviders().values()) {
                selPrvdrsTag.addContentElement(selPrvdr.toXML());
            }

        }
        return selPrvdrsTag;
    }
}
