/*
 * Merges the selected products and stores the merged results in the product selection, without the
 * module-list step. Unlike CalculatorTask, canExecute always returns true, and an empty selection
 * makes execute return silently. The merge calculator's server instances are copied into the
 * selection directly, and only the product selection context is updated. Undo is not supported.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This class merges the selected products and stores the result
 * in the product selection
 */
public class ProductCalculatorTask extends Task {
  
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductCalculatorTask.java#2 $$Change: 651448 $";
  
  
  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // No check here; an empty selection is handled inside execute.
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    getLogger().logDebug("Product Selection complete ", this);

    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    String[] selectedIds = productSelection.getSelectedProductIds();
    Product[] selectedProducts = new Product[selectedIds.length];
    // Products are looked up in selection order and passed to the merge calculator in that order.
    for(int i=0; i < selectedIds.length; i++) {
      selectedProducts[i] = ProductContext.getProductStore().getProduct(selectedIds[i]);
    }
    // With zero selected ids nothing is merged and the selection keeps its previous values.
    if(selectedProducts.length == 0){
      return;
    }
    MultipleProductMergeCalculator calc = new MultipleProductMergeCalculator();
    calc.setProducts(selectedProducts);
    // calculate must follow setProducts and come before the getters read its results.
    calc.calculate();
    productSelection.setServerInstanceTypes(calc.getServerInstanceTypes());
    // The merged server instances are stored as they are, because this task runs no module-list
    // calculation.
    productSelection.setServerInstances(calc.getServerInstances());
    productSelection.setAddOnGroups(calc.getAddOnGroups());
    productSelection.setAddOnCombos(calc.getAddOnCombos());
    productSelection.setNamedDatasources(calc.getNamedDatasources());
    productSelection.setTitle(calc.getTitle());
    productSelection.setDetail(calc.getDetail());
    // updating product selection object in product selection context
    ProductSelectionContext.setProductSelection(productSelection);
  }
  
  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    // The merged values overwrite the selection in place, and undo does nothing.
    return false;
  }

  
  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

}
