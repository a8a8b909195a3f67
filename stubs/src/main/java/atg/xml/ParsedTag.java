/*
 * Stand-in for the platform class atg.xml.ParsedTag (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class ParsedTag {
  public ParsedTag(String arg0) {}
  public void addAttribute(String arg0, String arg1) {}
  public void addContentElement(Object arg0) {}
  public String getAttributeValue(String arg0) { return null; }
}
