package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;

/**
 * Combiner customizer holding the child tag order for CIM XML elements.
 * 
 * @version $Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/CIMCombinerCustomizer.java#2 $$Change: 651448 $
 */
public class CIMCombinerCustomizer extends CombinerCustomizerImpl {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/CIMCombinerCustomizer.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /** The correct tag order for instance-type element. */
  public static final String[] SERVER_INSTANCE_TYPE_CHILD_TAG_ORDER =
      { "title", "detail", "append-module", "add-named-datasource",
          "add-server-instance", "config-directory", "optional-config-directory" };
  
  /** The correct tag order for instance child tags. */
  public static final String[] SERVER_INSTANCE_CHILD_TAG_ORDER =
      { "title", "detail", "ear-file-name",
          "server-instance-name", "config-directory",
          "post-deployment", "post-deployment-option" };
  
  /** The correct tag order for the product addon group. */
  public static final String[] PRODUCT_ADDON_GROUP_CHILD_TAG_ORDER = 
      { "title", "detail", "product-id-required", 
          "requires-product-addon", "product-addon" };

  /** The correct tag order for the product addon combo. */
  public static final String[] PRODUCT_ADDON_COMBO_CHILD_TAG_ORDER = 
      { "combo-product-addon", "modify-server-instance-type",
          "modify-server-instance" };
  
  /** The correct tag order for the property-group. */
  public static final String[] PROPERTY_GROUP_CHILD_TAG_ORDER =
      { "requires-addon-id", "pass-validation", "property" };
  
  /** The correct tag order for the post-deployment-option. */
  public static final String[] POST_DEPLOYMENT_OPTION_CHILD_TAG_ORDER =
    { "title", "detail", "requires-addon-id", 
          "requires-app-server", "step" };


  /**
   * Constructor for CIMCombinerCustomizer.
   * 
   * @param pChildTagOrder tag order for element
   */
  public CIMCombinerCustomizer(String[] pChildTagOrder) {
    // The array is passed on unchanged. Its order is the order child tags take in the combined
    // element, so pass the array that matches the element being combined.
    setChildTagOrder(pChildTagOrder);
  }
  
}
