package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;
import atg.xml.ParsedTag;

//-----------------------------------------------------------------------------
/**
 * Combiner customizer that matches tags regardless of their attributes.
 */
public class IgnoreAttributesCombinerCustomizer extends CombinerCustomizerImpl {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/IgnoreAttributesCombinerCustomizer.java#2 $$Change: 651448 $";
  
  /**
   * This implementation does not check for a match.
   *
   * @param pTag1 Parsed xml tag
   * @param pTag2 Parsed xml tag
   *
   * @return True
   */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    // Any two tags of this name count as the same tag, whatever attributes they carry; it is
    // registered for title and detail.
    return true;
  }

  /**
   * Returns true which causes isMatch to be called.
   *
   * @return True
   */
  public boolean shouldUseIsMatch() {
    return true;
  }

}
