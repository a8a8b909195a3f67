/*
 * Lets DynamicBeans read and write a PropertyFileCreatorTask's settings by name, by treating it as
 * a Map. The keys comment, propertiesFile and className go to the inherited getters and setters,
 * and every other key goes to the inherited mProps map. The constructor registers a
 * MapPropertyMapper and a bean typer whose bean info gives every property name a String type. Only
 * get and put handle those three keys specially. The other Map methods use mProps alone, so size,
 * keySet and containsKey never count the three settings.
 */
package atg.cim.worker.common;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.MapPropertyMapper;

import java.beans.IntrospectionException;
import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Implements Map to expose fields of PropertyFileCreatorTask to DynamicBeans.
 * @beaninfo description: Save the configuration details of File Creator task.
 */
public class MapPropertyFileCreatorTask extends PropertyFileCreatorTask implements Map<Object, Object> {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    private static final long serialVersionUID = 1382413431843410291L;


    /**
     * Both registrations are keyed by the class rather than the instance, so each new instance
     * registers them again for the whole class.
     */
    public MapPropertyFileCreatorTask() {
        // Set up DynamicBeans to treat this class as a Map
        DynamicBeans.registerPropertyMapper(MapPropertyFileCreatorTask.class,
                                            new MapPropertyMapper());
        // The pDescription argument is ignored, and each call returns a new anonymous bean info.
        DynamicBeans.registerBeanTyper(MapPropertyFileCreatorTask.class,
                                       new DynamicBeanTyper() {
                                           public static final String CLASS_VERSION =
                                               "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

                                           @Override
                                           public DynamicBeanInfo getBeanInfoFromType(Object pDescription) throws IntrospectionException {
                                               return new DynamicBeanInfo() {
                                                   public static final String CLASS_VERSION =
                                                       "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

                                                   // Treats no two bean infos as matching, so each
                                                   // lookup stands alone.
                                                   @Override
                                                   public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo) {
                                                       return false;
                                                   }

                                                   @Override
                                                   public DynamicBeanDescriptor getBeanDescriptor() {
                                                       // No bean descriptor, so callers get only per-name
                                                       // property descriptors.
                                                       return null;
                                                   }

                                                   /**
                                                    * The method returns dynamic property descriptions for arbitrary properties.
                                                    * @see atg.beans.DynamicBeanInfo#getPropertyDescriptor(java.lang.String)
                                                    */
                                                   @Override
                                                   public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
                                                       // Every property is described as a String.
                                                       DynamicPropertyDescriptor propDesc = new DynamicPropertyDescriptor(pPropertyName);
                                                       // Every name gets the String type, including
                                                       // propertiesFile; put turns that value into a File
                                                       // built from the value's text.
                                                       propDesc.setPropertyType(String.class);
                                                       return propDesc;
                                                   }

                                                   @Override
                                                   public DynamicPropertyDescriptor[] getPropertyDescriptors() {
                                                       // None of the properties can be listed, so a name
                                                       // can only be resolved one at a time through
                                                       // getPropertyDescriptor.
                                                       return null;
                                                   }

                                                   @Override
                                                   public String[] getPropertyNames() {
                                                       return null;
                                                   }

                                                   @Override
                                                   public boolean hasProperty(String pPropertyName) {
                                                       // Reports false for every name, even though
                                                       // getPropertyDescriptor still returns a descriptor
                                                       // for it.
                                                       return false;
                                                   }

                                                   @Override
                                                   public boolean isInstance(Object pObj) {
                                                       return false;
                                                   }

                                               };
                                           }


                                       });
    }


    @Override
    public void clear() {
        // Empties mProps only; the comment, properties file and class name stay set.
        mProps.clear();

    }

    @Override
    public boolean containsKey(Object pKey) {
        // Looks only in mProps, so containsKey("comment") is false after put("comment", ...),
        // because that put goes to setComment instead.
        return mProps.containsKey(pKey);
    }

    @Override
    public boolean containsValue(Object pValue) {
        return mProps.containsValue(pValue);
    }

    @Override
    public Set<java.util.Map.Entry<Object, Object>> entrySet() {
        return mProps.entrySet();
    }

    @Override
    public Object get(Object pKey) {
        // The reserved keys are checked before mProps. Because equals is called on the literal, a
        // null key falls through to mProps.get(null).
        if("comment".equals(pKey)) {
            return getComment();
        }   
        if("propertiesFile".equals(pKey)) {
            return getPropertiesFile();
        }
        if("className".equals(pKey)) {
            return getClassName();
        }
        
        // Any key other than the three reserved ones is read from mProps.
        return mProps.get(pKey);
    }

    @Override
    public boolean isEmpty() {
        return mProps.isEmpty();
    }

    @Override
    public Set<Object> keySet() {
        return mProps.keySet();
    }

    @Override
    public Object put(Object pKey, Object pValue) {
        // For the three reserved keys, the value is stored through toString, so a null value
        // throws a NullPointerException. The previous setting is returned, as Map.put does.
        if("propertiesFile".equals(pKey)) {
            File oldFile = getPropertiesFile();
            // For example, put("propertiesFile", "conf/a.properties") stores new
            // File("conf/a.properties") and returns the File set before.
            setPropertiesFile(new File(pValue.toString()));
            return oldFile;
        }
        if("comment".equals(pKey)) {
            String oldComment = getComment();
            setComment(pValue.toString());
            return oldComment;                
        }
        if("className".equals(pKey)) {
            String oldClass = getClassName();
            setClassName(pValue.toString());
            return oldClass;                
        }        
        // Other keys are stored as given, and the value that mProps held before is returned.
        return mProps.put(pKey, pValue);
    }

    @Override
    public void putAll(Map<? extends Object, ? extends Object> pT) {
        // Bypasses the reserved keys: putAll with {"comment": "x"} stores the entry in mProps, but
        // get("comment") still returns getComment().
        mProps.putAll(pT);
    }

    @Override
    public Object remove(Object pKey) {
        return mProps.remove(pKey);
    }

    @Override
    public int size() {
        // Counts the entries in mProps only.
        return mProps.size();
    }

    @Override
    public Collection<Object> values() {
        return mProps.values();
    }

}
