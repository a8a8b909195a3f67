package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.ConnectionDetailsTemplate;
import atg.cim.database.CreateSchemaTemplate;
import atg.cim.database.DropSchemaTemplate;
import atg.cim.database.ImportDataTask;
import atg.cim.database.ImportDataTemplate;
import atg.cim.database.ReuseConnectionDetailsTemplate;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.database.dbsetup.RequiredDatasourceConnectionDetailValidator;
import atg.cim.database.dbsetup.RequiredDatasourceImportValidator;
import atg.cim.database.dbsetup.RequiredDatasourceSchemaValidator;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.dbsetup.job.DatabaseTask;

import java.util.List;

/**
 * This template is the main template for CIM DB Setup.  Steps and Validators are added to this
 * template to do the following actions:
 * <li>step to check each of the requried Datasources
 * <li>steps per requried Datasource to get the connection information
 * <li>steps per RequiredDatasource to check schema and import existence
 * <li>one the required datasources check out, adds a step for each import job to a given datasource
 * <li>allows users to modify connection details
 */
public class StartSqlRepositoryTemplate extends Template {

  // Member Variables
  /**
   * Version String
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/StartSqlRepositoryTemplate.java#2 $$Change: 651448 $";
 
  /** DATASOURCE VALIDATION ID **/
  private static final String DATASOURCE_VALIDATOR_STEP_ID = "DatasourceValidatorStep";
  
  /**
   * Fail step ids are this prefix plus the required datasource id plus "Connection", "Schema" or
   * "Import". For example, with id "X" the connection fail step is
   * "RequiredDatasourceValdatorFailStepXConnection", so each required datasource gets its own fail
   * steps.
   */
  private static final String REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID = "RequiredDatasourceValdatorFailStep";
  private static final String REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID = "RequiredDatasourceValdatorPassStep";



  /**
   * This method adds steps to the template to do the following:
   * <li> for each of the required datasources for a given datasource 
   * <ul><li>check the connection details have been configured
   *     <li>check the schema exists
   *     <li>check the import exists
   * <ol>
   * Once these checks pass...
   * <ol>
   * <li>add each of the import steps for a given datasource
   */
  @Override
  public void generate() throws TemplateException {

    // get the cim datasource passed into this template
    CIMDatasource ds = (CIMDatasource)getProperty("datasource");
    
    // if there are import tasks, add steps to configure the required datasources before the import step
    
    List<DatabaseTask> importTasks = CimDBJobManager.getInstance().getImportDatabaseTasks(ds);
    // A null or empty task list takes the else branch, which only shows a message and adds no
    // validation or import steps.
    if (importTasks != null && importTasks.size() > 0) {
      // create step to check Required Datasources defined for this datasource.  
      Step datasourceValidatorStep =  ModelFactory.getBasicStep(DATASOURCE_VALIDATOR_STEP_ID,"","");
      // This step is added before its validators are attached. Every "loop" redirect step goes
      // back to it by id, so all checks run again after each fix-up template.
      mSteps.add(datasourceValidatorStep);
      
      // add abstract validators for the RequriedDatasource steps
      addRequiredDatasourceAbstractValidator();

      // loop through required datasource and add CIM step to collect required datasource config information
      if (ds.getRequiredDatasourceIds() != null) {
    	// All checks for every required datasource are attached to the one validator step, in the
    	// order connection, schema, import for each id.
    	for (String dsId : ds.getRequiredDatasourceIds()) {
    	  addRequiredDatasourceValidatorToStep(datasourceValidatorStep, dsId);
    	}
      }
      
      // add validator to the datasourceValidatorStep to redirect it to the pass step
      ModelFactory.addPreNavigationGotoStepAlwaysTrueValidator(datasourceValidatorStep,REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID);
      // add the pass step that executes next
      Step passStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID,"","");
      // The pass step runs the next step straight away, so reaching it leads into the import step
      // added just below.
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(passStep);
      mSteps.add(passStep);
      
      // only add an import step if there are import tasks defined for this datasource
      addImportStep(ds);      
    }
    else {
      // no imports, render message that there are no imports to execute for this datasource
      // EXECUTE NEXT will run the next step in the list
      Step noImportStep = ModelFactory.getBasicStep("noImportsStep", "No Import Necessary", "There are no imports necessary for the " + ds.getTitle().getValue() + " Datasource.");
      SessionContext.getLogger().logInfo("No import necessary for " + ds.getId(),this);
      // With nothing to import, this message step runs the next step straight away, which is the
      // complete step.
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(noImportStep);
      mSteps.add(noImportStep);
    }
    
    // identify step to run at the end when this template is complete
    addTemplateCompleteStep("complete");
  }
  
  /**
   * These register validator definitions keyed by the simple class name. The ValidatorHolder ids
   * set per required datasource must match these keys. A repeated put replaces the earlier entry,
   * so each definition is stored once.
   */
  private void addRequiredDatasourceAbstractValidator() {
    
    // connectionDetail Validator
    Validator connDetailVal = new Validator();
    connDetailVal.setId(RequiredDatasourceConnectionDetailValidator.class.getSimpleName());
    connDetailVal.setClassName(RequiredDatasourceConnectionDetailValidator.class.getCanonicalName());
    mValidators.put(connDetailVal.getId(), connDetailVal);
    
    // schema validator
    Validator requriedDsVal = new Validator();
    requriedDsVal.setId(RequiredDatasourceSchemaValidator.class.getSimpleName());
    requriedDsVal.setClassName(RequiredDatasourceSchemaValidator.class.getCanonicalName());
    mValidators.put(requriedDsVal.getId(), requriedDsVal);
    
    // import validator
    Validator requriedDsImportVal = new Validator();
    requriedDsImportVal.setId(RequiredDatasourceImportValidator.class.getSimpleName());
    requriedDsImportVal.setClassName(RequiredDatasourceImportValidator.class.getCanonicalName());
    mValidators.put(requriedDsImportVal.getId(), requriedDsImportVal);
  }
  
  /**
   * For one required datasource, this attaches three pre-navigation checks to pStep. It also adds,
   * for each check, a fail step with navigation options and the template steps those options jump
   * to. Those template steps redirect back to the validator step.
   */
  private void addRequiredDatasourceValidatorToStep(Step pStep, String pDatasoruceId ) {
    
    // get the NamedDatasource for this id
    NamedDatasource ds = ProductContext.getProductSelection().getSelectedNamedDatasources().get(pDatasoruceId);
    // Ids not among the selected named datasources are skipped silently, so they add no check and
    // cannot block the import.
    if (ds == null) { return; }
    
    // create property for the namedDatasource
    Property[] dsProps = new Property[]{
      new Property("datasource",ds)
    };

    // The id must equal the simple class name registered in
    // addRequiredDatasourceAbstractValidator, or the holder does not refer to a registered
    // validator.
    ValidatorHolder conDetailVal = new ValidatorHolder();
    conDetailVal.setId(RequiredDatasourceConnectionDetailValidator.class.getSimpleName());
    conDetailVal.setPhase("PRENAVIGATION");
    // On failure this jumps to the connection fail step built below. That step's id must be built
    // from the same prefix, id and suffix.
    conDetailVal.addOnFailCommand(new Command("GOTO_STEP",REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Connection"));
    // The datasource id is handed to the shared validator definition as a property, so one
    // definition can serve every required datasource.
    conDetailVal.addAbstractProperty(new Property("datasourceId", pDatasoruceId));
    pStep.addValidator(conDetailVal);
    // add RequiredDatasource Connection Step Fail Step
    Step connDetailFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Connection", "Connection Details for Required Datasource Not Configured", "The Connection Details for the " + ds.getTitle().getValue() + " datasource needs to be configured first.");
    // add option to go collect the connection details for this required datasource
    NavigationOption connDetails = new NavigationOption();
    connDetails.setId("requiredConnectionDetails");
    connDetails.setDisplayLabel(new Label("Configure " + ds.getTitle().getValue() + " Connection Details"));
    // This id must match the ReuseConnectionDetailsTemplate step added below for this datasource.
    connDetails.addCommand(new Command("GOTO_STEP", ds.getId() + "-" + "DatasourceConnectionTemplateStep"));
    connDetailFailStep.addNavigationOption(connDetails);
    // add cancel option and terminate the whole dbsetup step
    NavigationOption cancelOpt = new NavigationOption();
    cancelOpt.setId("cancel");
    cancelOpt.setDisplayLabel(new Label("Cancel"));
    cancelOpt.setHotkey('C');
    // Cancel ends this whole template. The same option object is also added to the schema and
    // import fail steps.
    cancelOpt.addCommand(new Command("TEMPLATE_COMPLETE","exit"));
    connDetailFailStep.addNavigationOption(cancelOpt);
    // add failed step to step list
    mSteps.add(connDetailFailStep);

    // add steps to the template to get the connection information for this required datasource
    // add template step to reuse existing connection details
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceConnectionTemplateStep",ReuseConnectionDetailsTemplate.class.getCanonicalName(),dsProps));   
    // add template step to collect connection details from the user
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceConnectionDetailsTemplateStep",ConnectionDetailsTemplate.class.getCanonicalName(),dsProps));
    // After connection details are collected, control returns to the validator step so that all
    // checks are evaluated again.
    mSteps.add(ModelFactory.getRedirectStep("loop",DATASOURCE_VALIDATOR_STEP_ID));
    
    // CHECK FOR SCHEMA
    ValidatorHolder schemaVal = new ValidatorHolder();
    schemaVal.setId(RequiredDatasourceSchemaValidator.class.getSimpleName());
    schemaVal.setPhase("PRENAVIGATION");
    schemaVal.addOnFailCommand(new Command("GOTO_STEP",REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Schema"));
    schemaVal.addAbstractProperty(new Property("datasourceId", pDatasoruceId));
    pStep.addValidator(schemaVal);
    // build schema fail step for this required datasource
    Step schemaFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Schema", "Required Datasource Not Configured", "The Schema for the " + ds.getTitle().getValue() + " datasource needs to be created first.");
    // option to create the schema for this required datasource
    NavigationOption otherSchema = new NavigationOption();
    otherSchema.setId("otherSchema");
    otherSchema.setDisplayLabel(new Label("Create " + ds.getTitle().getValue() + " schema"));
    otherSchema.addCommand(new Command("GOTO_STEP", ds.getId()+"-"+"DatasourceCreateSchemaTemplateStep"));
    schemaFailStep.addNavigationOption(otherSchema);
    // option to proceed with the import anyway
    NavigationOption continueOpt = new NavigationOption();
    continueOpt.setId("continue");
    continueOpt.setDisplayLabel(new Label("Import Anyway"));
    // "Import Anyway" jumps straight to the pass step. This skips every check still pending,
    // including those of other required datasources.
    continueOpt.addCommand(new Command("GOTO_STEP",REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID));
    schemaFailStep.addNavigationOption(continueOpt);
    // add same cancel option
    schemaFailStep.addNavigationOption(cancelOpt);
    mSteps.add(schemaFailStep);
    // add step to transclude into the Create Schema Template for this datasource
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceCreateSchemaTemplateStep",CreateSchemaTemplate.class.getCanonicalName(),dsProps));
    // only need to redirect to DATASOURCE VALIDATOR, if there are no errors this step will automatically pass
    mSteps.add(ModelFactory.getRedirectStep("loop",DATASOURCE_VALIDATOR_STEP_ID));
    
    
    // CHECK FOR IMPORT
    ValidatorHolder importVal = new ValidatorHolder();
    importVal.setId(RequiredDatasourceImportValidator.class.getSimpleName());
    importVal.setPhase("PRENAVIGATION");
    // The import fail step id uses the "Import" suffix, which keeps it distinct from the
    // connection and schema fail steps of the same datasource.
    importVal.addOnFailCommand(new Command("GOTO_STEP",REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Import"));
    importVal.addAbstractProperty(new Property("datasourceId", pDatasoruceId));
    pStep.addValidator(importVal);
    // build import fail step for this required datasource
    Step importFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + pDatasoruceId + "Import", "Required Datasource Not Configured", "The Import for the " + ds.getTitle().getValue() + " datasource needs to be performed first.");
    // allow the user to execute the import
    NavigationOption otherImport = new NavigationOption();
    otherImport.setId("otherSchema");
    otherImport.setDisplayLabel(new Label("Execute " + ds.getTitle().getValue() + " import"));
    // This id must match the ImportDataTemplate step added below for this datasource.
    otherImport.addCommand(new Command("GOTO_STEP", ds.getId() + "-" + "DatasourceImportDataTemplateStep"));
    importFailStep.addNavigationOption(otherImport);
    // allow user to confirm that import exists and pass the import step
    NavigationOption continueImportOpt = new NavigationOption();
    continueImportOpt.setId("continue");
    continueImportOpt.setDisplayLabel(new Label("Import Anyway"));
    continueImportOpt.addCommand(new Command("GOTO_STEP",REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID));
    importFailStep.addNavigationOption(continueImportOpt);
    // add same cancel option
    importFailStep.addNavigationOption(cancelOpt);
    mSteps.add(importFailStep);
    // add transclude templates into import page
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceImportDataTemplateStep",ImportDataTemplate.class.getCanonicalName(),dsProps));
    // only need to redirect to DATASOURCE VALIDATOR, if there are no errors this step will automatically pass
    mSteps.add(ModelFactory.getRedirectStep("loop",DATASOURCE_VALIDATOR_STEP_ID));
    
    // ACCESSIBLE TEMPLATES for required datasources
    // add template step to modify connection details
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceConnectionTemplateStep",ReuseConnectionDetailsTemplate.class.getCanonicalName(),dsProps));   
    // add template steps for modifying connection details
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceConnectionDetailsTemplateStep",ConnectionDetailsTemplate.class.getCanonicalName(),dsProps));
    // add redirect step back to the datasource validator
    mSteps.add(ModelFactory.getRedirectStep("loop",DATASOURCE_VALIDATOR_STEP_ID));
    
    // add transclude for dropping the schemas
    mSteps.add(ModelFactory.getTemplateStep(ds.getId()+"-"+"DatasourceDropSchemaTemplateStep",DropSchemaTemplate.class.getCanonicalName(),dsProps));
    // only need to redirect to DATASOURCE VALIDATOR, if there are no errors this step will automatically pass
    mSteps.add(ModelFactory.getRedirectStep("loop",DATASOURCE_VALIDATOR_STEP_ID));


    
  }
  
  
  /**
   * This adds one step that runs ImportDataTask for pDs, then moves on to the next step.
   */
  private void addImportStep(CIMDatasource pDs) {
    
    Step startSqlRepositoryStep =ModelFactory.getBasicStep(pDs.getId() + "ImportStep","Data Import " + pDs.getTitle().getValue(), null);
    
    // startup of the Sql Repository task
    Task task = new Task();
    // The task is keyed by its simple class name in mTasks. A second call would replace the entry
    // rather than add another.
    task.setId(ImportDataTask.class.getSimpleName());
    task.setClassName(ImportDataTask.class.getCanonicalName());
    
    Property datasourceProp = new Property();
    datasourceProp.setName("cimDatasourceId");
    // The task receives only the datasource id, not the datasource object.
    datasourceProp.setValue(pDs.getId());
    task.addProperty(datasourceProp);
    mTasks.put(task.getId(), task);
    startSqlRepositoryStep.addTaskId(task.getId());
    // Once the import task has run, the step runs the next step, which is the complete step added
    // in generate.
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(startSqlRepositoryStep);
    
    // add step to step storage
    mSteps.add(startSqlRepositoryStep);

  }
  
}
