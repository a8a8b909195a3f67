package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Navigation Options Provider class to populate the list of Server Instance Type item for
 * editing.
 */
public class ServerInstanceTypeNavOptProvider implements INavigationOptionProvider {

    /**
     * Version information for this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeNavOptProvider.java#2 $$Change: 651448 $";

  /* (non-Javadoc)
   * @see atg.cim.worker.INavigationOptionProvider#provide()
   */
  public List<NavigationOption> provide() {

    List<NavigationOption> navOptList = new ArrayList<NavigationOption>();
    
    // get an instance of the productSelection
    ProductSelection prodSelection = ProductContext.getProductSelection();
    
    // Get the status control store singleton
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();    
        
    Set<String> srvInstTypeIdList = prodSelection.getServerInstanceTypes().keySet();
    
    // Flag to track default to allow jumping to the next uncompleted stage of configuration
    boolean defaultSet = false;
    
    // Sorting by id gives a stable menu order. The default is the first unfinished type in that
    // order.
    TreeSet<String> sortedSet = new TreeSet<String>(srvInstTypeIdList);

    // Iterate through every server instance type in the product selection
    for (String serverInstTypeId : sortedSet) {
      
      ServerInstanceType serverInstType = prodSelection.getServerInstanceType(serverInstTypeId);
      
      // Only show ServerInstanceTypes for which patterns have been selected
      List<ServerInstance> servList = prodSelection.getSelectedServerInstancePatternTypeMap().get(serverInstTypeId);
      // The same filter as ServerInstanceTypeSelectionTemplate, so every GOTO_STEP target below
      // has a generated step.
      if (servList == null || servList.size() == 0)
        continue;

      // This is the menu template's status id, the parent under which the menu provider registers
      // general configuration and instance management.
      String srvInstTypeStatusId = 
        serverInstType.getId() + "-" +     
          ServerInstanceTypeMenuTemplate.class.getSimpleName();      
      
      // Insert the server instance type menu template into the status store     
      statusStore.addChild(ServerInstanceTypeSelectionTemplate.class.getSimpleName(), 
        srvInstTypeStatusId);    
      // is the instance property group done?
      boolean instDone = statusStore.isDone(srvInstTypeStatusId);
                 
      NavigationOption navOpt = new NavigationOption();           
      List<ServerInstance> serverInstances = prodSelection.getSelectedServerInstanceTypeMap().get(serverInstType.getId());

      String numberOfInstances = "0 Instances Configured";
      if (serverInstances != null) {        
        numberOfInstances = Integer.toString(serverInstances.size());
        numberOfInstances += (serverInstances.size() == 1) ? " Instance Configured" : " Instances Configured";
      }
      
      navOpt.setId(serverInstType.getId());
      navOpt.setDisplayLabel(new Label(serverInstType.getTitle().getValue()));

      // Update the description label based on the status
      Label descriptLabel = new Label(
          numberOfInstances + (instDone ? " - DONE" : ""));
      
      navOpt.setDescription(descriptLabel);
      
      if (!instDone && !defaultSet) {
        navOpt.setDefaultOption(true);
        defaultSet = true;
      }
      
      // Formulate the generated step ID for the server instance type menu template
      navOpt.addCommand(new Command("GOTO_STEP"
        , serverInstType.getId() + ServerInstanceTypeSelectionTemplate.SERVER_INSTANCE_TYPE_MENU_STEP_SUFFIX));
    
      navOptList.add(navOpt);  
    }
    
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setDisplayLabel(new Label("Done"));
    doneNavOpt.setHotkey('D');
    // Done is the default only when every listed type is done or none is listed.
    if (!defaultSet)
      doneNavOpt.setDefaultOption(true);
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

    navOptList.add(doneNavOpt);
    
    return navOptList;
  } // end-method provide 
}
