/*
 * Stand-in for the platform class atg.core.util.StringUtils (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.core.util;

public class StringUtils {
  public StringUtils() {}
  public static String replace(String arg0, String arg1, String arg2) { return null; }
  public static String makeList(String[] arg0, String arg1) { return null; }
  public static String[] splitStringAtCharacter(String arg0, char arg1) { return null; }
  public static String[] splitStringAtCharacterWithQuoting(String arg0, char arg1) { return null; }
  public static String joinStringsWithQuoting(String[] arg0, char arg1) { return null; }
  public static boolean isAlphaNumOnly(String arg0) { return false; }
}
