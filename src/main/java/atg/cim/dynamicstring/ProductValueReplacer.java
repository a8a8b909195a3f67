/*
 * Provides static helpers that write bean properties and expand ${...} placeholders from the
 * current ProductSelection. setDynamicBeanValue sets one property through DynamicBeans and turns a
 * missing property into an unchecked CimRuntimeException. replaceValue scans a string left to
 * right and resolves four placeholder forms: ServerInstance[name].prop,
 * ServerInstanceType[id].prop and NamedDatasource[id].prop look up an object in the product
 * selection, and AppServerSelection.prop reads the AppServerPorts singleton. A placeholder that
 * cannot be resolved is copied into the result unchanged, apart from a few malformed forms that
 * are dropped.
 */
package atg.cim.dynamicstring;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;

/**
 * ProductValueReplacer to replace the given attributes on productSelection
 */
public class ProductValueReplacer {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/dynamicstring/ProductValueReplacer.java#2 $$Change: 651448 $";

    /**
     * Sets Dynamic Bean Property Value
     * @param pObj Object to set values on
     * @param pPropertyName Name of the property to set
     * @param pPropertyValue Object to set the given property name to.
     */
    public static void setDynamicBeanValue(Object pObj, String pPropertyName, Object pPropertyValue) {
        // Callers need not declare PropertyNotFoundException, since it is rethrown wrapped in the
        // unchecked CimRuntimeException.
        try {
            DynamicBeans.setPropertyValue(pObj, pPropertyName, pPropertyValue);
        } catch (PropertyNotFoundException propEx) {
            throw new CimRuntimeException("Dynamic Bean error ", propEx);
        }
    }

    /**
     * A method used to replace the values of a given String on productselection
     * @param pStr The string value need to be replaced
     * @return The replaced value with values from ProductSelection.
     */

    public static String replaceValue(String pStr) {

        // text holds the part not yet scanned and shrinks on each pass; returnString collects the
        // output, both copied prefixes and substituted values.
        String text = pStr;
        StringBuffer returnString = new StringBuffer();
        ProductSelection productSelection = null;
        // A failure to obtain the selection is only logged and is treated the same as having no
        // selection.
        try {
            productSelection = ProductContext.getProductSelection();
        } catch (Exception e) {
            // just trace it
            SessionContext.getLogger().logWarning("Error getting product selection", e, ProductValueReplacer.class);
        }
        // Without a selection no placeholder can be resolved, so the input comes back untouched,
        // even when it is null.
        if (productSelection == null) {
            return text;
        }
        // A null or empty string skips the scan and is returned as it was given.
        if (text != null && (!"".equals(text))) {
            // Consumed text is removed from text and values go only into returnString, so a
            // substituted value that itself contains ${ is never expanded again.
            while (text.indexOf("${") > -1) {
                // find the start
                int index = text.indexOf("${");

                // start of the line
                String start = text.substring(0, index);

                // substring remaining text
                text = text.substring(index, text.length());
                // add start to the return string
                returnString.append(start);
                // get the text inside $ { }
                if (text.indexOf("}") > -1) {
                    // The first "}" closes the placeholder, so a key cannot contain "}". For
                    // example "${a${b}}c" gives the key "a${b", which matches no prefix and is
                    // copied verbatim, and "}c" is scanned next.
                    int dynIndex = text.indexOf("}");
                    String dynamicPart = text.substring(0, dynIndex+1);
                    // get the key now
                    String key = dynamicPart.substring("${".length(), dynIndex);
                    // update the text
                    text = text.substring(dynIndex+1, text.length());
                        // The prefixes do not overlap: "ServerInstanceType[" has "T" where
                        // "ServerInstance[" has "[", so the ServerInstance test cannot catch type
                        // keys.
                        String serverInstanceObjectToSeek = "ServerInstance[";
                        String appServerSelectionObjectToSeek = "AppServerSelection";
                        String namedDSObjectToSeek = "NamedDatasource[";
                        String serverInstTypeObjectToSeek = "ServerInstanceType[";
                    if(key.startsWith(serverInstanceObjectToSeek)) {

                        // For the key "ServerInstance[s1].p" the remainder is "s1].p", the
                        // instance name is "s1", then the remainder becomes ".p" and the property
                        // name is "p".
                        String remainingKey = key.substring(serverInstanceObjectToSeek.length(), key.length());
                        // The test needs a "]" after at least one character; with the bracket
                        // missing or the name empty, nothing is appended and the placeholder
                        // disappears from the output.
                        if(remainingKey.indexOf("]") > 0) {

                            String serverInstanceName = remainingKey.substring(0, remainingKey.indexOf("]"));
                            // Skips the name and its "]"; any text between "]" and the first dot
                            // is ignored when the property name is taken.
                            remainingKey = remainingKey.substring(serverInstanceName.length()+1, remainingKey.length());

                            // The name is looked up among the selected server instances; an
                            // unknown name keeps the placeholder verbatim.
                            ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
                            if(serverInstance != null) {
                                // A key with no dot after the bracket, such as
                                // "ServerInstance[s1]", is kept verbatim.
                                if(remainingKey.indexOf(".") > -1) {
                                    String propertyName = remainingKey.substring(remainingKey.indexOf(".")+1, remainingKey.length());
                                    // when you have a dot in remaining key
                                    // it should be followed by property name
                                    if(propertyName != null && !("".equals(propertyName))) {
                                        String propVal = null;
                                        try {
                                            // A missing property is logged and leaves propVal
                                            // null, which keeps the original placeholder text
                                            // below.
                                            propVal = DynamicBeans.getSubPropertyValueAsString(serverInstance, propertyName);
                                        } catch (PropertyNotFoundException e) {
                                            SessionContext.getLogger().logWarning(propertyName + " property not found , continuing", ProductValueReplacer.class);
                                        }
                                        if(propVal != null) {
                                            returnString.append(propVal);
                                        } else {
                                            returnString.append(dynamicPart);
                                        }
                                    }
                                } else {
                                        returnString.append(dynamicPart);
                                }
                            } else {
                                    returnString.append(dynamicPart);
                            }
                        }

                    }else if(key.startsWith(serverInstTypeObjectToSeek)){

                            // Same parsing as the ServerInstance branch, but the bracketed id is
                            // resolved through getServerInstanceType.
                            String remainingKey = key.substring(serverInstTypeObjectToSeek.length(), key.length());
                            if(remainingKey.indexOf("]") > 0) {

                                    String serverInstanceId = remainingKey.substring(0, remainingKey.indexOf("]"));
                                    remainingKey = remainingKey.substring(serverInstanceId.length()+1, remainingKey.length());

                                    ServerInstanceType serverInstance = productSelection.getServerInstanceType(serverInstanceId);
                                    if(serverInstance != null) {
                                            if(remainingKey.indexOf(".") > -1) {
                                                    String propertyName = remainingKey.substring(remainingKey.indexOf(".")+1, remainingKey.length());
                                                    // when you have a dot in remaining key
                                                    // it should be followed by property name
                                                    if(propertyName != null && !("".equals(propertyName))) {
                                                            String propVal = null;
                                                            try {
                                                                    propVal = DynamicBeans.getSubPropertyValueAsString(serverInstance, propertyName);
                                                            } catch (PropertyNotFoundException e) {
                                                                    SessionContext.getLogger().logWarning(propertyName + " property not found , continuing", ProductValueReplacer.class);
                                                            }
                                                            if(propVal != null) {
                                                                    returnString.append(propVal);
                                                            } else {
                                                                    returnString.append(dynamicPart);
                                                            }
                                                    }
                                            } else {
                                                    returnString.append(dynamicPart);
                                            }
                                } 
                                else {
                                        returnString.append(dynamicPart);
                                }
                            }
                    }else if(key.startsWith(namedDSObjectToSeek)) {
                        // Same parsing again, with the bracketed id resolved through
                        // getNamedDatasource.
                        String remainingKey = key.substring(namedDSObjectToSeek.length(), key.length());
                        if(remainingKey.indexOf("]") > 0) {

                            String namedDSId = remainingKey.substring(0, remainingKey.indexOf("]"));
                            remainingKey = remainingKey.substring(namedDSId.length() + 1, remainingKey.length());

                            NamedDatasource namedDS = productSelection.getNamedDatasource(namedDSId);
                            if(namedDS != null) {
                                if(remainingKey.indexOf(".") > -1) {
                                    String propertyName = remainingKey.substring(remainingKey.indexOf(".")+1, remainingKey.length());
                                    // when you have a dot in remaining key
                                    // it should be followed by property name
                                    if(propertyName != null && !("".equals(propertyName))) {
                                        String propVal = null;
                                        try {
                                            propVal = DynamicBeans.getSubPropertyValueAsString(namedDS, propertyName);
                                        } catch (PropertyNotFoundException e) {
                                            SessionContext.getLogger().logWarning(propertyName + " property not found , continuing", ProductValueReplacer.class);
                                        }
                                        if(propVal != null) {
                                            returnString.append(propVal);
                                        } else {
                                            returnString.append(dynamicPart);
                                        }
                                    }
                                } else {
                                    returnString.append(dynamicPart);
                                }
                            } else {
                                returnString.append(dynamicPart);
                            }
                        }
                    } else if(key.startsWith(appServerSelectionObjectToSeek)) {
                        // No bracket is parsed here; the property name is everything after the
                        // first dot, so "AppServerSelection.p" gives "p", and without a dot the
                        // whole remainder is used as the name.
                        String remainingKey = key.substring(appServerSelectionObjectToSeek.length(), key.length());
                        String propertyName = remainingKey.substring(remainingKey.indexOf(".") + 1, remainingKey.length());
                        String propVal = null;
                        try {
                            propVal = DynamicBeans.getSubPropertyValueAsString(AppServerPorts.getInstance(), propertyName);
                        } catch (PropertyNotFoundException e) {
                            SessionContext.getLogger().logWarning(propertyName + " property not found , continuing", ProductValueReplacer.class);
                        }
                        if(propVal != null) {
                            returnString.append(propVal);
                        } else {
                            returnString.append(dynamicPart);
                        }
                    }else {

                        // Keys with none of the four prefixes, such as "${other}", are copied
                        // through unchanged.
                        returnString.append(dynamicPart);
                    }
                } else {
                        // A "${" with no closing "}" ends the scan: the rest is copied as is and
                        // text is emptied to stop the loop.
                        returnString.append(text);
                        text = "";
                    }

                }
            // Appends whatever follows the last placeholder; text then holds the finished result.
            returnString.append(text);
            text = returnString.toString();
            }

        return text;
    }

}
