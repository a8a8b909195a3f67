/*
 * Builds a one-step template that offers two navigation options. "Add Datasource" shows a
 * confirmation text and then completes the template. "Cancel", on hotkey C, completes it with no
 * message. Both end with a TEMPLATE_COMPLETE that has no value, so TemplateComplete stops this
 * walker and, when a parent runner exists, queues NEXT_STEP on it.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Template to add a new datasource.
 */
public class AddDatasourceTemplate extends Template {


    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/AddDatasourceTemplate.java#2 $$Change: 651448 $";
    
    /**
     * Generates the contents of the template.
     */
    @Override
    public void generate() {
        Step addDSStep = ModelFactory.getBasicStep("addDSStep", "Add Datasource", "");

        NavigationOption addNavOpt = new NavigationOption();
        addNavOpt.setDisplayLabel(new Label("Add Datasource"));
        addNavOpt.addCommand(new Command("DISPLAY_TEXT", "Datasource Added"));
        addNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        addDSStep.addNavigationOption(addNavOpt);

        NavigationOption cancelNavOpt = new NavigationOption();
        cancelNavOpt.setDisplayLabel(new Label("Cancel"));
        cancelNavOpt.setHotkey('C');
        cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        addDSStep.addNavigationOption(cancelNavOpt);


        // Adding the step to the inherited mSteps list is what makes it part of the generated
        // template.
        mSteps.add(addDSStep);
    }
}
