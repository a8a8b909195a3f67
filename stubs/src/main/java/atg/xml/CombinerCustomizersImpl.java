/*
 * Stand-in for the platform class atg.xml.CombinerCustomizersImpl (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class CombinerCustomizersImpl {
  public CombinerCustomizersImpl() {}
  public void addCustomizer(String arg0, atg.xml.CombinerCustomizerImpl arg1) {}
}
