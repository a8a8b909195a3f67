/*
 * For the online Weblogic choice, builds a two-step check of whether the admin server answers. The
 * first step offers to run the check or finish the template; the second has a pre-navigation
 * holder for the validator with id WeblogicOnlineValidator. That validator receives the username,
 * password, url and path already chosen, read from the shared selection's properties. Holder and
 * definition meet only through the id WeblogicOnlineValidator, which the second step looks up in
 * mValidators.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;

public class WeblogicOnlineAppServerTemplate 
  extends WeblogicPropertiesTemplate
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlineAppServerTemplate.java#2 $" +
    "$Change: 651448 $";
  
  public WeblogicOnlineAppServerTemplate()
  {
  }
  
  @Override
  public void generate()
  {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    if(appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE))
    {
      addWeblogicOnlineRequestStep(appServerSelection);
      addValidateOnlineCheckStep(appServerSelection);
      addWeblogicOnlineValidator(appServerSelection);
    }
    addTemplateCompleteStep("complete");
  }

  void addWeblogicOnlineRequestStep(AppServerSelection pAppServerSelection){
      Step validateOnline = ModelFactory.getBasicStep("WeblogicValidation", "Validate Weblogic Online Status", "CIM can check if Weblogic is online, or you can skip this step.");            
      // The goto option jumps to the step with id OnlineValidationStep, the id used in
      // addValidateOnlineCheckStep.
      ModelFactory.addGotoStepNavOpt(validateOnline, "gotoValidate", "Perform Validation", 'P', true, "OnlineValidationStep");
      // Finishing from this step skips the connectivity check entirely.
      ModelFactory.addTemplateCompleteNavOpt(validateOnline, false, "");
      mSteps.add(validateOnline);
  }
  

  void addValidateOnlineCheckStep(AppServerSelection pAppServerSelection){
    Step textStep = ModelFactory.getBasicStep("OnlineValidationStep", "Validating Online Weblogic Connectivity", "CIM is attempting to contact " + pAppServerSelection.getProps().getProperty("url"));      

    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicOnlineValidator");
    // Looks up the definition stored under the same id in mValidators.
    holder.setValidator(mValidators.get("WeblogicOnlineValidator"));
    holder.setPhase("PRENAVIGATION");
    
    Command ifTrueCmd = new Command();
    ifTrueCmd.setType("DISPLAY_TEXT");
    // The placeholder names the validator's message property, so both outcomes show the
    // validator's own text.
    ifTrueCmd.setValue("${WeblogicOnlineValidator.message}");
 
    Command nextCmd = new Command();
    nextCmd.setType("NEXT_STEP");
    
    Command ifFalseCmd = new Command();
    ifFalseCmd.setType("DISPLAY_TEXT");
    ifFalseCmd.setValue("${WeblogicOnlineValidator.message}");
    
    holder.addOnPassCommand(ifTrueCmd);    
    // On pass the message is shown and the wizard moves on; on fail only the message is shown,
    // leaving the user on this step with the retry and ignore options added below.
    holder.addOnPassCommand(nextCmd);
    
    holder.addOnFailCommand(ifFalseCmd);
    textStep.addValidator(holder);
    
    ModelFactory.addRetryNavOption(textStep, "Redo Validation", true);
    // Ignore, on key I, ends the template without another check.
    ModelFactory.addTemplateCompleteNavOpt(textStep, "Ignore", Character.valueOf('I'), false, null);
    
    mSteps.add(textStep);
  }
  
  /**
   * Values are copied from the selection properties when the template is generated; the
   * selection's path property is passed on as beaHomePath.
   */
  private void addWeblogicOnlineValidator(AppServerSelection pAppServerSelection)
  {
      Validator validator = new Validator();
      validator.setId("WeblogicOnlineValidator");
      validator.setClassName(WeblogicOnlineValidator.class.getCanonicalName());
      
      Property username = new Property();
      username.setName("username");
      username.setValue(pAppServerSelection.getProps().getProperty("username"));
      validator.addProperty(username);
      
      Property password = new Property();
      password.setName("password");
      password.setValue(pAppServerSelection.getProps().getProperty("password"));
      validator.addProperty(password);      
      
      Property url = new Property();
      url.setName("url");
      url.setValue(pAppServerSelection.getProps().getProperty("url"));
      validator.addProperty(url);      
      

      Property beaHomePath = new Property();
      beaHomePath.setName("beaHomePath");
      beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
      validator.addProperty(beaHomePath);

      mValidators.put(validator.getId(), validator);
  }

}
