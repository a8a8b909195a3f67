package atg.cim.productconfig.productselector;

import atg.cim.util.Util;
import atg.core.util.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the add-ons that are incompatible with each product.
 */
public class IncompatibleProducts {
  
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/IncompatibleProducts.java#2 $$Change: 651448 $";
  
  //-------------------------------------
  // Properties
  //-------------------------------------

  private Map<String, String> mProductAddonIncompatibilties = null;
  
  /**
   * Returns the productAddonIncompatibilties.
   * @return the productAddonIncompatibilties
   */
  public Map<String, String> getProductAddonIncompatibilties() {
    // Returns the map itself, not a copy.
    return mProductAddonIncompatibilties;
  }

  
  /**
   * Sets the productAddonIncompatibilties
   * @param pProductAddonIncompatibilties the productAddonIncompatibilties to set
   */
  public void setProductAddonIncompatibilties(Map<String, String> pProductAddonIncompatibilties) {
    mProductAddonIncompatibilties = pProductAddonIncompatibilties;
  }
  
  /**
   * @param pProductId
   * @return incompatibleAddonsSet
   */
  public Set<String> getIncompatibleAddons(String pProductId) {
    // Returns null rather than an empty set when there is no map, no entry, or only a blank entry.
    // Callers must check for null.
    if(mProductAddonIncompatibilties == null) {
      return null;
    }
    String addOnsString = mProductAddonIncompatibilties.get(pProductId);
    if(Util.isNullOrBlank(addOnsString)) {
      return null;
    }
    // takes care of comma inclusive quoted strings
    String[] addOnIdsArray = StringUtils.splitStringAtCharacterWithQuoting(addOnsString, ',');
    // A set is used, so duplicate add-on ids collapse to one and the order of the list is not
    // kept.
    HashSet<String> addOnIds = new HashSet<String>();
    for(String addOnId : addOnIdsArray) {
      addOnIds.add(addOnId);
    }
    
    return addOnIds;
  }


  
}
