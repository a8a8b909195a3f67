/*
 * Stand-in for the platform class atg.xml.AttributesCombinerCustomizer (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class AttributesCombinerCustomizer extends atg.xml.CombinerCustomizerImpl {
  public AttributesCombinerCustomizer(String[] arg0) {}
}
