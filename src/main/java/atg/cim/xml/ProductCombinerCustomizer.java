package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;
import atg.xml.ParsedTag;

//-----------------------------------------------------------------------------
/**
 * Combiner customizer for product elements that overrides isMatch and sets
 * the child tag order.
 */
public class ProductCombinerCustomizer extends CombinerCustomizerImpl {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/ProductCombinerCustomizer.java#2 $$Change: 651448 $";
  
  /**
   * Order set on the combined output for a product element's child tags.
   */
  private static final String[] sChildTagOrder = {
      "title", "detail", "requires-addon-id", "product-id-required",
      "incompatible-product-id", "incompatible-addon-id", "named-datasource",
      "product-addon-group", "product-addon-combo", "server-instance-type",
      "server-instance"};

  //-----------------------------------------------------------------------------  
  /**
   * Constructor method, sets the child tag order
   */
  public ProductCombinerCustomizer() {
    setChildTagOrder(sChildTagOrder);
  }

  //-----------------------------------------------------------------------------  
  /**
   * Checks if the id of one tag matches the extends attribute of the
   * other tag.
   *
   * @param pTag1 First parsed xml tag
   * @param pTag2 Second parsed xml tag
   *
   * @return True if the id's match, false otherwise
   */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    // The match works in both directions: either tag may be the one that extends the other.
    String tag1Id = pTag1.getAttributeValue("id");
    String tag2Extends = pTag2.getAttributeValue("extends");
    // A tag missing the needed attribute matches nothing here. Two tags with the same id and no
    // extends attribute do not match.
    if ((tag1Id != null) && (tag2Extends != null)) {
      // If id in tag1 == extends in tag2, they match
      if (tag1Id.equalsIgnoreCase(tag2Extends)) {
        return true;
      }
    }

    // Mirror of the check above, with the roles of the two tags swapped.
    String tag1Extends = pTag1.getAttributeValue("extends");
    String tag2Id = pTag2.getAttributeValue("id");
    if ((tag1Extends != null) && (tag2Id != null)) {
      // If extends in tag1 == id in tag2, they match
      if (tag1Extends.equalsIgnoreCase(tag2Id)) {
        return true;
      }
    }
    return false;
  }

  //-----------------------------------------------------------------------------  
  /**
   * Returns true, indicating that isMatch should be called when comparing 
   * parsed tags.
   *
   * @return True
   */
  public boolean shouldUseIsMatch() {
    return true;
  }

}
