/*
 * Turns lists of product ids and add-on ids into the shared product selection. execute looks up
 * each product id in the product store and hands the products to a ProductSelectTask, which resets
 * the shared selection and stores their ids. It then runs ProductCalculatorTask and matches each
 * add-on id against the add-on groups of the resulting selection. Finally it runs CalculatorTask.
 * Each sub-task's canExecute is checked first, and a failure aborts with that sub-task's message.
 * execute reads both lists without null checks, so canExecute must pass before it is called.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;

/**
 * This task sets the ProductSelectionContext with the product and AddOn selection
 **/
public class ProductSelectionContextTask extends Task {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionContextTask.java#2 $$Change: 651448 $";

  private List<String> mSelectedAddOnIdList=null;
  public List<String> getSelectedAddOnIdList() {
    return mSelectedAddOnIdList;
  }

  public void setSelectedAddOnIdList(List<String> pSelectedAddOnIdList) {
    mSelectedAddOnIdList = pSelectedAddOnIdList;
  }

  private List<String> mSelectedProductIdList=null;
  public List<String> getSelectedProductIdList() {
    return mSelectedProductIdList;
  }

  public void setSelectedProductIdList(List<String> pSelectedProductIdList) {
    mSelectedProductIdList = pSelectedProductIdList;
  }
  /**
   * Validate required fields
   * 
   * @return true if both the add-on and product id lists are set
   */
  @Override
  public boolean canExecute() {
    // The add-on list is checked first, so when both lists are null the message names the add-ons.
    // An empty list passes here.
    if(mSelectedAddOnIdList==null){
      mMessage="Selected Add Ons must be set";
      return false;
    }
    if(mSelectedProductIdList==null){
      mMessage="Selected Product must be set";
      return false;
    }
    return true;
  }

  // no undo ability
  public boolean canUndo() {
    return false;
  }
  
  /**
   * Set the ProductSelectionContext with ProductSelection information
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // An unknown product id aborts the task before the shared selection is reset, so a bad id
    // leaves the earlier selection in place.
    ArrayList<Product> prodList= new ArrayList<Product>(mSelectedProductIdList.size());
    for(String productId: mSelectedProductIdList){
      Product prod = ProductContext.getProductStore().getProduct(productId);
      if(prod==null){
        throw new TaskException("Could not find product with id '"+productId+"'", null);
      }
      prodList.add(prod);
    }
    
    // ProductSelectTask.canExecute rejects an empty array, so an empty product id list fails here
    // with "At least one Product must be selected".
    ProductSelectTask prodSelectTask = new ProductSelectTask();
    prodSelectTask.setProducts(prodList.toArray(new Product[prodList.size()]));
    if(!prodSelectTask.canExecute()){
      throw new TaskException(prodSelectTask.getMessage(), null);
    }
    prodSelectTask.execute(null);

    // The add-on groups searched below are read from the selection only after this calculator has
    // run.
    ProductCalculatorTask prodCalTask = new ProductCalculatorTask();
    if(!prodCalTask.canExecute()){
      throw new TaskException(prodCalTask.getMessage(), null);
    }
    prodCalTask.execute(null);
    
    // The selection is fetched after the sub-tasks have run because ProductSelectTask reset the
    // context and replaced the object.
    ProductSelection prodSelection = ProductSelectionContext.getProductSelection();
    
    // set AddOns
    ArrayList<AddOn> addonList= new ArrayList<AddOn>(mSelectedAddOnIdList.size());
    for(String addOnId: mSelectedAddOnIdList){
      // The flag ends both loops at the first match. For example, an id found in the second group
      // is not searched for in later groups. A repeated id in the input list adds the same add-on
      // twice.
      boolean exit=false;
     for (AddOnGroup group : prodSelection.getAddOnGroups()) {
        for (AddOn addOn : group.getAddOns()) {
          if(addOn.getId().equals(addOnId)){
            addonList.add(addOn);
            exit=true;
            break;            
          }
        }
        if(exit) break;
      }
      // An unknown add-on id is logged and skipped, while an unknown product id fails the whole
      // task.
      if(!exit){
        SessionContext.getLogger().logError("AddOn Id "+addOnId+" could not be found.", this);
      }
    }
    prodSelection.setSelectedAddOns(addonList.toArray(new AddOn[addonList.size()]));
    // The final calculator runs only after the selected add-ons have been stored on the selection.
    CalculatorTask calcTask = new CalculatorTask();
    if(!calcTask.canExecute()){
      throw new TaskException(calcTask.getMessage(), null);
    }
    calcTask.execute(null); 
  }

  // no undo ability
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

}
