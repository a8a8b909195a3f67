/*
 * Merges the products the user selected into one product selection, works out its server instances
 * and module lists, and publishes the result to the shared contexts. Both canExecute and execute
 * refuse an empty selection and set a message instead. execute runs two calculators in sequence.
 * The merge calculator's results (instance types, add-on groups and combos, named datasources,
 * title, detail) are written into the selection first, and the module-list calculator then reads
 * them back together with the user's selected add-ons. The selection is then stored in both
 * contexts, and the module manager, app launcher and plugin classpath are rebuilt; undo is not
 * supported.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;
import atg.cim.product.modulelist.ProductModuleListCalculator;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.LinkedHashMap;

/**
 * This class is responsible for bridging Config Wizard and ProductCalcWizard to store the result
 * in productselection pojo
 */
public class CalculatorTask extends Task {
  
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/CalculatorTask.java#2 $$Change: 651448 $";

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    // An empty selection blocks execution, and the message set here explains why.
    if(0 == productSelection.getSelectedProductIds().length) {
      setMessage("At least 1 Product must be selected");
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    getLogger().logDebug("Product Module Calculation started ", this);
    ProductSelection productSelection = ProductSelectionContext.getProductSelection();
    String[] selectedProductIds = productSelection.getSelectedProductIds();
    // Same guard as canExecute: with no ids, execute returns before touching any context, leaving
    // only the message.
    if(0 == selectedProductIds.length) {
      setMessage("At least 1 Product must be selected");
      return;
    }
    Product[] selectedProducts = new Product[selectedProductIds.length];
    for(int i=0; i < selectedProductIds.length; i++) {
      // Products are looked up in selection order, so the merge calculator sees them in the order
      // the user chose.
      selectedProducts[i] = ProductContext.getProductStore().getProduct(selectedProductIds[i]);
    }
    MultipleProductMergeCalculator calc = new MultipleProductMergeCalculator();
    calc.setProducts(selectedProducts);
    // calculate must run after setProducts and before any getter below reads its results.
    calc.calculate();
    
    // These values must be stored before the module calculator is set up, because it reads
    // instance types, combos and datasources back from the selection.
    productSelection.setServerInstanceTypes(calc.getServerInstanceTypes());
    productSelection.setAddOnGroups(calc.getAddOnGroups());
    productSelection.setAddOnCombos(calc.getAddOnCombos());
    productSelection.setNamedDatasources(calc.getNamedDatasources());
    productSelection.setTitle(calc.getTitle());
    productSelection.setDetail(calc.getDetail());
    
    // calculate the module list
    ProductModuleListCalculator moduleCalc = new ProductModuleListCalculator();
    // Instances come straight from the merge calculator, since the selection's own server
    // instances are only set after the module calculation.
    moduleCalc.setServerInstancesFromXml(calc.getServerInstances());
    // The selection's instance-type map values are copied into an array sized to the map.
    moduleCalc.setServerInstanceTypes(productSelection.getServerInstanceTypes().values().toArray(new ServerInstanceType[productSelection.getServerInstanceTypes().size()]));
    // Add-ons come from the user's current choices in the selection, not from the merge
    // calculator.
    moduleCalc.setSelectedAddOns(productSelection.getSelectedAddOns());
    moduleCalc.setAddOnCombos(productSelection.getAddOnCombos());
    moduleCalc.setNamedDatasources(productSelection.getNamedDatasources());
    moduleCalc.calculate();
    
    // The module calculator's instance types replace the merged ones stored earlier.
    productSelection.setServerInstanceTypes(moduleCalc.getServerInstanceTypes());
    productSelection.setServerInstances(moduleCalc.getCalculatedServerInstances());
    // Keyed by instance name in calculation order; if two instances share a name, the later one
    // replaces the earlier value but keeps its position, e.g. A, B, A' gives {A: A', B}.
    LinkedHashMap<String, ServerInstance> selectedServInst = new LinkedHashMap<String, ServerInstance>();
    for(ServerInstance servInst : moduleCalc.getCalculatedServerInstances()){
      selectedServInst.put(servInst.getServerInstanceName(), servInst);
    }
    productSelection.setSelectedServerInstancePatterns(selectedServInst);

    // If we're recording a batch, clear any properties and tasks accumulated so far.
    if (SessionContext.isRecordingBatch()) {
      // While a batch is being recorded, everything written so far is dropped so the recording
      // starts again from this selection.
      SessionContext.getHeadlessFileWriter().clearPropertiesAndTasks();
    }

    // updating product selection object in product selection context
    ProductSelectionContext.setProductSelection(productSelection);
    // updating product selection object in product context
    ProductContext.setProductSelection(productSelection);
    productSelection.dumpToLog();
    // reset the module manager and app launcher
    ProductSelectionContext.setInProductSelection(false);
    // Product selection mode is switched off first, then the module manager and app launcher are
    // reset and the plugin classpath reloaded so they reflect the new selection.
    ProductContext.resetModuleManagerAndAppLauncher();
    // reload the plugin classpath
    ProductContext.loadPluginClasspath();
    getLogger().logDebug("Product Module Calculation complete", this);
  }

  
  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    // execute replaces the selection and resets shared components without keeping the old state,
    // and undo does nothing.
    return false;
  }

  
  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

}
