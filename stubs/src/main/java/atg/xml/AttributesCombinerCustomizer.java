/*
 * Stand-in for the platform class atg.xml.AttributesCombinerCustomizer (the platform is served by no registry):
 * only the members this program calls. Two tags match when the named attributes have equal
 * values (an attribute missing on both counts as equal).
 */
package atg.xml;

public class AttributesCombinerCustomizer extends atg.xml.CombinerCustomizerImpl {
  private final String[] mAttributes;

  public AttributesCombinerCustomizer(String[] pAttributes) {
    mAttributes = pAttributes;
  }

  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    for (String name : mAttributes) {
      String v1 = pTag1.getAttributeValue(name);
      String v2 = pTag2.getAttributeValue(name);
      if (v1 == null ? v2 != null : !v1.equals(v2)) {
        return false;
      }
    }
    return true;
  }

  public boolean shouldUseIsMatch() {
    return true;
  }
}
