/*
 * Builds the workflow model for creating a datasource schema. After the superclass setup it
 * registers two tasks and one validator in the inherited mTasks and mValidators maps, then appends
 * three steps to mSteps in a fixed order: create schema, DB2 stored procedures, and a final status
 * step. Steps refer to tasks and validators only by string id, so the ids registered in
 * generateTasks and generateValidators must match the constants the steps use. Both task-running
 * steps share one error step that offers editing the connection, dropping the schema or
 * cancelling.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;

/**
 * generates steps for creating a datasource schema, including the DB2
 * stored procedures when needed
 *
 */
public class CreateSchemaTemplate
  extends DatasourceTemplate
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/CreateSchemaTemplate.java#2 $$Change: 651448 $";

  /**
   * These ids are the only link between steps and the task and validator definitions registered in
   * generateTasks and generateValidators.
   */
  private static final String CREATE_SCHEMA_TASK_ID = "CreateSchemaTask";
  private static final String DB2_STORED_PROC_TASK_ID = "DB2StoredProcTask";
  private static final String DB2_VALIDATOR_ID = "DB2Validator";
  
  @Override
  public void generate()
    throws TemplateException
  {
    // The superclass setup runs first; the code below reads mCIMDS and adds to mSteps, mTasks and
    // mValidators, all inherited from it.
    super.generate();
    
    // Tasks and validators are registered before the steps that name them by id are built.
    generateTasks();
    generateValidators();
    
    // add step that allows user to change connection details and repeat
    // creating schema
    Step createSchemaStep = ModelFactory.getBasicStep("CreateSchemaStep", 
        "Create Schema", mCIMDS.getTitle().getValue());
    createSchemaStep.addTaskId(CREATE_SCHEMA_TASK_ID);
    NavigationOption createNavOpt = new NavigationOption();
    // The default option runs the step's tasks first and only then advances, so the order of the
    // two commands below matters.
    createNavOpt.setDefaultOption(true);
    createNavOpt.setId("createNavOpt");
    createNavOpt.setDisplayLabel(new Label("Create Schema"));
    createNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
    createNavOpt.addCommand(new Command("NEXT_STEP"));
    createSchemaStep.addNavigationOption(createNavOpt);
    // A non-default option that skips schema creation, bound to the 'S' key.
    ModelFactory.addTemplateCompleteNavOpt(createSchemaStep,
        "Skip", Character.valueOf('S'), false, null);

    // The description holds the error message placeholder rather than fixed text.
    Step errorStep = ModelFactory.getBasicStep("errorStep", 
        "Schema Creation Failed", "${error.message}");
    // The target step id is the datasource id plus a suffix, e.g. id "ds1" gives
    // "ds1-DatasourceConnectionTemplateStep"; this is the only option here that passes true.
    ModelFactory.addTemplateCompleteNavOpt(errorStep,
        "Edit Connection Details", Character.valueOf('e'), true, mCIMDS.getId() + "-"
            + "DatasourceConnectionTemplateStep");
    ModelFactory.addTemplateCompleteNavOpt(errorStep,
        "Drop Schema", Character.valueOf('d'), false, mCIMDS.getId() + "-"
            + "DatasourceDropSchemaTemplateStep");
    ModelFactory.addTemplateCompleteNavOpt(errorStep,
        "Cancel", Character.valueOf('c'), false, null);
    // Failures in the create schema task route to this step.
    createSchemaStep.setErrorStep(errorStep);
    
    
    mSteps.add(createSchemaStep);
    
    Step db2StoredProcStep = ModelFactory.getBasicStep("DB2StoredProcStep", "", "");
    ValidatorHolder db2Val = new ValidatorHolder();
    db2Val.setId(DB2_VALIDATOR_ID);
    // Checked before navigation: on pass EXECUTE_NEXT runs this step's task, on fail NEXT_STEP
    // moves on to SchemaDone without running it.
    db2Val.setPhase("PRENAVIGATION");
    db2Val.addOnPassCommand(new Command("EXECUTE_NEXT"));
    db2Val.addOnFailCommand(new Command("NEXT_STEP"));
    db2StoredProcStep.addValidator(db2Val);
    db2StoredProcStep.addTaskId(DB2_STORED_PROC_TASK_ID);
    // The same errorStep object serves both task-running steps.
    db2StoredProcStep.setErrorStep(errorStep);
    
    mSteps.add(db2StoredProcStep);
    
    
    Step schemaDoneStep = ModelFactory.getBasicStep("SchemaDone", "", "");
    ValidatorHolder statusVal =
        ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
      // The statusId is "<datasource id>-DatasourceCreateSchemaTemplateStep".
      statusVal.addAbstractProperty(
          new Property("statusId", mCIMDS.getId() + "-"
              + "DatasourceCreateSchemaTemplateStep"));
      schemaDoneStep.addValidator(statusVal);
      ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(schemaDoneStep);
      mSteps.add(schemaDoneStep);

  }

  /**
   * Property names must match the setters on each task class, which is why the DB2 task uses
   * "datasourceId" and "datasourceProperties".
   */
  private void generateTasks()
  {
    Task createSchemaTask = new Task();
    createSchemaTask.setClassName(CreateSchemaTask.class.getCanonicalName());
    createSchemaTask.setId(CREATE_SCHEMA_TASK_ID);
    // Only the create schema task is marked long running; the DB2 task keeps the default.
    createSchemaTask.setLongRunning(true);
    createSchemaTask.addProperty(new Property("cimDatasourceId", mCIMDS.getId()));
    // The datasource properties are read when generate runs, not when the task executes.
    createSchemaTask.addProperty(new Property("datasourceProperties", mCIMDS.getDatasourceValue()
        .getAllPropertiesAsProperties()));
    mTasks.put(CREATE_SCHEMA_TASK_ID, createSchemaTask);

    
    
    // DB2 Stored Procedure SQL Task
    Task db2StoredProcTask = new Task();
    db2StoredProcTask.setClassName(DB2CreateStoredProcTask.class.getCanonicalName());
    db2StoredProcTask.setId(DB2_STORED_PROC_TASK_ID);
    db2StoredProcTask.addProperty(new Property("datasourceId", mCIMDS.getId()));
    db2StoredProcTask.addProperty(new Property("datasourceProperties", mCIMDS.getDatasourceValue()
        .getAllPropertiesAsProperties()));
    mTasks.put(DB2_STORED_PROC_TASK_ID, db2StoredProcTask);
  }

  /**
   * Registers the DB2 check under the same id as the ValidatorHolder on the DB2 step;
   * "databaseVendor" feeds setDatabaseVendor, so a database type of "db2" makes it pass.
   */
  private void generateValidators()
  {
    Validator db2LicVal = new Validator();
    db2LicVal.setId(DB2_VALIDATOR_ID);
    db2LicVal.setClassName(DB2DatabaseValidator.class.getCanonicalName());
    Property dbVendorProp = new Property();
    dbVendorProp.setName("databaseVendor");
    dbVendorProp.setValue(mCIMDS.getDatasourceValue().getDatabaseType());
    db2LicVal.addProperty(dbVendorProp);
    mValidators.put(DB2_VALIDATOR_ID, db2LicVal);
  }

  
}
