package atg.cim.productconfig.serverinstance;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server Instance Type Menu Navigation Option Provider.
 * 
 * This provider examines the state of various properties and steps for a 
 * server instance type and then builds a 'menu' of navigation options. This menu
 * then directs users to the various available configuration options.
 */
public class ServerInstanceTypeMenuNavOptProvider 
  implements INavigationOptionProvider {

  /**
   * Version information for this class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeMenuNavOptProvider.java#2 $$Change: 651448 $";
  
  /** constant value for the optional config dir. navigation option id suffix */
  private final static String OPTIONAL_CONFIG_DIR_SUFFIX = "-OptionalConfigDir";
  
  /** constant value for opt. config directory step suffix */
  public final static String OPTIONAL_CONFIG_DIR_STEP_SUFFIX = "-OptionalConfigDirStep";
  

  /** Member variable for Server Instance Type **/
  private ServerInstanceType mServerInstanceType = null;
  
  /**
   * Method to return the server instance type this NavigationOptionProvider
   * was configured with.
   * 
   * @return ServerInstanceType
   */
  public ServerInstanceType getServerInstance() {
    return mServerInstanceType;
  }
  
  /**
   * Method to set Server Instance Type
   **/
  public void setServerInstanceType( ServerInstanceType pServerInstanceType ) {
    mServerInstanceType = pServerInstanceType;
  }
  
  /**
   * Constructor for the ServerInstanceTypeMenuNavOptProvider
   */
  public ServerInstanceTypeMenuNavOptProvider() {
  }
  
  /**
   * Method to prepare all the navigation options necessary to build the list
   * of configuration/navigation sub-options for a specific server instance type.
   */
  public List<NavigationOption> provide() {

    // Fail fast: every option id, status id and step id below is built from this type's id.
    if (mServerInstanceType == null)
      throw new CimRuntimeException("Server Instance Type can not be null");
    
    List<NavigationOption> navOptList = new ArrayList<NavigationOption>();
    
    // Build the general configuration, instance management, module list and
    // optional configuration options for this server instance type.
    ProductSelection prodSelection = ProductContext.getProductSelection();

    // Flag to track default to allow jumping to the next uncompleted stage of configuration
    boolean defaultSet = false;
    
    // Get the status control store singleton
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();  

    // General Configuration Option for the Instance Type - will be required
    // and there will be just one so look at this first

    String generalConfigStatusId = 
      mServerInstanceType.getId() + "-" +     
        ServerInstanceTypeConfigurationTemplate.class.getSimpleName();

    // Insert the general configuration status into the status store under the menu template
    statusStore.addChild(mServerInstanceType.getId() + "-" + 
      ServerInstanceTypeMenuTemplate.class.getSimpleName(), generalConfigStatusId);    

    // Check to see if general configuration is done
    boolean generalDone = statusStore.isDone(generalConfigStatusId);

    NavigationOption generalNavOpt = new NavigationOption();
    generalNavOpt.setId("generalConfiguration");
    generalNavOpt.setDisplayLabel(new Label(mServerInstanceType.getTitle().getValue() + " General Configuration"));
    generalNavOpt.setDescription(new Label( (generalDone) ? "DONE" : "REQUIRED"));
    
    // Options are checked in display order, so the first unfinished required item becomes the
    // default. General configuration is checked first, so it wins over instance management.
    if (!generalDone && !defaultSet) {
      defaultSet = true;
      generalNavOpt.setDefaultOption(true);
    }
    
    // This targets the `<typeId>-PreServerInstanceTypeConfigurationClearStep` placeholder, not the
    // wizard itself. Going through it runs the optional-config clear steps first, so starting
    // general configuration resets every optional item to OPTIONAL.
    generalNavOpt.addCommand(new Command("GOTO_STEP", 
      mServerInstanceType.getId() + "-" + ServerInstanceTypeMenuTemplate.TYPECONFIGCLEAR_STEP));

    navOptList.add(generalNavOpt);
    
    // Add the Instance Management option.

    // Check instance management status, update if necessary
    String instDoneId = 
      mServerInstanceType.getId() + "-" + InstanceManagementTemplate.class.getSimpleName();

    // Registered under the same menu status id that the type selection menu reads with isDone for
    // this type.
    statusStore.addChild(mServerInstanceType.getId() + "-" + 
      ServerInstanceTypeMenuTemplate.class.getSimpleName(), instDoneId);

    List<ServerInstance> serverInstances = prodSelection.getSelectedServerInstanceTypeMap().get(mServerInstanceType.getId());

    // A missing list reads as zero. Otherwise the count is pluralised, e.g. 1 gives "1 Instance
    // Configured" and 3 gives "3 Instances Configured".
    String numberOfInstances = "0 Instances Configured";
    if (serverInstances != null) {
      numberOfInstances = Integer.toString(serverInstances.size());
      numberOfInstances += (serverInstances.size() == 1) ? " Instance Configured"
        : " Instances Configured";
    }
    boolean instDone = statusStore.isDone(instDoneId);

    NavigationOption instanceNavOpt = new NavigationOption();
    instanceNavOpt.setId("instancemanager");
    instanceNavOpt.setDisplayLabel(new Label("Instance Management"));
    // The instance count is shown only once instance management is done; until then the option
    // reads REQUIRED.
    instanceNavOpt.setDescription(new Label((instDone) ? numberOfInstances : "REQUIRED"));

    if (!instDone && !defaultSet) {
      defaultSet = true;
      instanceNavOpt.setDefaultOption(true);
    }
    
    // Must match the template step id that the menu template builds from the same type id and
    // class simple name.
    instanceNavOpt.addCommand(new Command("GOTO_STEP",
      mServerInstanceType.getId() + "-" + InstanceManagementRedirectionTemplate.class.getSimpleName()));

    navOptList.add(instanceNavOpt);
    
    // Add Module List Editor navigation option
    NavigationOption mlNavOpt = getModuleListEditorNavigationOption();
    // The module list option is always present and never becomes the default.
    navOptList.add(mlNavOpt);

    // Get the effective server instance type from the product selection 
    // to include all inherited fields and aggregated optional config directories
    Map<String, OptionalConfigDirectory> optConfigMap = ProductContext.getProductSelection().
      getCombinedServerInstanceType(mServerInstanceType.getId()).getOptionalConfigDirectories();          
             
    // A null map adds no optional options; optional items never take the default.
    if (optConfigMap != null) {
      for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
                
        String optStatusId = 
          mServerInstanceType.getId() + "-" + optConfig.getId() + "-" +     
            ServerInstanceTypeConfigurationTemplate.class.getSimpleName();
        
        // Optional statuses hang off "ProductSelectionStatus", not off the menu status id used
        // above.
        statusStore.addChild("ProductSelectionStatus", optStatusId);
                    
        // Check to see if optional config is done
        boolean isOptDone = statusStore.isDone(optStatusId);
    
          NavigationOption optNavOpt = new NavigationOption();
          optNavOpt.setId(optConfig.getId() + OPTIONAL_CONFIG_DIR_SUFFIX);
          optNavOpt.setDisplayLabel(new Label(optConfig.getTitle().getValue()));
          
          String optStatusStr = (isOptDone) ? "DONE" : "OPTIONAL";
          
          // The description is, e.g., "Some detail - DONE", or just "OPTIONAL" when there is no
          // detail.
          optNavOpt.setDescription(new Label(
            ((optConfig.getDetail() != null) ? optConfig.getDetail().getValue() + " - " : "" ) + optStatusStr));

          // This step id and the status id checked above are the same string. The menu template
          // adds a template step with this id, then a status-update step with it as statusId.
          optNavOpt.addCommand(new Command("GOTO_STEP",
            mServerInstanceType.getId() + "-" + optConfig.getId() + "-" + 
            ServerInstanceTypeConfigurationTemplate.class.getSimpleName())); // this will navigate to the opt. instance config step
          
          navOptList.add(optNavOpt);        
      }
    }    
        
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setDisplayLabel(new Label("Configure Another Server Instance Type"));
    doneNavOpt.setHotkey('O');
    // Done becomes the default only when both required items are finished.
    if (!defaultSet)
      doneNavOpt.setDefaultOption(true);
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

    navOptList.add(doneNavOpt);
    
    return navOptList;
  }
  
  /**
   * Method to get the navigation option for the Module List Editor
   * @return <code>NavigationOption</code>
   */
  protected NavigationOption getModuleListEditorNavigationOption() {
    
    NavigationOption editModuleListOptions = new NavigationOption();
    editModuleListOptions.setId("editOpts");
    Label editModuleOptionsLabel = new Label();
    editModuleOptionsLabel.setValue("Modify Calculated Module List");
    editModuleListOptions.setDisplayLabel(editModuleOptionsLabel);
    editModuleListOptions.setDescription(new Label("OPTIONAL"));

    Command editAppAssemblyOptionsCmd = new Command();
    editAppAssemblyOptionsCmd.setType("GOTO_STEP");
    editAppAssemblyOptionsCmd.setValue("EditModuleListTemplateStep");
    editModuleListOptions.addCommand(editAppAssemblyOptionsCmd);
    
    return editModuleListOptions;
  }
}
