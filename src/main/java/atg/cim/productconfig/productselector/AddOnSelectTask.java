package atg.cim.productconfig.productselector;

import atg.cim.model.AddOn;
import atg.cim.model.ProductSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class AddOnSelectTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectTask.java#2 $$Change: 651448 $";
  
  /**
   * Empty by default, so executing without a value leaves the selection as it was.
   */
  AddOn[] mAddOns = new AddOn[0];

  @SuppressWarnings("unused")
  @Override
  public boolean canExecute() {
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
	  
	getLogger().logDebug("AddOn Selection complete ", this);  
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
        
    // Get and existing ProductSelection and add the new AddOn to it
    AddOn[] prevSelectedAddOns = productSelection.getSelectedAddOns();
    
    // Create a new AddOn array that includes the previous AddOns as well as whatever AddOn is new
    AddOn[] concatAddOns = new AddOn[prevSelectedAddOns.length+mAddOns.length];
    
    // array counter keeps track of where null element should be filled
    int concatIndex = 0;
    
    // copy all of the old AddOns first
    for(int i = 0; i < prevSelectedAddOns.length; i++){
    	concatAddOns[concatIndex]=prevSelectedAddOns[i];
    	concatIndex ++;
    }
    
    // then copy all of the new AddOns (if they exist)
    for(int i = 0; i < mAddOns.length; i++){
    	concatAddOns[concatIndex]=mAddOns[i];
    	concatIndex ++;
    }

    // Now store the combined AddOns back in the context
    productSelection.setSelectedAddOns(concatAddOns);
    // The updated selection is written back to the context explicitly.
    ProductSelectionContext.setProductSelection(productSelection);

  }

  @SuppressWarnings("unused")
  @Override
  public boolean canUndo() {
    // Appending cannot be reversed, so undo does nothing.
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

  public AddOn[] getAddOns() {
    return mAddOns;
  }

  public void setAddOns(AddOn[] pAddOns) {
    this.mAddOns = pAddOns;
  }

}
