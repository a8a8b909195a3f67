/*
 * Stand-in for the platform class atg.xml.CombinerCustomizersImpl (the platform is served by no registry):
 * only the members this program calls. The customizers the Combiner uses, by tag name.
 */
package atg.xml;

import java.util.HashMap;
import java.util.Map;

public class CombinerCustomizersImpl {
  private final Map<String, CombinerCustomizerImpl> mCustomizers =
      new HashMap<String, CombinerCustomizerImpl>();

  public CombinerCustomizersImpl() {}

  public void addCustomizer(String pTagName, CombinerCustomizerImpl pCustomizer) {
    mCustomizers.put(pTagName, pCustomizer);
  }

  /** The customizer for a tag name, or null. */
  public CombinerCustomizerImpl getCustomizer(String pTagName) {
    return mCustomizers.get(pTagName);
  }
}
