/*
 * Builds the wizard model for a JBoss setup. When the current selection is JBoss, it adds a step
 * that asks for the home path, a task running AppServerPathTask whose path input triggers two
 * post-input validators, and the two validator definitions. The pieces are linked only by string
 * ids: "AppServerPathTaskId" ties the step to the task, and the validator ids tie each input
 * holder to a registered validator. The completion step is added for every selection type.
 */
package atg.cim.productconfig.appserver.jboss;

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

public class JBossAppServerTemplate extends Template {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/jboss/JBossAppServerTemplate.java#2 $$Change: 651448 $";

  public static final String INSTALL_VALIDATOR_ID   = "JBossInstallValidator";
  public static final String VERSION_VALIDATOR_ID   = "JBossVersionValidator";

  public void generate() {

    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    // For a non-JBoss selection, only the completion step is produced.
    if (appServerSelection.getType().equals(AppServer.JBOSS)) {
      addPathAndPrefixStep(appServerSelection);
      addInstallValidator(appServerSelection);
      addVersionValidator(appServerSelection);
    }

    addTemplateCompleteStep("complete");
  }

  void addPathAndPrefixStep(AppServerSelection pAppServerSelection) {
    Step addPathStep = ModelFactory.getBasicStep("AppPathStep", "Enter JBoss home path", "");
    // The input is prefilled with any path already stored in the selection's "path" property.
    addPathTask(pAppServerSelection.getProps().getProperty("path"));
    // This id must match the key under which addPathTask stores the task.
    addPathStep.addTaskId("AppServerPathTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPathStep);

    mSteps.add(addPathStep);
  }

  void addPathTask(String pPath) {
    // Add path property to app server path task.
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

    // Create JBoss install validator.
    ValidatorHolder installHolder = ModelFactory.getValidatorHolder(INSTALL_VALIDATOR_ID, "POSTINPUT");
    // On failure, each holder shows the matching validator's message through the ${id.message}
    // placeholder and then asks for the input again; the install check is added before the version
    // check.
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${" + INSTALL_VALIDATOR_ID
        + ".message}"));
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(installHolder);

    // Create JBoss version validator.
    ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(VERSION_VALIDATOR_ID, "POSTINPUT");
    versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${" + VERSION_VALIDATOR_ID + ".message}"));
    versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(versionHolder);

    propPath.setInput(input);
    task.addProperty(propPath);
    // The key must stay equal to the task id added to the step in addPathAndPrefixStep.
    mTasks.put("AppServerPathTaskId", task);
  }

  private void addInstallValidator(AppServerSelection pAppServerSelection) {
    // Create JbossInstall validator.
    Validator validator = new Validator();
    validator.setId(INSTALL_VALIDATOR_ID);
    validator.setClassName(JbossPathInstallationValidator.class.getCanonicalName());
    // Registered under the same id that the install holder in addPathTask refers to.
    mValidators.put(validator.getId(), validator);
  }

  private void addVersionValidator(AppServerSelection pAppServerSelection) {
    // Create JbossVersion validator.
    Validator validator = new Validator();
    validator.setId(VERSION_VALIDATOR_ID);
    validator.setClassName(JbossVersionValidator.class.getCanonicalName());

    // Add property that lists valid versions.
    Property supportedVersions = new Property();
    supportedVersions.setName("supportedVersions");
    // Comma-separated list; JbossVersionValidator treats each entry as a prefix of the jar's
    // Specification-Version, so "5.0" would also accept 5.0.1.
    String validJBossVersions = "5.0,5.1.0";
    supportedVersions.setStringValue(validJBossVersions);
    validator.addProperty(supportedVersions);

    mValidators.put(validator.getId(), validator);
  }
}
