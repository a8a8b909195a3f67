/*
 * Keeps one ProductSelection in a static field shared by all callers, created on the first get,
 * replaced by set and cleared by reset, plus a separate static flag for whether product selection
 * is in progress.
 */
package atg.cim.productconfig.productselector;

import atg.cim.model.ProductSelection;

/**
 * Container Class for ProductSelection
 *
 **/
public class ProductSelectionContext {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionContext.java#2 $$Change: 651448 $";

  private static ProductSelection sProductSelection;
  public static ProductSelection getProductSelection() {
    // After resetProductSelection, the next get returns a new, empty ProductSelection;
    // ProductSelectTask relies on this to start from a clean selection.
    if(sProductSelection==null) sProductSelection=new ProductSelection();
    return sProductSelection;
  }

  public static void setProductSelection(ProductSelection pProductSelection) {
    sProductSelection = pProductSelection;
  }

  public static void resetProductSelection() {
    sProductSelection=null;
  }

 private static boolean mInProductSelection=false;
 public static boolean isInProductSelection() {
   return mInProductSelection;
 }

 public static void setInProductSelection(boolean pInProductSelection) {
   mInProductSelection = pInProductSelection;
 }
}
