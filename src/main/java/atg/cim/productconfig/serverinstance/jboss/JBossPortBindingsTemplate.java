/*
 * Generates the wizard steps for choosing a JBoss port binding for one server instance. The first
 * step offers two goto options. The first, "noBindings", leads to an end step that runs a
 * JBossPortBindingsSelectTask with the default binding name and useDefault true. The second,
 * "JbossBindingSelectionStep", runs the same task class, with portBindingsName filled from a
 * select input backed by JBossPortBindingsSelectProvider. Steps, tasks and the select provider go
 * into the inherited mSteps, mTasks and mSelectProviders. Navigation works only because the goto
 * targets match the step ids given to getBasicStep.
 */
package atg.cim.productconfig.serverinstance.jboss;

import atg.cim.model.Input;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * Template for a step that allows selection of Jboss Port Bindings.
 */
public class JBossPortBindingsTemplate extends Template
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindingsTemplate.java#2 $$Change: 651448 $";

  
  @Override
  public void generate()
    throws TemplateException
  {

    // A missing or blank instance name throws before any step, task or provider is added.
    String serverInstanceName = (String) getProperty("serverInstanceName");
    if (Util.isNullOrBlank(serverInstanceName))
      throw new TemplateException("ServerInstanceName cannot be null");
    
      // Create the blank choice step
      Step bindingChoiceStep = ModelFactory.getBasicStep
          (
            "JbossBindingChoiceStep", 
            "JBoss Port Binding", 
            "Running multiple instances on the same machine requires each instance to use a unique port binding."
          );
      
      // The manager stores no entry for the default binding, so a non-null name means a custom
      // binding was chosen earlier and the custom option is preselected.
      boolean useCustomPorts= JBossPortBindingsManager.getInstance().getPortBindingNameForServerInstance(serverInstanceName) != null;
      // The boolean marks which option starts selected; the last argument is the id of the step to
      // go to.
      ModelFactory.addGotoStepNavOpt(bindingChoiceStep, "noBinding", "Use Default Port Binding", null, !useCustomPorts, "noBindings");
      ModelFactory.addGotoStepNavOpt(bindingChoiceStep, "useBinding", "Choose Custom Port Binding", null, useCustomPorts, "JbossBindingSelectionStep");
      mSteps.add(bindingChoiceStep);
      
      // Create the blank binding selection step
      Step bindingSelectionStep = ModelFactory.getBasicStep("JbossBindingSelectionStep", "Choose Custom JBoss Port Binding", "");
      // The task id is the simple class name; the second task below adds a "No" prefix so the two
      // entries in mTasks do not collide.
      Task bindingSelectionTask = new Task(JBossPortBindingsSelectTask.class.getSimpleName());
      bindingSelectionTask.setClassName(JBossPortBindingsSelectTask.class.getCanonicalName());
      bindingSelectionTask.setBatch(false);
      
      // This one Property object is shared by the selection task, the select provider and the
      // default-path task, so all three receive the same instance name.
      Property servInstNameProp = new Property("serverInstanceName", serverInstanceName);
      bindingSelectionTask.addProperty(servInstNameProp);
      
      Property bindingProp = new Property();
      bindingProp.setName("portBindingsName");
      Input bindingInput = new Input("select", "Select a port binding");
      // The input names its provider by simple class name, which matches the id under which the
      // provider is registered below.
      bindingInput.setSelectProvider(JBossPortBindingsSelectProvider.class.getSimpleName());
      bindingProp.setInput(bindingInput);
      bindingSelectionTask.addProperty(bindingProp);
      
      mTasks.put(bindingSelectionTask.getId(), bindingSelectionTask);
      bindingSelectionStep.addTaskId(bindingSelectionTask.getId());
      ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(bindingSelectionStep);
      mSteps.add(bindingSelectionStep);
      

      // The provider receives serverInstanceName so that its canProvide passes and it can
      // preselect the stored binding.
      SelectProvider bindingSelectProv = new SelectProvider(JBossPortBindingsSelectProvider.class.getSimpleName());
      bindingSelectProv.setClassName(JBossPortBindingsSelectProvider.class.getCanonicalName());
      bindingSelectProv.addProperty(servInstNameProp);
      mSelectProviders.put(bindingSelectProv.getId(), bindingSelectProv);
      
      // Create an end step
      Step endStep = ModelFactory.getBasicStep("noBindings", "", "");
      Task noBindingsTask = new Task("No" + JBossPortBindingsSelectTask.class.getSimpleName());
      noBindingsTask.setClassName(JBossPortBindingsSelectTask.class.getCanonicalName());
      noBindingsTask.addProperty(servInstNameProp);
      // On the default path, the stored name is "ports-default", which the manager turns into
      // removing the entry, and useDefault makes the task skip writing port values.
      noBindingsTask.addProperty(new Property("portBindingsName", JBossPortBindingsManager.DEFAULT_BINDING_NAME));
      noBindingsTask.addProperty(new Property("useDefault", Boolean.valueOf(true)));
      mTasks.put(noBindingsTask.getId(), noBindingsTask);
      // Built the same way as the task id above, so the step refers to the task just registered.
      endStep.addTaskId("No" + JBossPortBindingsSelectTask.class.getSimpleName());
      ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(endStep);
      mSteps.add(endStep);

  }

}
