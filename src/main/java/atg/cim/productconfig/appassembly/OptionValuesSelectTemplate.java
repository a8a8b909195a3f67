/*
 * Builds the page that prompts for the values of the app assembly options ticked for one server
 * instance. generate reads serverInstanceId and passes it to addOptionValuesStep, which loads that
 * instance's options from ProductContext. For each of six option keys found in the selected set,
 * it registers an input task prefilled with the current value and adds that task's id to a single
 * step. Every task carries the server instance id plus one value property, and names the task
 * class that receives them, such as LayerOptionTask. Options not selected get no task, so with
 * none selected the step holds no tasks.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

import java.util.List;

/**
 * Generates the page to input the value for the selected -option (prompting for its value)
 * 
 * Input tasks are created for just the selected options
 * 
 * Only the ones that are selected by the previous page, those are included in the flow here
 * 
 */
public class OptionValuesSelectTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/OptionValuesSelectTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate() {
    
    // This template is keyed by the instance id, not its name, which is the key
    // ProductContext.getAppAssemblyOptions is called with.
    String serverInstanceId = (String) getProperty("serverInstanceId");
    
    addOptionValuesStep(serverInstanceId);
  }

  /**
   * Builds the step for prompting for the values of the -options.
   * 
   * @param pServerInstanceId Server Instance Id
   *          
   */
  private void addOptionValuesStep(String pServerInstanceId) {
    // The step id is fixed, and the tasks added below are the only content that varies with the
    // selection.
    Step optionsStep = ModelFactory.getBasicStep("AppAssemblyOptionValuesStep",
        "Application Assembly Option Values", "");

    // one task per option selected
    // display-name
    // context-roots-file
    // dynamo-env-properties
    // prependJars
    // layer
    // add-ear-file

    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(pServerInstanceId);
    // The checks run in this fixed order, which is also the order their task ids are added to the
    // step. Each key must equal an id in the selected set; OptionsSelectProvider fills that set
    // from the option strings themselves.
    if (options.getSelectedOptions().contains("displayname")) {
      addDisplayNameOptionTask(options.getDisplayName(), pServerInstanceId);
      // The id added to the step must equal the one the helper registers in mTasks, or the step
      // would refer to no task.
      optionsStep.addTaskId("AppAssemblyOptionsDisplayNameTask");
    }
    if (options.getSelectedOptions().contains("context-roots-file")) {
      addContextRootsFileOptionTask(options.getContextRootsFile(), pServerInstanceId);
      optionsStep.addTaskId("AppAssemblyOptionsContextRootsFileTask");

    }
    if (options.getSelectedOptions().contains("dynamo-env-properties")) {
      addDynamoEnvPropertiesOptionTask(options.getDynamoEnvProperties(), pServerInstanceId);
      optionsStep.addTaskId("AppAssemblyOptionsDynamoEnvPropertiesTask");
    }
    if (options.getSelectedOptions().contains("prependJars")) {
      addPrependJarsOptionTask(options.getPrependJars(), pServerInstanceId);
      optionsStep.addTaskId("AppAssemblyOptionsPrependJarsTask");
    }
    if (options.getSelectedOptions().contains("layer")) {
      addLayerOptionTask(options.getLayer(), pServerInstanceId);
      optionsStep.addTaskId("AppAssemblyOptionsLayerTask");
    }
    if (options.getSelectedOptions().contains("add-ear-file")) {
      // getAddEarFiles returns a list rather than a string, so the helper joins it into one
      // comma-separated default.
      addAddEarFileOptionTask(options.getAddEarFiles(), pServerInstanceId);
      optionsStep.addTaskId("AppAssemblyOptionsAddEarFileTask");
    }

    // validator
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(optionsStep);

    mSteps.add(optionsStep);
  }

  private void addDisplayNameOptionTask(String pCurrentVal, String pServerInstanceId) {
    Task task = new Task();
    // Task ids are fixed for each option, so one template holds the value tasks of a single server
    // instance.
    task.setId("AppAssemblyOptionsDisplayNameTask");
    task.setClassName(DisplayNameOptionTask.class.getCanonicalName());

    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    prop.setName("displayName");
    // Prefills the field with the value currently stored for this instance.
    prop.setStringValue(pCurrentVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter value for -display-name : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    // Registered under the same id that addOptionValuesStep adds to the step.
    mTasks.put("AppAssemblyOptionsDisplayNameTask", task);
  }

  private void addContextRootsFileOptionTask(String pCurrentVal, String pServerInstanceId) {
    Task task = new Task();
    task.setId("AppAssemblyOptionsContextRootsFileTask");
    task.setClassName(ContextRootsFileOptionTask.class.getCanonicalName());

    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    prop.setName("contextRootsFile");
    prop.setStringValue(pCurrentVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter value for -context-roots-file : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    mTasks.put("AppAssemblyOptionsContextRootsFileTask", task);
  }

  private void addDynamoEnvPropertiesOptionTask(String pCurrentVal, String pServerInstanceId) {
    Task task = new Task();
    task.setId("AppAssemblyOptionsDynamoEnvPropertiesTask");
    task.setClassName(DynamoEnvPropertiesOptionTask.class.getCanonicalName());

    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    prop.setName("dynamoEnvProperties");
    prop.setStringValue(pCurrentVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter value for -dynamo-env-properties : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    mTasks.put("AppAssemblyOptionsDynamoEnvPropertiesTask", task);
  }

  private void addPrependJarsOptionTask(String pCurrentVal, String pServerInstanceId) {
    Task task = new Task();
    task.setId("AppAssemblyOptionsPrependJarsTask");
    task.setClassName(PrependJarsOptionTask.class.getCanonicalName());

    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    prop.setName("prependJars");
    prop.setStringValue(pCurrentVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter value for -prependJars : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    mTasks.put("AppAssemblyOptionsPrependJarsTask", task);

  }

  private void addLayerOptionTask(String pCurrentVal, String pServerInstanceId) {
    Task task = new Task();
    task.setId("AppAssemblyOptionsLayerTask");
    task.setClassName(LayerOptionTask.class.getCanonicalName());

    // LayerOptionTask.setServerInstanceId reloads the stored layer into mLayer. The entered layer
    // therefore survives only if the layer property is applied after this one, and it is added
    // after it here.
    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    prop.setName("layer");
    prop.setStringValue(pCurrentVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    // The whole entry stays one space-separated string; nothing here splits it into separate
    // layers.
    label.setValue("Enter values for -layer (separated by space) : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    mTasks.put("AppAssemblyOptionsLayerTask", task);
  }

  private void addAddEarFileOptionTask(List<String> pAddEarFile, String pServerInstanceId) {
    Task task = new Task();
    task.setId("AppAssemblyOptionsAddEarFileTask");
    task.setClassName(AddEarFileOptionTask.class.getCanonicalName());

    Property serverProp = new Property();
    serverProp.setName("serverInstanceId");
    serverProp.setStringValue(pServerInstanceId);
    task.addProperty(serverProp);

    Property prop = new Property();
    // Joins the list with a comma after every entry. For example, ["a.ear", "b.ear"] gives
    // "a.ear,b.ear,", and an empty list gives "". The loop needs a non-null list.
    String defaultVal = "";
    for (String addEarFile : pAddEarFile) {
      defaultVal += addEarFile + ",";
    }
    prop.setName("addEarFile");
    prop.setStringValue(defaultVal);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter Ear files separated by comma for -add-ear-file : ");
    input.setDisplayLabel(label);
    prop.setInput(input);
    task.addProperty(prop);

    mTasks.put("AppAssemblyOptionsAddEarFileTask", task);
  }

}
