/*
 * Builds the step flow for dropping a datasource's schema. generate first registers the tasks and
 * validators by id, then appends steps that refer to those ids. The drop step runs the
 * long-running schema drop task. A second step runs the stored-procedure task in drop mode, gated
 * by the DB2 validator. A final step updates the status monitors and completes the template. Both
 * working steps share one error step, which shows the failure message and offers to go back to the
 * connection details step or cancel.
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
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

public class DropSchemaTemplate extends DatasourceTemplate {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DropSchemaTemplate.java#2 $$Change: 651448 $";

    
    /**
     * Shared key: the task is stored in mTasks under this id, and the drop step names the same id
     * to run it.
     */
    private static final String DROP_SCHEMA_TASK_ID = "DropSchemaTask";
    /**
     * Serves as the id of both the registered Validator and the ValidatorHolder attached to the
     * DB2 step, which is how the holder is tied to its validator class.
     */
    private static final String DB2_VALIDATOR_VALIDATOR_ID = "DB2Validator";
    private static final String DB2_DROP_TASK_ID = "DB2DropTask";
    
    @Override
    public void generate() throws TemplateException {
        super.generate();
        generateTasks();
        generateValidators();
        
        Step dropSchemaStep = ModelFactory.getBasicStep("DropSchemaStep", "Drop Schema", "");
        dropSchemaStep.addTaskId(DROP_SCHEMA_TASK_ID);
        
        NavigationOption dropNavOpt = new NavigationOption();
        dropNavOpt.setDefaultOption(true);
        dropNavOpt.setId("dropNavOpt");
        dropNavOpt.setDisplayLabel(new Label("Drop Schema"));
        // Order matters: the step's tasks run first, then NEXT_STEP advances the flow.
        dropNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
        dropNavOpt.addCommand(new Command("NEXT_STEP"));
        dropSchemaStep.addNavigationOption(dropNavOpt);
        
        ModelFactory.addTemplateCompleteNavOpt(dropSchemaStep, "Skip", Character.valueOf('S'), false, null);
        
        Step errorStep = ModelFactory.getBasicStep("errorStep", "Drop Schema Failed", "${error.message}");
        // The target is the datasource id joined with "-DatasourceConnectionTemplateStep", so for
        // a datasource with id "core" the user is sent to "core-DatasourceConnectionTemplateStep".
        ModelFactory.addTemplateCompleteNavOpt(errorStep, "Edit Connection Details", Character.valueOf('e'), true, mCIMDS.getId() + "-"
                + "DatasourceConnectionTemplateStep");
        ModelFactory.addTemplateCompleteNavOpt(errorStep, "Cancel", Character.valueOf('c'), false, null);
        dropSchemaStep.setErrorStep(errorStep);
        mSteps.add(dropSchemaStep);
        
        Step db2Drop = ModelFactory.getBasicStep("dropDb2Step", "", "");
        ValidatorHolder db2Val =  new ValidatorHolder();
        db2Val.setId(DB2_VALIDATOR_VALIDATOR_ID);
        // Checked before navigation: on failure the step is passed over with NEXT_STEP, and on
        // success EXECUTE_NEXT is issued instead.
        db2Val.setPhase("PRENAVIGATION");
        db2Val.addOnFailCommand(new Command("NEXT_STEP"));
        db2Val.addOnPassCommand(new Command("EXECUTE_NEXT"));
        db2Drop.addValidator(db2Val);
        db2Drop.addTaskId(DB2_DROP_TASK_ID);
        // Reuses the drop step's error step, so a DB2 drop failure gets the same message and
        // recovery options.
        db2Drop.setErrorStep(errorStep);
        mSteps.add(db2Drop);
        
        Step doneStep = ModelFactory.getBasicStep("DoneStep", "", "");
        
        // The clear validator is keyed by the bare datasource id, while the update validator below
        // is keyed by the connection step id.
        ValidatorHolder statusClearVal =  ModelFactory.getValidatorHolder("StatusClearValidator", "PRESTEP");
        statusClearVal.addAbstractProperty(new Property("statusId", mCIMDS.getId()));
        doneStep.addValidator(statusClearVal);
        
        ValidatorHolder statusVal =  ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRESTEP");
        statusVal.addAbstractProperty(new Property("statusId", mCIMDS.getId() + "-"
                + "DatasourceConnectionTemplateStep"));
        doneStep.addValidator(statusVal);
        
        // The test-connection status is updated only when its monitor already reports done, and
        // this holder's id matches the per-datasource validator registered in generateValidators.
        if (StatusMonitorStore.getInstance().isDone(mCIMDS.getId() + "-"
                + "DatasourceTestConnectionTemplateStep")) {
            ValidatorHolder testStatusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator" + mCIMDS.getId(), "PRESTEP");
            testStatusVal.addAbstractProperty(new Property("statusId", mCIMDS.getId() + "-"
                    + "DatasourceTestConnectionTemplateStep"));
            doneStep.addValidator(testStatusVal);
            
        }
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(doneStep);
        mSteps.add(doneStep);   
    }

    /**
     * Registers two tasks under fixed ids; both carry the datasource id and its full property set,
     * but under different property names (cimDatasourceId versus datasourceId).
     */
    private void generateTasks() {
        Task dropSchemaTask = new Task();
        dropSchemaTask.setId(DROP_SCHEMA_TASK_ID);
        dropSchemaTask.setClassName(DropSchemaTask.class.getCanonicalName());
        dropSchemaTask.addProperty(new Property("cimDatasourceId", mCIMDS.getId()));
        dropSchemaTask.addProperty(new Property("datasourceProperties", mCIMDS.getDatasourceValue().getAllPropertiesAsProperties()));
        // Only the schema drop task is flagged long-running; the DB2 task keeps the default.
        dropSchemaTask.setLongRunning(true);
        mTasks.put(DROP_SCHEMA_TASK_ID, dropSchemaTask);

        Task db2StoredProcTask = new Task();
        db2StoredProcTask.setClassName(DB2CreateStoredProcTask.class.getCanonicalName());
        db2StoredProcTask.setId(DB2_DROP_TASK_ID);
        db2StoredProcTask.addProperty(new Property("datasourceId", mCIMDS.getId()));
        db2StoredProcTask.addProperty(new Property("datasourceProperties", mCIMDS.getDatasourceValue().getAllPropertiesAsProperties()));
        // The drop property set to true on the DB2CreateStoredProcTask class is what sets this
        // task's configuration apart.
        db2StoredProcTask.addProperty(new Property("drop", Boolean.valueOf(true)));
        mTasks.put(DB2_DROP_TASK_ID, db2StoredProcTask);
    }
    
    /**
     * Registers the DB2 validator, which receives the datasource's database type as
     * databaseVendor. It also registers a status update validator whose id is
     * "StatusUpdateValidator" plus the datasource id, so each datasource gets its own entry in
     * mValidators.
     */
    private void generateValidators() {
        Validator db2LicVal = new Validator();
        db2LicVal.setId(DB2_VALIDATOR_VALIDATOR_ID);
        db2LicVal.setClassName(DB2DatabaseValidator.class.getCanonicalName());
        Property dbVendorProp = new Property();
        dbVendorProp.setName("databaseVendor");
        dbVendorProp.setValue(mCIMDS.getDatasourceValue().getDatabaseType());
        db2LicVal.addProperty(dbVendorProp);
        mValidators .put(DB2_VALIDATOR_VALIDATOR_ID, db2LicVal);
        Validator dbStatusValidator = new Validator();
        dbStatusValidator.setId("StatusUpdateValidator" + mCIMDS.getId());
        dbStatusValidator.setClassName(StatusUpdateValidator.class.getCanonicalName());
        mValidators.put(dbStatusValidator.getId(), dbStatusValidator);
    }
}
