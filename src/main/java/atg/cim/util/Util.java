package atg.cim.util;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains several utility functions used throughout the product
 */
public class Util {

    public static String CLASS_VERSION =
                         "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/util/Util.java#2 $$Change: 651448 $";

    /**
     * The bundle is loaded when the class initializes. If it is missing, getBundle fails and Util
     * cannot be used at all.
     */
    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.Resources");
    
    /**
     * Case-insensitive match of "windows" anywhere in the os.name system property.
     */
    public static final boolean sIsWindows = 
                         System.getProperty("os.name").toLowerCase().indexOf("windows") != -1 ? true : false;

    /**
     * will attempt to retrieve the message resource from the
     * atg.cim.Resources bundle.  If the resource is not found
     * this will simply return the msg key as a String
     * @param pMessageKey the msg key
     * @param pArgs the arguments
     * @return msg resource
     */
    public static String getMsgResource(String pMessageKey, Object... pArgs) {
        // A key without a resource falls back to the key text itself rather than an empty string.
        String val = "";
        try {
            val = ResourceUtils.getMsgResource(pMessageKey, "atg.cim.Resources", sResourceBundle, pArgs);
        } catch (MissingResourceException mre) {
            val = pMessageKey;        
        }
        return val;
    }

    /**
     * 
     * @param pVal the directory path
     * @return the scrubbed path.  removes all backslashes and ensure it ends with a forward slash
     */
    public static String scrubPathSlashesForDirectoryPath(String pVal) {return ensureEndsWithForwardSlash(replaceBackSlashesWithForwardSlashes(pVal));}
    
    /**
     * 
     * @param pVal the path
     * @return path ensure it ends with a slash
     */
    public static String ensureEndsWithForwardSlash(String pVal) {
        if (pVal == null) return null;
        // Adds at most one slash: "a" becomes "a/" and "a/" is returned unchanged. A null input
        // returns null.
        if (!pVal.endsWith("/")) pVal += "/";
        return pVal;
    }
    
    /**
     * @param pVal the path
     * @return the path with every backslash replaced by a forward slash
     */
    public static String replaceBackSlashesWithForwardSlashes(String pVal) {
        if (pVal == null) return null;
        // Every backslash is replaced, so "C:\x\y" becomes "C:/x/y".
        return StringUtils.replace(pVal, "\\", "/");
    }

    /**
     * ensure that the value starts with a forward slash
     *
     * @param value - the value
     * @return the value with a leading forward slash if not null
     */
    public static String ensureStartsWithForwardSlash(String value) {
        if (value == null) return null;
        if(!value.startsWith("/")) {
            value = "/" + value;
        }
        return value;
    }

    /**
     * ensure that the value ends with the platform file separator
     *
     * @param value the value
     * @return the value with a trailing file separator if not null
     */
    public static String ensureEndsWithSlash(String value) {
        if (value == null) return null;
        // Uses the platform separator, unlike ensureEndsWithForwardSlash. On Windows "dir" becomes
        // "dir\".
        if (!value.endsWith(File.separator)) {
           value += File.separator;
        }
        return value;
    }

    /**
     * @return the file separator escaped for use in a regular expression
     */
    public static String getSeparatorForRegex() {
        String sep = "/";
        if (File.separator.equals("\\")) {
            // A backslash must be escaped inside a regex. The returned string holds two backslash
            // characters.
            sep = "\\\\";
        }
        return sep;
    }

    /**
     * if any of the Strings are null or blank this method returns true;  otherwise returns false
     * @param pArgs the Strings
     * @return boolean if any are null or empty.
     */
    public static boolean isNullOrBlank(String... pArgs) {
        if (pArgs == null) return true;
        for (int i = 0; i < pArgs.length; i++) {
            // Whitespace-only strings count as blank. A call with no arguments returns false.
            if (pArgs[i] == null || pArgs[i].trim().equals("")) return true;
        }
        return false;
    }
    
    /**
     * given /atg/commerce/ShoppingCart.id, returns id 
     * @param pPath the pathname
     * @return the property name
     */
    public static String getPropertyName(String pPath) { 
       if (pPath != null && !"".equals(pPath)) {
       // Without a dot, lastIndexOf gives -1 and the whole string is returned. "/atg/x.id" gives
       // "id".
       return pPath.substring(pPath.lastIndexOf(".") + 1, pPath.length());
       }
       throw new IllegalArgumentException();
    }
    
    /**
     * given /atg/commerce/ShoppingCart.id, returns /atg/commerce/ShoppingCart 
     * @param pPath the pathname
     * @return the nucleus path
     */
    public static String getNucleusPath(String pPath) { 
       if (pPath != null && !"".equals(pPath)) {
        // Without a dot, substring(0, -1) throws StringIndexOutOfBoundsException rather than
        // IllegalArgumentException.
        return pPath.substring(0, pPath.lastIndexOf("."));
       }
       throw new IllegalArgumentException();
    }
    
    /**
     * parse a string based on $<expression> $ allowing expressions to exist inside
     * complex expressions
     *
     * @param pArg the string to parse
     * @param pOpeningChar the opening character
     * @param pClosingChar the ending character
     */
    public static String[] parse(String pArg, char pOpeningChar, char pClosingChar) {
        // Each match is a character other than the opening one, then one or more characters that
        // are neither opening nor closing, then a character other than the closing one. Every
        // match is therefore at least three characters long. Both characters go into regex
        // character classes unescaped, so they must not be ']', '^', '\' or '-'.
        String patternStr = "[^" + pOpeningChar + "]";
        patternStr += "[^" + pOpeningChar + pClosingChar + "]+";
        patternStr += "[^" + pClosingChar + "]";

        ArrayList<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(pArg);
        while (m.find()) {
            list.add(m.group());
        }

        String[] arr = new String[list.size()];
        return list.toArray(arr);
    }
    
    /**
     * Every entry is followed by File.pathSeparator, including the last. {"a","b"} gives "a:b:" on
     * Unix. A null array gives "".
     */
    public static String convertStringArrayToPathSeparatedString(String[] pStrings) {
        
        if(pStrings == null)
            return "";
        
        StringBuilder buf = new StringBuilder();
        for(String str : pStrings) {
            buf.append(str);
            buf.append(File.pathSeparator);
        }
        return buf.toString();
        
    }
    
    /**
     * Same output as the array overload. A null list gives "".
     */
    public static String convertStringArrayToPathSeparatedString(List<String> pStrings) {
        
        if(pStrings == null)
            return "";
        
        StringBuilder buf = new StringBuilder();
        for(String str : pStrings) {
            buf.append(str);
            buf.append(File.pathSeparator);
        }
        return buf.toString();
        
    }
}
