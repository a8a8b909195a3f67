package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;

/**
 * Information contained in this context is modeled in a AppServerSelection object.
 * Reads in and makes available the AppServerSelection data for use throughout
 * the Installation Assistant.
 *
 */

public class AppServerSelectionContext {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectionContext.java#2 $$Change: 651448 $";
  
  /**
   * A static cache shared by every task in this package. The first get loads it from
   * ProductContext, and later edits stay here until passed back to ProductContext.
   */
  private static AppServerSelection sAppServerSelection = null;

  /**
   *
   * @return AppServerSelection
   */
  public static  AppServerSelection getAppServerSelection() {
    if (sAppServerSelection == null) {
      // If ProductContext returns null, the cache stays null and the next call tries again.
      sAppServerSelection = ProductContext.getAppServerSelection();
    }
    return sAppServerSelection;
  }

  public static  void setAppServerSelection(AppServerSelection pAppServerSelection) {
    sAppServerSelection = pAppServerSelection;
  }

  /**
   * Forces the next get to reload from ProductContext, dropping unpersisted edits.
   */
  public static void resetAppServerSelection () {
    sAppServerSelection = null;
  }

}
