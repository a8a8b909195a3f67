/*
 * Builds the connection-entry flow for one datasource. generate first registers tasks, a select
 * provider and validators in maps keyed by string ids. It then builds three steps that refer to
 * those entries only by id. The entry step runs a task that prompts for each connection field, and
 * each field is re-prompted when its input validator fails. A DB2 license step runs only when the
 * DB2 validator passes on the chosen database type; otherwise flow jumps to the final step, which
 * clears and updates status entries. A nested validator checks that an entered jar holds DB2
 * license classes.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CannotBeBlankValidator;
import atg.cim.worker.common.CheckJarFileContentsValidator;
import atg.cim.worker.common.FileExistsValidator;
import atg.cim.worker.common.PortNumberInputValidator;

/**
 * The Class ConnectionDetailsTemplate.
 */
public class ConnectionDetailsTemplate extends DatasourceTemplate {
  /**
   * The Class version.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ConnectionDetailsTemplate.java#2 $$Change: 651448 $";

  /**
   * These ids join the registry maps to the steps and input validators that look entries up by
   * name. sDatasourcePropTaskId is also embedded in a placeholder string in generateValidators.
   */
  private static final String sDatasourcePropTaskId = "DatasourcePropTask";
  private static final String sDBTypeSelectProviderId = "DatasourceTypeSelectProvider";
  private static final String sDB2LicenseTaskId = "DB2LicenseTask";
  private static final String sDB2ValidatorId = "DB2Validator";
  /**
   * This is the map key for the license-jar validator and also the prefix of the "${...message}"
   * placeholder shown when that validator fails.
   */
  private static final String sDB2LicenceJarValidatorId = "DB2LicenseJarValidator";

  
  /* (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException{
    super.generate();
    // The maps are filled before any step is built, so every id the steps reference is already
    // registered.
    generateTasks();
    generateSelectProviders();
    generateValidators();
    
    // The step description is the datasource's title value, the same value
    // ConfigureDatasourceTemplate puts in its menu title.
    Step step = ModelFactory.getBasicStep("ConnectionDetailEntry", "Enter Connection Details", mCIMDS.getTitle().getValue());
    step.addTaskId(sDatasourcePropTaskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(step);
    mSteps.add(step);
    
    Step dbLicStep = ModelFactory.getBasicStep("DB2LicenseStep", "", "");
    //The DB2 license step is skipped when the DB2 validator fails.
    ValidatorHolder db2LicValidator = ModelFactory.getValidatorHolder(sDB2ValidatorId, "PRESTEP");
    // The target "DoneStep" must match the id given to doneStep below.
    db2LicValidator.addOnFailCommand(new Command("EXECUTE_GOTO", "DoneStep"));
    dbLicStep.addValidator(db2LicValidator);    
    dbLicStep.addTaskId(sDB2LicenseTaskId);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(dbLicStep);
    mSteps.add(dbLicStep);
    
    Step doneStep = ModelFactory.getBasicStep("DoneStep", "", "");
    ValidatorHolder statusClearVal = ModelFactory.getValidatorHolder("StatusClearValidator", "PRESTEP");
    // The status entry keyed by the bare datasource id is cleared.
    statusClearVal.addAbstractProperty(new Property("statusId",mCIMDS.getId()));
    doneStep.addValidator(statusClearVal);
    
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRESTEP");
    // This status id has the same form as the id ConfigureDatasourceTemplate gives its
    // reuse-connection template step.
    statusVal.addAbstractProperty(new Property("statusId", mCIMDS.getId() + "-" + "DatasourceConnectionTemplateStep"));
    doneStep.addValidator(statusVal);
    
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(doneStep);
    mSteps.add(doneStep);
  }

  /**
   * Generate tasks.
   */
  private void generateTasks() {
    // The task runs interactively (batch false) and uses the datasource id as both key and alias.
    Task datasourcePropTask = new Task();
    datasourcePropTask.setId(sDatasourcePropTaskId);
    datasourcePropTask.setClassName(DatasourcePropertiesTask.class.getCanonicalName());
    datasourcePropTask.setBatch(false);
    datasourcePropTask.addProperty(new Property("key", mCIMDS.getId()));
    datasourcePropTask.addProperty(new Property("alias", mCIMDS.getId()));
    //Database Type
    Property dbTypeProp = new Property();
    dbTypeProp.setName("databaseType");
    Input dbTypeInput = new Input();
    dbTypeInput.setDisplayLabel(new Label("Select Database Type"));
    dbTypeInput.setRawType("select");
    dbTypeInput.setSelectProvider(sDBTypeSelectProviderId);
    dbTypeProp.setInput(dbTypeInput);
    datasourcePropTask.addProperty(dbTypeProp);
    //User Name
    Property userNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "username", "text", "Enter User Name");
    // Each POSTINPUT holder shows its text first and then issues REDO_INPUT, so a blank entry
    // prints the message and asks again.
    ValidatorHolder userNameBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    userNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "User Name cannot be blank."));
    userNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    userNameProp.getInput().addValidator(userNameBlankVal);    
    //Password
    Property passwrdProp = ModelFactory.addPropertyToTask(datasourcePropTask, "password", "password", "Enter Password");
    ValidatorHolder passwrdBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    passwrdBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Password cannot be blank."));
    passwrdBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    passwrdProp.getInput().addValidator(passwrdBlankVal);    
    //Host Name
    Property hostNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "hostname", "text", "Enter Host Name");
    ValidatorHolder hostNameBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    hostNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Host name cannot be blank."));
    hostNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    hostNameProp.getInput().addValidator(hostNameBlankVal);
    //Port
    Property portProp = ModelFactory.addPropertyToTask(datasourcePropTask, "port", "text", "Enter Port Number");
    ValidatorHolder portBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    portBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Port cannot be blank."));
    portBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    portProp.getInput().addValidator(portBlankVal);
    // The port gets two validators, blank check first and range check second, so an empty entry
    // reports only the blank message.
    ValidatorHolder portVal = ModelFactory.getValidatorHolder(PortNumberInputValidator.class.getSimpleName(), "POSTINPUT");
    portVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Port must be a number between 1 and 65535."));
    portVal.addOnFailCommand(new Command("REDO_INPUT"));
    portProp.getInput().addValidator(portVal);
    //Database Name
    Property dbNameProp = ModelFactory.addPropertyToTask(datasourcePropTask, "databaseName", "text", "Enter Database Name");
    ValidatorHolder dbNameBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    dbNameBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Database Name cannot be blank."));
    dbNameBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    dbNameProp.getInput().addValidator(dbNameBlankVal);    
    //URL
    Property urlProp = ModelFactory.addPropertyToTask(datasourcePropTask, "url", "text", "Enter Database URL");
    ValidatorHolder urlBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    urlBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "URL cannot be blank"));
    urlBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    urlProp.getInput().addValidator(urlBlankVal);
    //Driver Path
    Property driverPathProp = ModelFactory.addPropertyToTask(datasourcePropTask, "driverPath", "path", "Enter Driver Path");
    ValidatorHolder driverBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    driverBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Driver Path cannot be blank."));
    driverBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    driverPathProp.getInput().addValidator(driverBlankVal);
    // The existence check is added after the blank check, so an empty path never reaches the file
    // lookup.
    ValidatorHolder driverFileVal = ModelFactory.getValidatorHolder(FileExistsValidator.class.getSimpleName(), "POSTINPUT");
    driverFileVal.addOnFailCommand(new Command("DISPLAY_TEXT", "Driver File Does Not Exist"));
    driverFileVal.addOnFailCommand(new Command("REDO_INPUT"));
    driverPathProp.getInput().addValidator(driverFileVal);
    //JNDI Name
    Property jndiProp = ModelFactory.addPropertyToTask(datasourcePropTask, "jndiName", "text", "Enter JNDI Name");
    ValidatorHolder jndiBlankVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    jndiBlankVal.addOnFailCommand(new Command("DISPLAY_TEXT", "JNDI Name cannot be blank"));
    jndiBlankVal.addOnFailCommand(new Command("REDO_INPUT"));
    jndiProp.getInput().addValidator(jndiBlankVal);
    
    //Put Task into a Map
    mTasks.put(sDatasourcePropTaskId, datasourcePropTask);
    
    // A second DatasourcePropertiesTask with the same key and alias stores the license path
    // against the same datasource. It prompts only for that one field.
    Task db2LicTask = new Task();
    db2LicTask.setId(sDB2LicenseTaskId);
    db2LicTask.setClassName(DatasourcePropertiesTask.class.getCanonicalName());
    db2LicTask.setBatch(false);
    db2LicTask.addProperty(new Property("key", mCIMDS.getId()));
    db2LicTask.addProperty(new Property("alias", mCIMDS.getId()));

    //DB2 License Path
    Property db2LicProp = ModelFactory.addPropertyToTask(db2LicTask, "licenseDriverPath", "path", "Enter DB2 License Path:");
    ValidatorHolder db2LicVal = ModelFactory.getValidatorHolder(CannotBeBlankValidator.class.getSimpleName(), "POSTINPUT");
    db2LicVal.addOnFailCommand(new Command("DISPLAY_TEXT", "DB2 License Path cannot be blank"));
    db2LicVal.addOnFailCommand(new Command("REDO_INPUT"));
    db2LicProp.getInput().addValidator(db2LicVal);
    // Unlike the other input validators, which are looked up by simple class name, this one is
    // looked up by sDB2LicenceJarValidatorId, the key under which generateValidators stores it.
    ValidatorHolder licFileVal = ModelFactory.getValidatorHolder(sDB2LicenceJarValidatorId, "POSTINPUT");
    // With the constant's value this becomes "${DB2LicenseJarValidator.message}", so the text
    // shown is the message the jar validator produces.
    licFileVal.addOnFailCommand(new Command("DISPLAY_TEXT", "${" + sDB2LicenceJarValidatorId + ".message}"));
    licFileVal.addOnFailCommand(new Command("REDO_INPUT"));
    db2LicProp.getInput().addValidator(licFileVal);
    
    //Put Task into a Map
    mTasks.put(sDB2LicenseTaskId, db2LicTask);
 
  }

  /**
   * Generate select providers.
   */
  private void generateSelectProviders() {

    // The provider is keyed by the datasource id, and CIMDatasourceDatabaseTypeSelectProvider
    // supplies the choices for the databaseType select input.
    SelectProvider dbTypeSelectProvider = new SelectProvider(sDBTypeSelectProviderId);
    dbTypeSelectProvider.setClassName(CIMDatasourceDatabaseTypeSelectProvider.class.getCanonicalName());
    dbTypeSelectProvider.addProperty(new Property("key", mCIMDS.getId() ) );
    
    //Put SelectProvider into a Map
    mSelectProviders.put(sDBTypeSelectProviderId, dbTypeSelectProvider);
  }

  /**
   * Generate validators.
   */
  private void generateValidators() {
    Validator db2LicVal = new Validator();
    db2LicVal.setId(sDB2ValidatorId);
    db2LicVal.setClassName(DB2DatabaseValidator.class.getName());
    Property dbVendorProp = new Property();
    dbVendorProp.setName("databaseVendor");
    // The value resolves to "${DatasourcePropTask.databaseType}", which links the vendor check to
    // the type chosen in the entry task.
    dbVendorProp.setStringValue("${" + sDatasourcePropTaskId + ".databaseType" + "}");
    db2LicVal.addProperty(dbVendorProp);
    //Put validator into a Map
    mValidators.put(sDB2ValidatorId, db2LicVal);
    
    // This validator is stored under sDB2LicenceJarValidatorId, the id used by the license path
    // input above.
    Validator db2LicJarVal = new Validator();
    db2LicJarVal.setId(sDB2ValidatorId);
    db2LicJarVal.setClassName(Db2LicenseJarValidator.class.getName());
    //Put validator into a Map
    mValidators.put(sDB2LicenceJarValidatorId, db2LicJarVal);
  }

  /**
   * This subclass supplies the class paths to look for, the matching mode and the failure text.
   * The jar inspection itself is done by CheckJarFileContentsValidator.
   */
  public static class Db2LicenseJarValidator extends CheckJarFileContentsValidator {

    /**
     * The Class version.
     */
    public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ConnectionDetailsTemplate.java#2 $$Change: 651448 $";

    @Override
    protected boolean isRequireAllPathsInJar() {
      // Returning false lets a jar that contains only one of the listed class paths pass.
      return false;
    }

    @Override
    protected String getMissingContentsFailureMessage() {
      // The message uses the absolute path of the entered file and reaches the user through the
      // "${...message}" placeholder.
      return "File '" + getAbsPathToFile() + "' does not appear to contain license classes.";
    }

    @Override
    protected String[] getPathsInJarToValidate() {
      // license classes, at least one of which must be in the entered jar
      return new String[] { "com/ibm/db2/jcc/licenses/DB2UW.class", "com/ibm/db2/jcc/licenses/DB2J.class" };
    }
  }
  
}
