package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.Command;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.modulelist.ModuleListEditorTemplate;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusClearValidator;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.Map;

/**
 * Server Instance Type Menu Template
 * 
 * This template establishes the value substitution providers and template steps
 * for the server instance type menu.
 * 
 */
public class ServerInstanceTypeMenuTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeMenuTemplate.java#2 $$Change: 651448 $";
  
  /** Menu step Id */
  private final static String SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID = "serverInstanceTypeConfigurationMenuStep"; 
  
  /** A default redirection step that can be navigated to in this menu template */
  private final static String REDIRECTION_STEP = "RedirectionStep";

  /** Sub Step Id constant for pre-type configuration clear step */
  public final static String TYPECONFIGCLEAR_STEP = "PreServerInstanceTypeConfigurationClearStep";
  
  /** Member variable for Server Instance Type **/
  private ServerInstanceType mServerInstanceType = null;
  
    
  /* (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {

    mServerInstanceType = (ServerInstanceType) getProperty( "serverInstanceType" );

    //Check to ensure that the server instance type is passed in
    if ( mServerInstanceType == null)
      throw new TemplateException( "Server Instance Type can not be null" );
    
    //Add server instance provider 
    addServerInstanceProvider( mServerInstanceType );
    
    //Add sub steps for Server Instance Type menu
    addValidateServerInstanceTypeDatasourcesStep( "ValidateServerInstanceDatasourcesStep" + mServerInstanceType.getId(), mServerInstanceType.getId()  );

    // Add a redirection step to loop back to the menu
    Step redirectStep = ModelFactory.getBasicStep(
        REDIRECTION_STEP, "", "");
    // RedirectionStep is the target of every loopStep. It sits just before the menu step and sends
    // navigation to it.
    ModelFactory.addPreNavigationExecuteGotoStepAlwaysTrueValidator(redirectStep,
        SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID);
    mSteps.add(redirectStep);

    // Add the menu step
    Step menuStep = ModelFactory.getBasicStep(
      SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID, "Server Instance Type Configuration", 
      "");
    
    NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
    navOptProvider.setClassName(ServerInstanceTypeMenuNavOptProvider.class.getCanonicalName());
    navOptProvider.addProperty(new Property("serverInstanceType", mServerInstanceType));
    menuStep.setNavigationOptionProvider(navOptProvider);

    mSteps.add(menuStep);
    
    //Add placeholder step that moves on to the configuration clear steps
    Step placeholderStep = ModelFactory.getBasicStep(
        mServerInstanceType.getId() + "-" + TYPECONFIGCLEAR_STEP
      , "", "" );
    
    // This is the target of the menu's general configuration option. It only passes on to the
    // clear steps that follow and then to the configuration wizard.
    ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(placeholderStep);
    mSteps.add(placeholderStep);
            
    // Add step for resetting optional config  
    addOptionalConfigClearStatusSteps( mServerInstanceType.getId() );
    
    // Add a template step for the Server Instance Configuration Wizard      
    mSteps.add(
      ModelFactory.getTemplateStep(
        mServerInstanceType.getId() + "-" + ServerInstanceTypeConfigurationTemplate.class.getSimpleName()
      , ServerInstanceTypeConfigurationTemplate.class.getCanonicalName()
      , new Property[] { 
          new Property("serverInstanceTypeId", mServerInstanceType.getId()) }       
      )
    );
    
    // Each menu target is followed by a loop step back to RedirectionStep and from there to the
    // menu. Without it, finishing one item would fall through into the next item's steps.
    mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));
    
    // Add a template step for the Instance Management Redirection Template
    mSteps.add(
      ModelFactory.getTemplateStep(
        mServerInstanceType.getId() + "-" + InstanceManagementRedirectionTemplate.class.getSimpleName()
        , InstanceManagementRedirectionTemplate.class.getCanonicalName()
        , new Property[] { 
          new Property("serverInstanceType", mServerInstanceType) }
      )
    );

    mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));

    // call the private method to add Module Editor Template Steps
    addModuleListEditorTemplateSteps( mServerInstanceType.getId() );
    
    // loop step
    mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));
    
    // Add the step for configuring a particular optional design item and then add
    // update optional config status after the step is done
    // Get the effective server instance type from the product selection 
    // to include all inherited fields and aggregated optional config directories
    ProductSelection prodSelection = ProductContext.getProductSelection();

    // Must iterate the same combined map as ServerInstanceTypeMenuNavOptProvider. Otherwise its
    // GOTO_STEP targets and status ids would not exist here.
    Map<String, OptionalConfigDirectory> optConfigMap = prodSelection.getCombinedServerInstanceType(mServerInstanceType.getId()).
      getOptionalConfigDirectories();          
           
    if (optConfigMap != null) {

 
      for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
                
        // Add a template step for the Optional Server Instance Configuration Wizard
        mSteps.add(
          ModelFactory.getTemplateStep(
            mServerInstanceType.getId() + "-" + optConfig.getId() + "-" +
            ServerInstanceTypeConfigurationTemplate.class.getSimpleName()
          , ServerInstanceTypeConfigurationTemplate.class.getCanonicalName()
          , new Property[] { 
              new Property("serverInstanceTypeId", mServerInstanceType.getId()),
              new Property("optionalConfigId", optConfig.getId()) }       
          )
        );

        // This id depends only on the optional config id, not on the type id.
        Step optStatusStep = ModelFactory.getBasicStep(
            "ServerInstanceOptTypeStatusUpdate" + optConfig.getId(),
            "", "");
      
        ValidatorHolder optStatusUpdateVal = new ValidatorHolder();
        optStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
        optStatusUpdateVal.setPhase("PRESTEP");
        // since all we need is a key to be able to lookup the app status
        // we can build it here via string instead of 
        // having a lookup of the app type, etc.
        optStatusUpdateVal.addAbstractProperty(
          new Property("statusId", mServerInstanceType.getId() + "-" + optConfig.getId() + "-" +
              ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
        optStatusStep.addValidator(optStatusUpdateVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optStatusStep);
        mSteps.add(optStatusStep);                
        
        mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));        
      } //for (OptionalConfigDirectory optConfig : optConfigMap.values())
    } //if (optConfigMap != null)
  }
  
  /**
   * Method to add the Validate Server Instance DS Validator to the Template
   * 
   * @param pServerInstanceTypeId
   */
  private void addServerInstanceTypeDatasourcesValidator( String pServerInstanceTypeId ){
    // Add a validator to check if there are valid datasources configured for the server instance Type
    Validator validator = new Validator();
    // The same literal id is used for the holder, for the mValidators lookup and in the
    // "${...message}" failure text.
    validator.setId( "ValidateServerInstanceDatasourcesValidator" );
    validator.setClassName( DatasourcePropertiesValidator.class.getCanonicalName() );
    
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName( "serverInstanceTypeId" );
    serverInstanceIdProp.setStringValue( pServerInstanceTypeId );
    validator.addProperty( serverInstanceIdProp );

    // Add the datasource validator to the template
    mValidators.put(validator.getId(), validator);
  }
  
  
  /**
   * Creates validation step to make sure that there is at least one configured
   * datasource to use by components on this server instance type.
   *
   */
  private void addValidateServerInstanceTypeDatasourcesStep( String pStepId, String pServerInstanceTypeId )
  {

    // Must run before the holder below reads mValidators under this id. Otherwise the holder gets
    // no validator.
    addServerInstanceTypeDatasourcesValidator( pServerInstanceTypeId );
    
    // Add the validation step
    Step createServerInstanceStep = ModelFactory.getBasicStep( pStepId,
        "Server Instance Datasource Validation for " + pServerInstanceTypeId,"");

    
    // On Pre Navigation Validate if the validator returns true
    // then go to next step else display the validator message
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("ValidateServerInstanceDatasourcesValidator");
    holder.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
    // Checked before navigation: a pass moves to the next step, a failure displays the validator's
    // message.
    holder.setPhase("PRENAVIGATION");

    // Validation is true
    Command ifTrueCmd = new Command();
    ifTrueCmd.setType("NEXT_STEP");

    // Display the validator message on failure
    Command ifFalseCmd = new Command();
    ifFalseCmd.setType("DISPLAY_TEXT");
    ifFalseCmd.setValue("${ValidateServerInstanceDatasourcesValidator.message}");

    holder.addOnPassCommand(ifTrueCmd);
    holder.addOnFailCommand(ifFalseCmd);

    createServerInstanceStep.addValidator(holder);

    // Add navigation Option        
    ModelFactory.addTemplateCompleteNavOpt(createServerInstanceStep, "Continue", 'C', true, null);
           
    // Add the step to template
    mSteps.add(createServerInstanceStep);
  } 
  

  /**
   * Method to add reset steps for any categories of optional config that may have
   * been completed by the user, so that optional config can be repeated.
   */
  private void addOptionalConfigClearStatusSteps( String pServerInstanceTypeId ) {
    
    // Reads the map through mServerInstanceType; the only call passes that same type's id.
    Map<String, OptionalConfigDirectory> optConfigMap = ProductContext.getProductSelection().getCombinedServerInstanceType(mServerInstanceType.getId()).getOptionalConfigDirectories();
    
    if (optConfigMap != null) {
      for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
      
        Step optStatusStep = ModelFactory.getBasicStep(
            "ServerInstanceOptTypeStatusClear" + optConfig.getId(),
            "", "");
      
        ValidatorHolder optStatusUpdateVal = new ValidatorHolder();
        optStatusUpdateVal.setId(StatusClearValidator.class.getSimpleName());
        // Clearing in PRESTEP resets this optional item's status whenever the flow passes through,
        // then the step moves on.
        optStatusUpdateVal.setPhase("PRESTEP");
        // since all we need is a key to be able to lookup the app status
        // we can build it here via string instead of 
        // having a lookup of the app type, etc.
        optStatusUpdateVal.addAbstractProperty(
          new Property("statusId", pServerInstanceTypeId + "-" + optConfig.getId() + "-" +
              ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
        optStatusStep.addValidator(optStatusUpdateVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optStatusStep);
        mSteps.add(optStatusStep);
      }      
    }
  }


  /** 
   * Private method to add the template step to edit the Module List calculated
   * for the server instance type.
   * @param pServerInstanceTypeId - Server Instance Type Id
   * 
   */
  private void addModuleListEditorTemplateSteps( String pServerInstanceTypeId ) {
    // Add the Module List Template Step
    Property[] props = {new Property("serverInstanceTypeId", pServerInstanceTypeId)};          
    // The step id has no type prefix and must match the menu provider's
    // "EditModuleListTemplateStep" command.
    Step moduleListTemplateStep = ModelFactory.getTemplateStep(
                                      "EditModuleListTemplateStep",
                                      ModuleListEditorTemplate.class.getCanonicalName(), 
                                      props );
    mSteps.add(moduleListTemplateStep);
  }
  
  /**
   * Method to add the Server Instance Provider Object to the Template
   * @param pServerInstanceType
   */
  private void addServerInstanceProvider( ServerInstanceType pServerInstanceType) {
    Provider serverInstanceProvider = new Provider();
    
    serverInstanceProvider.setId("ServerInstanceProvider");
    serverInstanceProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
    serverInstanceProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));
    
    // Keyed by "ServerInstanceProvider", the name that "${ServerInstanceProvider...}" placeholders
    // use. This entry carries the type as its serverInstanceType property.
    mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);       
    
  }
}
