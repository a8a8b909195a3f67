/*
 * Stand-in for the platform class atg.xml.ParsedTag (the platform is served by no registry):
 * only the members this program calls. An XML element held in memory: its name, its attributes
 * in the order they were added, and its content (ParsedTag children and text).
 */
package atg.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParsedTag {
  private final String mName;
  private final Map<String, String> mAttributes = new LinkedHashMap<String, String>();
  private final List<Object> mContent = new ArrayList<Object>();

  public ParsedTag(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** Adds an attribute; adding a name again replaces its value in place. */
  public void addAttribute(String pName, String pValue) {
    mAttributes.put(pName, pValue);
  }

  public String getAttributeValue(String pName) {
    return mAttributes.get(pName);
  }

  /** The attributes, in order; the map is live. */
  public Map<String, String> getAttributes() {
    return mAttributes;
  }

  /** Adds a child: a ParsedTag, or any other object, which is written as its text. */
  public void addContentElement(Object pElement) {
    mContent.add(pElement);
  }

  /** The content, in order; the list is live. */
  public List<Object> getContentElements() {
    return mContent;
  }
}
