/*
 * Stand-in for the platform class atg.core.util.StringUtils (the platform is served by no registry):
 * the string helpers this program calls.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
  /** Replaces every occurrence of pOld in pText by pNew. */
  public static String replace(String pText, String pOld, String pNew) {
    return pText == null ? null : pText.replace(pOld, pNew);
  }

  public static String makeList(String[] pItems, String pSeparator) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < pItems.length; i++) {
      out.append(i == 0 ? "" : pSeparator).append(pItems[i]);
    }
    return out.toString();
  }

  /** Splits at every pChar; null gives null. */
  public static String[] splitStringAtCharacter(String pText, char pChar) {
    if (pText == null) return null;
    List<String> parts = new ArrayList<String>();
    int start = 0;
    for (int i = 0; i <= pText.length(); i++) {
      if (i == pText.length() || pText.charAt(i) == pChar) {
        parts.add(pText.substring(start, i));
        start = i + 1;
      }
    }
    return parts.toArray(new String[parts.size()]);
  }

  /** Splits at pChar outside double quotes; the quotes are removed. */
  public static String[] splitStringAtCharacterWithQuoting(String pText, char pChar) {
    if (pText == null) return null;
    List<String> parts = new ArrayList<String>();
    StringBuilder part = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      if (c == '"') {
        quoted = !quoted;
      } else if (c == pChar && !quoted) {
        parts.add(part.toString());
        part.setLength(0);
      } else {
        part.append(c);
      }
    }
    parts.add(part.toString());
    return parts.toArray(new String[parts.size()]);
  }

  /** Joins with pChar, quoting the items that hold pChar: the inverse of splitStringAtCharacterWithQuoting. */
  public static String joinStringsWithQuoting(String[] pItems, char pChar) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < pItems.length; i++) {
      if (i > 0) out.append(pChar);
      out.append(pItems[i].indexOf(pChar) >= 0 ? "\"" + pItems[i] + "\"" : pItems[i]);
    }
    return out.toString();
  }

  public static boolean isAlphaNumOnly(String pText) {
    if (pText == null) return false;
    for (int i = 0; i < pText.length(); i++) {
      if (!Character.isLetterOrDigit(pText.charAt(i))) return false;
    }
    return true;
  }
}
