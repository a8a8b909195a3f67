/*
 * For the online Weblogic choice, generate() adds the shared path and domain steps, then three
 * prompts: admin server URL, username and password. Each prompt is a step that points by id to a
 * non-batch task with one property and one input. Every input carries a post-input holder naming
 * WeblogicPropertyValidator, which on failure shows that validator's message and asks again.
 * Initial values come from the current selection's properties, and a blank URL falls back to
 * WEBLOGIC_DEFAULT_URL_VALUE. Steps go into mSteps in the order the calls appear in generate; any
 * other server type yields only the completion step.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.productconfig.appserver.UrlTask;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.util.Util;

/**
 * Generates the steps and tasks required to configure Weblogic constructs required by CIM.
 * Notably, the path and domain info along with the url for connectivity is required 
 * for an online weblogic component. 
 */
public class WeblogicOnlinePropertiesTemplate
  extends WeblogicPropertiesTemplate
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlinePropertiesTemplate.java#2 $" +
    "$Change: 651448 $";
  /**
   * Default when no URL was stored: the T3 protocol to port 7001 on the local host.
   */
  public static final String WEBLOGIC_DEFAULT_URL_VALUE = "t3://localhost:7001";
    
    
  @Override
  public void generate()
  {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    if(appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE))
    {
      addPathStep(appServerSelection);
      addInstallValidator(appServerSelection);
      addVersionValidator(appServerSelection);
      addDomainValidator();
      addBlankValidator();
      addDomainStep(appServerSelection);
      addUrlStep(appServerSelection);
      addUsernameStep(appServerSelection);
      addPasswordStep(appServerSelection);
    }
    addTemplateCompleteStep("complete");
  }

  /**
   * Step and task are joined only by the string URLTaskId, which addUrlTask uses as the task id.
   */
  void addUrlStep(AppServerSelection pAppServerSelection)
  {
    Step textStep = ModelFactory.getBasicStep("urlStep", "Enter URL to admin server", "Use the Weblogic T3 protocol like this: \n\n  t3://localhost:7001");
    addUrlTask(pAppServerSelection.getProps().getProperty("url"));
    textStep.addTaskId("URLTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(textStep);
    
    mSteps.add(textStep);
    
  }
    
  void addUrlTask(String pPath)
  {
    if(Util.isNullOrBlank(pPath))
    {
      pPath = WEBLOGIC_DEFAULT_URL_VALUE;
    }
    Task task = new Task();
    task.setId("URLTaskId");
    task.setClassName(UrlTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("url");
    propPath.setStringValue(pPath);

    Input input = new Input();
    // Plain text input; of the three prompts, only the password prompt uses the password raw type.
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter URL to admin server : ");
    input.setDisplayLabel(label);

    ValidatorHolder urlHolder = ModelFactory.getValidatorHolder("WeblogicPropertyValidator",
              "POSTINPUT");
    // Shows whatever message WeblogicPropertyValidator set, then REDO_INPUT asks for the value
    // again.
    urlHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    urlHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(urlHolder);
    
    propPath.setInput(input);

    // register inputs
    task.addProperty(propPath);
    // register task

    mTasks.put(task.getId(), task);
    
  }

  void addUsernameStep(AppServerSelection pAppServerSelection)
  {
    Step textStep = ModelFactory.getBasicStep("addUsernameStep", "Enter username to admin server", "");
    addUsernameTask(pAppServerSelection.getProps().getProperty("username"));
    textStep.addTaskId("UsernameTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(textStep);
    
    mSteps.add(textStep);
    
  }
    
  /**
   * Same shape as addUrlTask but with no fallback: the stored username, null included, is passed
   * as the initial value.
   */
  void addUsernameTask(String pPath)
  {
    Task task = new Task();
    task.setId("UsernameTaskId");
    task.setClassName(UsernameTask.class.getCanonicalName());
    task.setBatch(false);

    Property propUsername = new Property();
    propUsername.setName("username");
    propUsername.setStringValue(pPath);

    Input input = new Input();
    input.setRawType("text");

    Label label = new Label();
    label.setValue("Enter username to admin server : ");
    input.setDisplayLabel(label);

    ValidatorHolder usernameHolder = ModelFactory.getValidatorHolder("WeblogicPropertyValidator",
              "POSTINPUT");
    usernameHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    usernameHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(usernameHolder);
    
    propUsername.setInput(input);

    // register inputs
    task.addProperty(propUsername);
    // register task

    mTasks.put(task.getId(), task);
    
  }
  
  void addPasswordStep(AppServerSelection pAppServerSelection)
  {
    Step textStep = ModelFactory.getBasicStep("addPasswordStep", "Enter password to admin server", "");
    addPasswordTask(pAppServerSelection.getProps().getProperty("password"));
    textStep.addTaskId("PasswordTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(textStep);
    
    mSteps.add(textStep);
    
  }
  
  /**
   * Builds the password prompt like addUsernameTask and registers it under PasswordTaskId, the id
   * addPasswordStep links to.
   */
  void addPasswordTask(String pPath)
  {
    Task task = new Task();
    task.setId("PasswordTaskId");
    task.setClassName(PasswordTask.class.getCanonicalName());
    task.setBatch(false);

    Property propUsername = new Property();
    propUsername.setName("password");
    propUsername.setStringValue(pPath);

    Input input = new Input();
    // The password raw type is the only difference in input type from the URL and username
    // prompts.
    input.setRawType("password");

    Label label = new Label();
    label.setValue("Enter password to admin server : ");
    input.setDisplayLabel(label);

    ValidatorHolder passwordHolder = ModelFactory.getValidatorHolder("WeblogicPropertyValidator",
              "POSTINPUT");
    passwordHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    passwordHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(passwordHolder);
    
    propUsername.setInput(input);

    // register inputs
    task.addProperty(propUsername);
    // register task

    mTasks.put(task.getId(), task);
    
  }

}
