package atg.cim.productconfig.appassembly;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Defines the step for choosing application assembly options.
 * 
 * The step, task, and select provider are:</br>
 * Application Assembly Options Step: select options
 * - select task backed by OptionsSelectTask
 * - select provider backed by OptionsSelectProvider
 */
public class OptionsSelectTemplate
  extends Template
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectTemplate.java#2 $$Change: 651448 $";
  
  /**
   * The task and the select provider get the same serverInstanceId so both read the options of one
   * server instance.
   */
  public void generate ()
  {    
    // get instance ID of current server instance
    String serverInstanceId = (String) getProperty("serverInstanceId");

    // add task and select provider that reads model - passing in serverInstanceId
    addOptionsSelectTask(serverInstanceId);
    addOptionsSelectProvider(serverInstanceId);
    addOptionsStep();
  }

  private void addOptionsSelectTask(String pServerInstanceId)
  {
    // Create Task
    Task optionsSelectTask = new Task();
    // This id is also the key under which the task is saved and the id the step adds in
    // addOptionsStep; all three must match.
    optionsSelectTask.setId("AppAssemblyOptionsTask");
    optionsSelectTask.setClassName(OptionsSelectTask.class.getCanonicalName());
    optionsSelectTask.setBatch(false);
    
    // Create Task selectedOptions property.  Use input of type select that is backed by
    // the select provider that is about to be configured.
    Property propSelectedOptions = new Property();
    propSelectedOptions.setName("selectedOptions");
    Input input = new Input();
    input.setRawType("select");
    // Must equal the id the select provider is saved under in addOptionsSelectProvider, or the
    // input has no choices behind it.
    input.setSelectProvider("AppAssemblyOptionsSelectProvider");
    Label label = new Label();
    label.setValue("Choose Application Assembly Options: (* = Currently selected )");
    input.setDisplayLabel(label);
    propSelectedOptions.setInput(input);
    
    optionsSelectTask.addProperty(propSelectedOptions);
    
    // Task serverInstanceId property
    optionsSelectTask.addProperty(new Property("serverInstanceId", pServerInstanceId));
        
    // Save Task
    mTasks.put("AppAssemblyOptionsTask", optionsSelectTask);
  }

  private void addOptionsStep()
  {
    // create step and add task
    Step optionsStep = ModelFactory.getBasicStep("AppAssemblyOptionsStep", "Application Assembly Options", "");
    // Must match the task key used in addOptionsSelectTask.
    optionsStep.addTaskId("AppAssemblyOptionsTask");
    
    // add validator
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(optionsStep);

    //add step
    mSteps.add(optionsStep);
  }
  
  private void addOptionsSelectProvider(String pServerInstanceId)
  {
    // Create select provider
    SelectProvider optionsSelectProvider = new SelectProvider();
    optionsSelectProvider.setId("AppAssemblyOptionsSelectProvider");
    optionsSelectProvider.setClassName(OptionsSelectProvider.class.getCanonicalName());
    // A minimum of zero allows an empty selection.
    optionsSelectProvider.setMinOccurs(0);
    optionsSelectProvider.setMaxOccurs(-1);
    
    // select provider serverInstanceId property
    optionsSelectProvider.addProperty(new Property("serverInstanceId", pServerInstanceId));

    // save select provider
    mSelectProviders.put("AppAssemblyOptionsSelectProvider", optionsSelectProvider);
  }

}
