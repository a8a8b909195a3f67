package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.List;
import java.util.Map;

/**
 * Template for selecting a Server Instance Type to configure. It adds a selection
 * menu step and, for every server instance type with selected patterns, a template
 * step that generates the server instance type menu, followed by a loop step back
 * to the selection menu.
 */
public class ServerInstanceTypeSelectionTemplate extends Template {

  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeSelectionTemplate.java#2 $$Change: 651448 $";
  
  // constants needed for building the server instance type menu
  public final static String SERVER_INSTANCE_TYPE_MENU_STEP_SUFFIX = "-ServerInstanceTypeMenuStep";

  /** 
	 * The selection menu step for the Server Instance Type
	 **/	
  private final static String SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID 
	= "ServerInstanceTypeSelectionStep";
  
  /** member variable for loop step **/
  private Step mLoopStep = null;
  
  /* (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {

    // Add provider for the server instance
    addServerInstanceProvider();

    // Add the Server Instance Type Selection Template status
    StatusMonitorStore.getInstance().addChild("ServerInstanceConfigWizard",
      ServerInstanceTypeSelectionTemplate.class.getSimpleName());

    // Add the server instance selection menu step
    Step serverInstanceSelectionStep = ModelFactory.getBasicStep(
      SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID, "Server Instance Type Selection",
      "${ServerInstanceProvider.totalServersConfigured}");

    // Set (attach) a NavigationOptionProvider to this step.
    NavigationOptionProvider navOptPrvdr = new NavigationOptionProvider();
    navOptPrvdr.setClassName(ServerInstanceTypeNavOptProvider.class.getCanonicalName());
    serverInstanceSelectionStep.setNavigationOptionProvider(navOptPrvdr);
    
    mSteps.add(serverInstanceSelectionStep);
        
    // add the steps for each server instance type
    Map<String, ServerInstanceType> srvInstTypeMap = 
      ProductContext.getProductSelection().getServerInstanceTypes();
    
    for (String servInstTypeId : srvInstTypeMap.keySet()) {
      ServerInstanceType serverInstType = srvInstTypeMap.get(servInstTypeId);

      // Only allow configuration for Server Instance Types for which patterns (server instances) have 
      // been selected
      List<ServerInstance> servList =
        ProductContext.getProductSelection().getSelectedServerInstancePatternTypeMap().get(servInstTypeId);
      // Must match the filter in ServerInstanceTypeNavOptProvider. Types skipped here get no step,
      // so a menu option for them would have no target.
      if (servList == null || servList.size() == 0)
        continue;

      addServerInstanceTypeConfigurationStep(serverInstType);
    }
  }
  
  /**
   * Method to add a dynamically generated template step for configuring the
   * given Server Instance Type, followed by the loop step back to the selection menu.
   * 
   * @param pServerInstanceType a Server Instance Type
   */
  private void addServerInstanceTypeConfigurationStep(	ServerInstanceType pServerInstanceType) {
	
    // The step id is the type id plus the suffix. The selection menu's GOTO_STEP commands rebuild
    // it the same way.
    Step templateStep = ModelFactory.getTemplateStep(
      pServerInstanceType.getId() + SERVER_INSTANCE_TYPE_MENU_STEP_SUFFIX, 
        ServerInstanceTypeMenuTemplate.class.getCanonicalName(),
        new Property[] { new Property("serverInstanceType", pServerInstanceType)});

    // Add the template step, followed by the loop step
    mSteps.add(templateStep);
    
    // Add the loop step following the dynamically generated template step
    addLoopStep();

  }

  
  /**
   * Method to add the provider used for the Server Instance values of this template.
   */
  private void addServerInstanceProvider() {
    // This provider has no type property; the menu template registers its own provider under the
    // same id.
    Provider serverInstanceProvider = new Provider();
    
    serverInstanceProvider.setId("ServerInstanceProvider");
    serverInstanceProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
        
    mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);       
  }
  
  /**
   * Method to add the loop step to navigate to the server instance selection step
   * after the template step associated with the server instance type has
   * completed.
   */
  private void addLoopStep() {    
    // One Step object is created once and added after every type's template step. Any change to it
    // affects all of them.
    if (mLoopStep == null) {
      mLoopStep = ModelFactory.getBasicStep("loopStep", "", "");
      // After a type's menu template completes, navigation returns to the selection menu rather
      // than running the next type's template.
      ModelFactory.addPreNavigationGotoStepAlwaysTrueValidator(mLoopStep, 
        SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID);
    }
    mSteps.add(mLoopStep);
  }
}
