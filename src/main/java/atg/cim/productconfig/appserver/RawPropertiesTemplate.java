/*
 * Builds the wizard steps for the Raw output mode. When the selected server is RAW, it adds a step
 * that asks for the ear output path through UpdateEarOutputPathTask. In every case it ends with
 * the template-complete step.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.UpdateEarOutputPathTask;
import atg.cim.worker.Template;

public class RawPropertiesTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/RawPropertiesTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate() {
    AppServerSelection appServer = AppServerSelectionContext.getAppServerSelection() ; 
    // For any other server type, no path prompt is generated and only the completion step is
    // added.
    if (appServer.getType().equals(AppServer.RAW)) {
      addPathStep(appServer) ;
    }

    addTemplateCompleteStep("complete");
  }

  private void addPathStep(AppServerSelection pAppServer) {
    Step pathStep = ModelFactory.getBasicStep("AddPathStep", "Target Path for ear files ", "Enter target path for runAssembler output") ;
    addPathTask() ;
    // This id must match the key that addPathTask uses when it registers the task in mTasks.
    pathStep.addTaskId("UpdateEarOutputPathTask") ;


    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(pathStep);
    mSteps.add(pathStep);
  }

  private void addPathTask() {
    Task pathTask = new Task() ;
    pathTask.setId("UpdateEarOutputPathTask");
    pathTask.setClassName(UpdateEarOutputPathTask.class.getCanonicalName());
    pathTask.setBatch(false);
    Property pathProp = new Property() ;
    pathProp.setName("earOutputPath");
    Input prompt = new Input() ;
    Label pin = new Label() ;
    pin.setValue("Enter path ") ;
    prompt.setDisplayLabel(pin);
    // The user's answer is bound by name to the earOutputPath property of UpdateEarOutputPathTask.
    prompt.setRawType("path") ;
    pathProp.setInput(prompt);
    pathTask.addProperty(pathProp); 
    
    mTasks.put("UpdateEarOutputPathTask", pathTask);
  }

}
