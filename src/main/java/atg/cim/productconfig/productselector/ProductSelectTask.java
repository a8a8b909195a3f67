package atg.cim.productconfig.productselector;

import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Selects Product and assigns it to the {@link atg.cim.model.ProductSelection}
 **/
public class ProductSelectTask extends Task{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectTask.java#2 $$Change: 651448 $";

    /**
   * This method does validation and returns true if validation succeeds.
   *
   * @return boolean true if this is executable, false otherwise.
   */
  public boolean canExecute() {
    // A null or empty array fails. Callers report the message set here through getMessage.
    if(mSelectedProducts!=null && mSelectedProducts.length!=0){
      return true;
    }else {
      mMessage="At least one Product must be selected";
      return false;
    }
   
  }

  /**
   * Resets the product selection and stores the ids of the selected Products in it
   * 
   * @param pProgressMonitor
   * @throws TaskException
   */
  public void execute(IProgressMonitor pProgressMonitor)
      throws TaskException {
    // A null array leaves the shared selection untouched. An empty array would still reset it and
    // store zero ids.
    if(mSelectedProducts==null){
      return;
    }
    getLogger().logDebug("Product Selection complete ", this);
    // Resetting first makes the next get build a fresh ProductSelection, so everything stored
    // earlier is discarded, not only the product ids.
    ProductSelectionContext.resetProductSelection();
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    // Ids keep the order of the Product array.
    String[] selectedIds = new String[mSelectedProducts.length];
    for (int i = 0; i < mSelectedProducts.length; i++) {
      selectedIds[i]=mSelectedProducts[i].getId();
    }
    productSelection.setSelectedProductIds(selectedIds);
    ProductSelectionContext.setProductSelection(productSelection);
  }

  // no undo ability
  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor)
      throws TaskException {
  }

  Product[] mSelectedProducts;
  public Product[] getProducts() {
    return mSelectedProducts;
  }

  public void setProducts(Product[] pProducts) {
    mSelectedProducts = pProducts;
  } 
}
