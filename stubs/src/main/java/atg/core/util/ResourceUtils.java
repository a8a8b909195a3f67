/*
 * Stand-in for the platform class atg.core.util.ResourceUtils (the platform is served by no registry):
 * a resource bundle message formatted with its arguments.
 */
package atg.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceUtils {
  /** @throws java.util.MissingResourceException when the bundle lacks the key */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle, Object[] pArgs) {
    ResourceBundle bundle = pBundle != null ? pBundle : ResourceBundle.getBundle(pBundleName);
    String pattern = bundle.getString(pKey);
    return pArgs == null || pArgs.length == 0 ? pattern : MessageFormat.format(pattern, pArgs);
  }
}
