/*
 * When the current app server choice is Tomcat, generate() adds one step that asks for the Tomcat
 * home path. It also adds a non-batch task holding that path, with two post-input validator
 * holders on its input, and registers the two validator definitions those holders name. Holders
 * refer to validators only by id string, so the simple class names used in addPathTask must match
 * the ids set in addInstallValidator and addVersionValidator. A completion step is added last
 * whatever the selection.
 */
package atg.cim.productconfig.appserver.tomcat;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class TomcatAppServerTemplate 
  extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatAppServerTemplate.java#2 $" +
    "$Change: 651448 $";
  
  public TomcatAppServerTemplate()
  {
  }
  
  public void generate()
    throws TemplateException
  {
    // The selection is read from a shared context; for any other server type only the completion
    // step is produced.
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    if(appServerSelection.getType().equals(AppServer.TOMCAT))
    {
      addPathStep(appServerSelection);
      addInstallValidator();
      addVersionValidator();
    }
    addTemplateCompleteStep("complete");
  }
  
  private void addPathStep(AppServerSelection pAppServerSelection)
  {
    Step textStep = ModelFactory.getBasicStep("AppPathStep", "Enter Tomcat home path", "");
    // The path stored in the selection, if any, becomes the task's initial value.
    addPathTask(pAppServerSelection.getProps().getProperty("path"));
    // The step reaches its task only through the string AppServerPathTaskId, which must equal the
    // id addPathTask stores in mTasks.
    textStep.addTaskId("AppServerPathTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(textStep);
    mSteps.add(textStep);
  }
    
  /**
   * Builds the path prompt as a task with one path-typed property; a failing holder displays its
   * own text and then issues REDO_INPUT so the user is asked again.
   */
  void addPathTask(String pPath)
  {
    Task task = new Task();
    task.setId("AppServerPathTaskId");
    task.setClassName(AppServerPathTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pPath);

    Input input = new Input();
    input.setRawType("path");

    Label label = new Label();
    label.setValue("Enter Path : ");
    input.setDisplayLabel(label);

    // The holder names the validator by simple class name, the same id under which
    // addInstallValidator registers the definition.
    ValidatorHolder installHolder = ModelFactory.getValidatorHolder(TomcatPathInstallationValidator.class.getSimpleName(),
              "POSTINPUT");
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "Invalid Tomcat path"));
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(installHolder);
    
    // The version holder is added after the install holder on the same input, so both checks are
    // attached to one entered path.
    ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(TomcatVersionValidator.class.getSimpleName(),
              "POSTINPUT");
    versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "Invalid Tomcat version"));
    versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(versionHolder);
    
    propPath.setInput(input);

    // register inputs
    task.addProperty(propPath);
    // register task

    mTasks.put("AppServerPathTaskId", task);
    
  }
  
  private void addInstallValidator()
  {
    Validator validator = new Validator();
    validator.setId(TomcatPathInstallationValidator.class.getSimpleName());
    validator.setClassName(TomcatPathInstallationValidator.class.getCanonicalName());
    mValidators.put(validator.getId(), validator);
  }
  
  private void addVersionValidator()
  {
    Validator validator = new Validator();
    validator.setId(TomcatVersionValidator.class.getSimpleName());
    validator.setClassName(TomcatVersionValidator.class.getCanonicalName());
    Property supportedVersions = new Property();
    supportedVersions.setName("supportedVersions");
    // The value is compared as a prefix of the installed server number, so a server number of
    // 6.0.29 is accepted.
    supportedVersions.setStringValue("6.0");
    validator.addProperty(supportedVersions);
    mValidators.put(validator.getId(), validator);
  }

  
}
