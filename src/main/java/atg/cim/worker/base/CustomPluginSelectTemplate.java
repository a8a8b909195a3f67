package atg.cim.worker.base;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.plugin.WizardInfo;
import atg.cim.worker.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This template is used in the customPluginSelection step in the
 * customLaucnher wizard in the ConfigurationManager plugin.
 * 
 * <p>
 * This step maintains a list of all wizards other than those defined in the
 * CIM core
 * 
 * 
 */
public class CustomPluginSelectTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/base/CustomPluginSelectTemplate.java#2 $$Change: 651448 $";
  /**
   * Generates the selection step listing the custom wizards, plus a launch
   * step and a return step for each of them
   */
  public void generate()
  {
    addSteps();
  }
  
  /**
   * Builds the selection step, then one launch step and one return step per wizard. The per-wizard
   * steps wait in deferredSteps and are appended after the loop, so the selection step always
   * comes first in mSteps.
   */
  private void addSteps()
  {
    Step selectCustomPluginStep =
      ModelFactory.getBasicStep("CustomPluginSelectionStep",
        "Select Custom Wizard",
        "Select Custom Wizard to launch");
    List<Step> deferredSteps = new ArrayList();
    try 
    {
      List<WizardInfo> wizards = SessionContext.getWizardStore().getWizardsForDisplay();
      // Added before the empty check so the step exists even when no wizards are found.
      mSteps.add(selectCustomPluginStep);
      // With no wizards the step only shows a message and a Done option that completes the
      // template; no launch or return steps are added.
      if (wizards == null || wizards.size() < 1)
      {
        Detail detail = new Detail();
        detail.setValue("No Custom Plugins Found");
        selectCustomPluginStep.setDetail(detail);
        NavigationOption doneNavOpt = new NavigationOption();
        doneNavOpt.setId("done");
        doneNavOpt.setDisplayLabel(new Label("Done"));
        doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        selectCustomPluginStep.addNavigationOption(doneNavOpt);
        return;     
      }
      for (WizardInfo wizardInfo : wizards)
      {
        NavigationOption nav = new NavigationOption();
        nav.setId(wizardInfo.getId());
        Label navLabel = new Label();
        navLabel.setValue(wizardInfo.getWizardTitle().getValue());
        nav.setDisplayLabel(navLabel);
        Command gotoCmd = new Command();
        gotoCmd.setType("GOTO_STEP");
        // This needs to match the ID of the Step Seed
        gotoCmd.setValue("LaunchCustomWizard_" + wizardInfo.getId());
        nav.addCommand(gotoCmd);
        selectCustomPluginStep.addNavigationOption(nav); 
        //step seed to launch wizard from here
        Step launchTemplateStep =
          ModelFactory.getBasicStep("LaunchCustomWizard_" + wizardInfo.getId(),
                                                       "", "");
        launchTemplateStep.setType("template");
        launchTemplateStep.setTemplateClassName("atg.cim.worker.base.CustomPluginLauncherTemplate");

        // CustomPluginLauncherTemplate reads this property to find the wizard to launch.
        Property wizardId = new Property();
        wizardId.setName("wizardId");
        wizardId.setValue(wizardInfo.getId());
        launchTemplateStep.addProperty(wizardId);
        deferredSteps.add(launchTemplateStep);
        
        // The template might need to get back to this step - unfortunately the 
        // template can't manipulate steps. we add a dummy and use it to return
        // back to the selection step
        Step returnStep = ModelFactory.getBasicStep("Return_" + wizardInfo.getId(),
          "",
          "");
        ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnStep,
          "CustomPluginSelectionStep");
        deferredSteps.add(returnStep);
      }
    }
    catch (IOException e) {
      // A failure listing the wizards is rethrown unchecked before any step has been added.
      throw new CimRuntimeException(e);
    }
    mSteps.addAll(deferredSteps);
    
  }
}
