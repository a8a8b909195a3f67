/*
 * Holds one headless-file entry; the executor reads its value as a String, while the writer may
 * store a String, a forward-slash file path or a String array.
 */
package atg.cim.headless;

/**
 * KeyValuePair is used to store a headless property name/value pair.
 *
 */
public class KeyValuePair {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/headless/KeyValuePair.java#2 $$Change: 651448 $";

    /**
     * Takes the form class name, dot, property name, or class name plus a trailing dot for an
     * execute() line.
     */
    String mKey;
    Object mValue;

    public KeyValuePair(String pKey, Object pValue) {
        mKey = pKey;
        mValue = pValue;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        this.mValue = value;
    }
}
