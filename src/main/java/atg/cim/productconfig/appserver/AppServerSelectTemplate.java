package atg.cim.productconfig.appserver;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Template for generating a Select Application server tasks and steps .
 */
public class AppServerSelectTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectTemplate.java#2 $$Change: 651448 $";
  

  /**
   * This is method called to invoke the generation of a template
   */
  public void generate() {
    // Registers the task and provider that the step refers to by id.
    addAppServerSelectTask();
    addAppServerSelectProvider();
    addSteps();
  }

  /**
   * Adds the application server selection step to the IA model DOM.
   */
  private void addSteps() {
    // always add App Server selection step
    Step appServerSelectConsolidateStep = 
      ModelFactory.getBasicStep("AppServerSelectStep", "Application Server Selection", "");
    // Must equal the task id set in addAppServerSelectTask ("AppServerTaskId"), or the step finds
    // no task.
    appServerSelectConsolidateStep.addTaskId("AppServerTaskId") ;
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(appServerSelectConsolidateStep) ;
    mSteps.add(appServerSelectConsolidateStep);
  }
  
  /**
   * Sets up the task responsible for reading in the user selection.  That is selecting the 
   * application server that will be used by the user. 
   */
  private void addAppServerSelectTask() {
    Task asTask = new Task() ;
    asTask.setId("AppServerTaskId");
    asTask.setClassName(AppServerSelectTask.class.getCanonicalName());
    asTask.setBatch(false);
    Property asProp = new Property() ;
    // Named to match the type property of AppServerSelectTask.
    asProp.setName("type");
    Input asInput = new Input() ;
    asInput.setRawType("select") ;
    // Must equal the provider id registered in addAppServerSelectProvider.
    asInput.setSelectProvider("AppServerSelectProvider") ;
    Label in = new Label() ;
    // The "*" refers to the option AppServerSelectProvider marks selected from the stored type.
    in.setValue("Choose Application Server: (* = Currently selected )") ;
    asInput.setDisplayLabel(in) ;
    asProp.setInput(asInput) ;
    asTask.addProperty(asProp) ;
    // The map key and the task id are the same string, so keep them in step.
    mTasks.put("AppServerTaskId", asTask);
  }
  
  /**
   * Sets up the select provider responsible for obtaining values from the user. 
   */
  private void addAppServerSelectProvider () {
    SelectProvider asProv = new SelectProvider() ;
    asProv.setId("AppServerSelectProvider");
    asProv.setClassName(AppServerSelectProvider.class.getCanonicalName());
    // Min and max of 1 mean exactly one server type must be chosen.
    asProv.setMinOccurs(1);         // min number of selections required
    asProv.setMaxOccurs(1);        // max number of selections allowed
    mSelectProviders.put("AppServerSelectProvider", asProv);
  }

}
