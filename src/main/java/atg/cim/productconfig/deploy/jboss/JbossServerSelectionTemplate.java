/*
 * Generates the wizard steps for choosing the JBoss server that a server instance uses. Two
 * selection steps get their options from JbossServerNavOptProvider. Each existing non-default
 * server directory gets a store step, and each default template gets a store step that also asks
 * for a new server name. A separate step handles "cim_create_server", and a redirect points back
 * to the template selection step. Store steps are named name + "storeStep" to match the GOTO_STEP
 * commands the provider emits. Their tasks, named name + "JbossServerTaskId", run
 * JbossServerSelectionTask with either jbossServer or jbossTemplate set.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class JbossServerSelectionTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerSelectionTemplate.java#2 $$Change: 651448 $";
  
  private static final String JBOSSSERVERINSTANCETASK_ID =
      "SelectJbossServerInstanceTask";
  
  /** Generate the steps and tasks to select a server instance.
  */
  public void generate()
    throws TemplateException
  {
    String serverInstanceName = (String) getProperty("serverInstanceName");
    // Blank names are rejected too, because every task and both providers depend on this name.
    if (Util.isNullOrBlank(serverInstanceName))
    {
      throw new TemplateException("ServerInstanceName cannot be null");
    }// end if
    
    Step serverSelectionStep =
      ModelFactory.getBasicStep("JbossServerSelectionStep",
                                "Select jboss server to use", "");
    Step serverTemplateSelectionStep =
      ModelFactory.getBasicStep("JbossServerSelectionStep_JBossTemplate",
                                "Select jboss server template to use", "");
      
    mSteps.add(serverSelectionStep);
    mSteps.add(serverTemplateSelectionStep);
    
    // One Property object is added to both providers, so each provider's canProvide checks the
    // same server instance.
    Property selectedId = new Property();
    selectedId.setName("serverInstanceName");
    selectedId.setValue(serverInstanceName);        
    
    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
    navOpProvider.setClassName(JbossServerNavOptProvider.class.getCanonicalName());
    navOpProvider.addProperty(selectedId);
    serverSelectionStep.setNavigationOptionProvider(navOpProvider);
    
    // The provider decides between existing servers and templates by reading createServer when it
    // provides, so both steps can use the same provider class.
    navOpProvider = new NavigationOptionProvider();
    navOpProvider.setClassName(JbossServerNavOptProvider.class.getCanonicalName());
    navOpProvider.addProperty(selectedId);
    serverTemplateSelectionStep.setNavigationOptionProvider(navOpProvider);
    
    Step storeStep;
    
    // The server directory is listed at generation time, so directories created later get no store
    // step.
    for(String serverName:JbossServerNavOptProvider.getJbossServerInstanceNames())
    {
      storeStep = ModelFactory.getBasicStep(serverName + "storeStep", "", "");
      addServerSelectionTask(serverName);
      storeStep.addTaskId(serverName + "JbossServerTaskId");
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);
      mSteps.add(storeStep);
      addTemplateCompleteStep("serverselectioncomplete");
    }// end for
    
    for(String templateName:JbossServerNavOptProvider.getJbossDefaultServerNames())
    {
      // This id must match the "storeStep" commands that the provider emits for template options.
      storeStep = ModelFactory.getBasicStep(templateName + "storeStep", "", "");
      addTemplateSelectionTask(templateName);
      // The name task always has the fixed id "nameJbossServerTaskId", so every template store
      // step refers to the same task.
      addNameForTemplateTask();
      storeStep.addTaskId(templateName + "JbossServerTaskId");
      // The template task runs first and records jbossTemplate; then the name task stores the
      // entered server name on the instance.
      storeStep.addTaskId("nameJbossServerTaskId");
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);
      mSteps.add(storeStep);
      addTemplateCompleteStep("serverselectioncomplete");
    }// end for
    
    
    // This id is the GOTO_STEP target of the provider's "CIM should create a new server for me."
    // option.
    Step serverCreationStep = ModelFactory.getBasicStep("selectTemplateServerStep", "", "");
    addServerSelectionTask("cim_create_server");
    serverCreationStep.addTaskId("cim_create_server" + "JbossServerTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverCreationStep);
    mSteps.add(serverCreationStep);

    // Comes after selectTemplateServerStep and sends the flow to the template selection step; by
    // then createServer is "true", so the provider lists templates.
    mSteps.add(ModelFactory.getRedirectStep("looparound", "JbossServerSelectionStep_JBossTemplate"));
  }// end generate()
  
  void addServerSelectionTask(String pServerName)
  {
    Task task = new Task();
    task.setId(pServerName + "JbossServerTaskId");
    task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

    Property serverName = new Property();
    serverName.setName("jbossServer");
    serverName.setStringValue(pServerName);
    task.addProperty(serverName);
 
    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    // Every task carries the template's own serverInstanceName, so the task updates that instance.
    serverInstanceId.setStringValue((String) getProperty("serverInstanceName"));
    task.addProperty(serverInstanceId);
 
    mTasks.put(task.getId(), task);
  }// end addServerSelectionTask()

  void addTemplateSelectionTask(String pTemplateName)
  {
    Task task = new Task();
    task.setId(pTemplateName + "JbossServerTaskId");
    task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

    Property templateName = new Property();
    templateName.setName("jbossTemplate");
    templateName.setStringValue(pTemplateName);
    task.addProperty(templateName);
 
    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setStringValue((String) getProperty("serverInstanceName"));
    task.addProperty(serverInstanceId);
 
    mTasks.put(task.getId(), task);
  }// end addTemplateSelectionTask()

  void addNameForTemplateTask()
  {
    // The default name is the instance's current JBoss server name, then its instance name, and ""
    // if there is no selection or no matching instance.
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();
    String serverName = "";    
    
    if(productSelection != null)
    {
      ServerInstance serverInstance = 
        productSelection.getSelectedServerInstances().get(serverInstanceName);
      
      if(serverInstance != null)
      {
        serverName = serverInstance.getAppServerServerName();

        if(serverName == null)
        {
          serverName = serverInstance.getServerInstanceName();
        }// end if

      }// end if        
    }// end if

    Task task = new Task();
    task.setId("nameJbossServerTaskId");
    task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

    Property propServerInstanceId = new Property();
    propServerInstanceId.setName("serverInstanceName");
    propServerInstanceId.setStringValue(serverInstanceName);
    task.addProperty(propServerInstanceId);

    Property serverProp = new Property();
    serverProp.setName("jbossServer");
    serverProp.setStringValue(serverName);
    // The computed name is set as the property's value before this text input is attached for the
    // user's entry.
    Input input = new Input();
    input.setRawType("text");
    Label label = new Label();
    label.setValue("Enter Name For Jboss Server: ");
    input.setDisplayLabel(label);
    // The name must not be taken by a folder of the install's server directory.
    Validator uniqueValidator = new Validator();
    uniqueValidator.setId(CheckUniqueJBossServerInstanceValidator.class.getSimpleName());
    uniqueValidator.setClassName(CheckUniqueJBossServerInstanceValidator.class.getCanonicalName());
    // The validator gets the JBoss install path so it can look for an existing folder in that
    // install's server directory.
    uniqueValidator.addProperty(new Property("jbossPath", ProductContext.getAppServerSelection().getProps().getProperty("path")));
    mValidators.put(uniqueValidator.getId(), uniqueValidator);
    // Runs after input; on failure it shows the validator's message through "${id.message}" and
    // then asks for the input again.
    ValidatorHolder uniqueHolder = ModelFactory.getValidatorHolder(uniqueValidator.getId(), "POSTINPUT");
    uniqueHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${" + uniqueValidator.getId() + ".message}"));
    uniqueHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(uniqueHolder);
    serverProp.setInput(input);

    task.addProperty(serverProp);

    mTasks.put(task.getId(), task);
  }// end addNameForTemplateTask
}// end decalaration
