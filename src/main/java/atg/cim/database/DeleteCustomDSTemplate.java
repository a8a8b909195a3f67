/*
 * Builds a one-step confirmation for deleting a datasource, named by the "datasource" property.
 * The step offers Delete, which runs the step's tasks, shows a deleted message and completes the
 * template, and Cancel, which only completes it.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

public class DeleteCustomDSTemplate
  extends Template
{
  /** Version ID String */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DeleteCustomDSTemplate.java#2 $$Change: 651448 $";

  /**
   * Expects a "datasource" property; its toString value names the datasource in the title and
   * message.
   */
  public void generate()
  {
    String dsName = this.getProperty("datasource").toString();

    Step delDSStep = ModelFactory.getBasicStep("delDSStep",
        "Delete Datasource " + dsName, "");

    //Add navigation option to step
    NavigationOption yesNavOpt = new NavigationOption();
    yesNavOpt.setDisplayLabel(new Label("Delete"));

    // Commands run in the order added, so the deletion tasks run before the message is shown.
    yesNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
    yesNavOpt.addCommand(new Command("DISPLAY_TEXT", dsName +
                                     " Deleted"));
    yesNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

    delDSStep.addNavigationOption(yesNavOpt);

    NavigationOption noNavOpt = new NavigationOption();
    // Cancel is the default option, so accepting the default leaves the datasource in place.
    noNavOpt.setDefaultOption(true);
    noNavOpt.setDisplayLabel(new Label("Cancel"));
    noNavOpt.setHotkey('C');
    noNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    delDSStep.addNavigationOption(noNavOpt);
    mSteps.add(delDSStep);

  }
}
