package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.product.IProductStore;
import atg.cim.worker.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that none of the selected products, or their super products,
 * are incompatible with each other.
 */
public class IncompatibleProductsValidator extends Validator {
  
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/IncompatibleProductsValidator.java#2 $$Change: 651448 $";
  
  /**
   * Both lists are rebuilt on every validate call. They hold each selected product together with
   * its chain of super products.
   */
  List<String> mProductIds = new ArrayList<String>();
  List<Product> mProducts  = new ArrayList<Product>();

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * @return boolean if this Validator can validate
   */
  public boolean canValidate() {
    return true;
  }

  /**
   * @return validation result
   * @see atg.cim.worker.Validator#validate()
   */
  public boolean validate() {
    IProductStore productStore = ProductContext.getProductStore();

    // put the list together and go through it to check
    populateProductLists(productStore);

    // Super products are checked as well, so an incompatibility declared on a super product also
    // fails the selection.
    for(Product product : mProducts) {
      if ( product.getIncompatibleProductIds().size() > 0 ) {
        for (String incompatibleProductId : product.getIncompatibleProductIds()) {
          if(mProductIds.contains(incompatibleProductId)) {
            // The first conflict found ends the check, and the message names only that pair.
            mMessage = product.getTitle().getValue() + " is incompatible with " + productStore.getProduct(incompatibleProductId).getTitle().getValue();
              // reset the product selection object
              ProductSelectionContext.resetProductSelection();
            // On failure the product selection is reset, so the user has to select again.
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * @param pProductStore
   */
  private void populateProductLists(IProductStore pProductStore) {
    ProductSelection ps = ProductSelectionContext.getProductSelection();
    // reset the stuff
    mProductIds = new ArrayList<String>();
    mProducts  = new ArrayList<Product>();
    // Clears the message so text from an earlier failure does not carry over.
    mMessage  = null; 

    // collect the selected products and their super products
    for (String productId : ps.getSelectedProductIdList()) {
      mProductIds.add(productId);
      Product thisProduct = ProductContext.getProductStore().getProduct(productId);
      mProducts.add(thisProduct);
      boolean finished = false;
      if (thisProduct.getSuperProductId() != null) {
        // Walks up the super product chain. For example, A with super B and B with super C adds B,
        // then C. The walk stops at a missing super product or one already collected, which also
        // ends a cycle.
        while(!finished) {
          Product superProduct = pProductStore.getProduct(thisProduct.getSuperProductId());
          if (superProduct != null && !mProducts.contains(superProduct)) {
            mProducts.add(superProduct);
            mProductIds.add(superProduct.getId());
            thisProduct = superProduct;
          } else {
           finished = true;
          }
        }
      }
    }
  }

}
