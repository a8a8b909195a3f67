/*
 * Builds the wizard model for tuning the JBoss JVM by adding one task and three steps to the
 * inherited mTasks and mSteps, then a completion step. The first step offers either to update the
 * JBoss run configuration file or to cancel. Choosing update jumps to a step that runs the task,
 * and a status step follows that records the jboss_optimize_jvm status. The task takes its JBoss
 * path from the app server selection's path property.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class OptimizeJbossJVMTemplate extends Template
{

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/OptimizeJbossJVMTemplate.java#2 $$Change: 651448 $";
  


  public void generate() throws TemplateException
  {
	  
	    // Reads the shared app server selection; its path property becomes the task's jbossPath.
	    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
	    addOptimizeJvmStepAndTask(appServerSelection);

	    // Added after the steps from addOptimizeJvmStepAndTask, so it comes last in mSteps.
	    addTemplateCompleteStep("complete");
  }

  private void addOptimizeJvmStepAndTask(AppServerSelection pAppServerSelection)
  {
    // optimize jvm step
    Task optimizeJvm = new Task();
    // This id is the mTasks key and also the id the run step references below, so all three
    // strings must stay identical.
    optimizeJvm.setId("OptimizeJvmTask");
    // Stored as a class-name string, so moving or renaming OptimizeJbossJVMTask changes this value
    // along with it.
    optimizeJvm.setClassName(OptimizeJbossJVMTask.class.getCanonicalName());
    Property jbossPath = new Property();
    jbossPath.setName("jbossPath");
    jbossPath.setStringValue(pAppServerSelection.getProps().getProperty(
        "path"));
    optimizeJvm.addProperty(jbossPath);
 
    Property comment = new Property();
    comment.setName("comment");
   comment.setStringValue("CIM - Modifying JBoss JVM Memory Settings");
    optimizeJvm.addProperty(comment);

    mTasks.put("OptimizeJvmTask", optimizeJvm);

    Step optimizeJvmChoiceStep = ModelFactory.getBasicStep("OptimizeJvmChoiceStep", "JBoss JVM Optimization", 
        "JBoss JVM Optimization");

    // Step navigation option - offer to run task
    NavigationOption yesOption = new NavigationOption();
    yesOption.setId("optimizeJVM");
    yesOption.setHotkey('U');

    Label yesOptionLabel = new Label();

    // The label names the same file that the task edits on each platform.
    if (Util.sIsWindows)
    {
      yesOptionLabel.setValue("Update JBoss run.conf.bat file");
    } else 
      yesOptionLabel.setValue("Update JBoss run.conf file");

    yesOption.setDisplayLabel(yesOptionLabel);

    // step navigation option command - run the task
    Command yesOptionCmd = new Command();
    yesOptionCmd.setType("GOTO_STEP");
    // Must match the id given to the run step below, or the jump has no target.
    yesOptionCmd.setValue("JbossOptimizeJVMPostDeploymentOptionStep");
    yesOption.addCommand(yesOptionCmd);
    optimizeJvmChoiceStep.addNavigationOption(yesOption);

    NavigationOption noOption = new NavigationOption();
    noOption.setId("done");
    Label noOptionLabel = new Label();
    noOptionLabel.setValue("Cancel");
    noOption.setDisplayLabel(noOptionLabel);
    Command noOptionCmd = new Command();
    // Cancel issues TEMPLATE_COMPLETE instead of going to the run step, so the task does not run
    // on this path.
    noOptionCmd.setType("TEMPLATE_COMPLETE");
    noOption.addCommand(noOptionCmd);
    optimizeJvmChoiceStep.addNavigationOption(noOption);

    mSteps.add(optimizeJvmChoiceStep);

    
    Step optimizeJvmStep = ModelFactory.getBasicStep(
    	        "JbossOptimizeJVMPostDeploymentOptionStep", "", "");

    optimizeJvmStep.addTaskId("OptimizeJvmTask");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optimizeJvmStep);
    
    
    mSteps.add(optimizeJvmStep);

    // step to update the status after the task executes
    Step statusStep = ModelFactory.getBasicStep("statusOptimizeStep", "", ""); 
    ValidatorHolder statusVal = new ValidatorHolder();
    statusVal.setId("StatusUpdateValidator");
    statusVal.setPhase("PRENAVIGATION");
    // The status step follows the run step in mSteps order and carries this fixed status id.
    statusVal.addAbstractProperty(new Property("statusId", "jboss_optimize_jvm"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);

  }
}
