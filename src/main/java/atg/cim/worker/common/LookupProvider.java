package atg.cim.worker.common;

import atg.beans.DynamicBeans;
import atg.beans.MapPropertyMapper;
import atg.cim.SessionContext;
import atg.cim.persistence.Lookup;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Provides retrieval of values by key. technically, this extends map. <b>Note:</b> The methods
 * <ul>
 * <li>clear()</li>
 * <li>containsValue()</li>
 * <li>entrySet()</li>
 * <li>isEmpty()</li>
 * <li>keySet()</li>
 * <li>put()</li>
 * <li>putAll()</li>
 * <li>remove()</li>
 * <li>size()</li>
 * <li>values()</li>
 * </ul>
 * are not implemented. They exist so that they can be called without throwing exceptions.
 * 
 * 
 * @beaninfo description: Provide a mechanism to access/retrieve values via get/put operations.
 */
public class LookupProvider extends Provider implements Map<String, String> {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/LookupProvider.java#2 $$Change: 651448 $"; //$NON-NLS-1$


    private Lookup mLookup = null;
    
    
    /**
     * Set up DynamicBeans to treat this class as a Map
     */
    public LookupProvider() {
        // Set up DynamicBeans to treat this class as a Map
        DynamicBeans.registerPropertyMapper(LookupProvider.class,
                                            new MapPropertyMapper());
    }


    /**
     * canProvide
     * @see atg.cim.worker.IProvider#canProvide()
     */
    @Override
    public boolean canProvide() {
        // False when the session has no lookup persistence, since get dereferences the lookup
        // without a null check.
        if(getLookup() == null) {
            return false;
        }
        return true;
    }


    /**
     * Unused
     * @see atg.cim.worker.IProvider#provide()
     */
    @Override
    public void provide() throws ProviderException {
        // Unused
    }

    
    
    // Implement all of the Map interface
    public void clear() {
        // not implemented
    }

    /**
     * A key is reported as present only when get returns a non-null value for it.
     */
    public boolean containsKey(Object pKey) {
        if(get(pKey) != null) {
            return true;
        }
        return false;
    }

    public boolean containsValue(Object pValue) {
        // not implemented
        return false;
    }

    public Set<java.util.Map.Entry<String, String>> entrySet() {
        // not implemented
        return null;
    }

    /**
     * A null key yields null without touching the lookup. Other keys are converted with toString,
     * so a non-String key is looked up by its string form.
     */
    public String get(Object pKey) {
        if(pKey == null) {
            return null;
        }
        Object obj = getLookup().get(pKey.toString());
        if(obj == null) {
            return null;
        }
        // The stored object is returned as its string form, so non-String values come back
        // converted.
        return obj.toString();
    }

    public boolean isEmpty() {
        // not implemented
        return false;
    }

    public Set<String> keySet() {
        // not implemented
        return null;
    }

    public String put(String pKey, String pValue) {
        // not implemented
        return null;
    }

    public void putAll(Map<? extends String, ? extends String> pT) {
        // not implemented
    }

    public String remove(Object pKey) {
        // not implemented
        return null;
    }

    public int size() {
        // not implemented
        return 0;
    }

    public Collection<String> values() {
        // not implemented
        return null;
    }

    
    /**
     * Lazy-load the reference to the Lookup Persistence component
     * @return Reference to the Lookup Persistence component
     */
    private Lookup getLookup() {
        // Only a non-null result is cached. Until the session supplies a lookup, each call asks
        // again.
        if(mLookup == null) {
            mLookup = SessionContext.getLookupPersistence();
        }
        return mLookup;
    }


}
