/*
 * Builds the data import flow for one datasource. An intro step offers to import or skip, and
 * importing jumps to a template step that runs StartSqlRepositoryTemplate with the datasource.
 * After it come a "complete" step, which marks the import status done and ends the template, and
 * an "exit" step, which only ends the template. The import's error screen lets the user jump to
 * "complete" to mark the import done anyway, or continue without that status update.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.StartSqlRepositoryTemplate;
import atg.cim.worker.TemplateException;

public class ImportDataTemplate extends DatasourceTemplate {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ImportDataTemplate.java#2 $$Change: 651448 $";

    @Override
    public void generate() throws TemplateException {
        super.generate();
        // The step text is the datasource's title.
        Step importDataStep = ModelFactory.getBasicStep("ImportDataStep", "Import Data", getCIMDS().getTitle().getValue());

        NavigationOption importNavOpt = new NavigationOption();
        importNavOpt.setDefaultOption(true);
        importNavOpt.setId("importNavOpt");
        importNavOpt.setDisplayLabel(new Label("Import Data"));
        Command gotoCmd = new Command();
        gotoCmd.setType("GOTO_STEP");
        // Must equal the id given to the template step in
        // createCimServerInstanceCreatorTemplateStep, or the jump has no target.
        gotoCmd.setValue("StartSqlRepositoryTemplateStep");
        importNavOpt.addCommand(gotoCmd);
        importDataStep.addNavigationOption(importNavOpt);

        ModelFactory.addTemplateCompleteNavOpt(importDataStep, "Skip", Character.valueOf('S'), false, null);
        mSteps.add(importDataStep);
        
        createCimServerInstanceCreatorTemplateStep();
        
        // The id "complete" is the target of the error step's "Done" option, so renaming it breaks
        // that option.
        Step exitTemplate =  ModelFactory.getBasicStep("complete", "", "");
        mSteps.add(exitTemplate);
        ValidatorHolder statusUpdateVal =  new ValidatorHolder();
        statusUpdateVal.setId("StatusUpdateValidator");
        statusUpdateVal.setPhase("PRESTEP");
        // For a datasource with id "core", the status id is
        // "core-DatasourceImportDataTemplateStep".
        statusUpdateVal.addAbstractProperty(new Property("statusId", getCIMDS().getId() + "-"
                + "DatasourceImportDataTemplateStep"));
        exitTemplate.addValidator(statusUpdateVal);
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(exitTemplate);
        // Unlike "complete", this step ends the template without updating the import status.
        Step errorExitTemplate = ModelFactory.getBasicStep("exit", "", "");
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(errorExitTemplate);
        mSteps.add(errorExitTemplate);
    }

    /**
     * Creates the StartSqlRepositoryTemplate step, passes it the whole datasource object as its
     * datasource property, and gives it an error step.
     */
    private void createCimServerInstanceCreatorTemplateStep() {
        Step startSqlRepositoryExecutorTemplateStep = ModelFactory.getTemplateStep("StartSqlRepositoryTemplateStep",
                StartSqlRepositoryTemplate.class.getCanonicalName(), null);
        Property dsProp = new Property();
        dsProp.setName("datasource");
        dsProp.setValue(getCIMDS());
        startSqlRepositoryExecutorTemplateStep.addProperty(dsProp);

        Step errorStep = ModelFactory.getBasicStep("errorStep", "Data Import Failed",
                "Make sure you have configured the connection details and created the schema.\n\n${error.message}");
        // Jumps to "complete", so the import status is still marked done even though the import
        // failed.
        ModelFactory.addGotoStepNavOpt(errorStep, "done", "Done - Mark Import as Done", 'd', true, "complete");
        ModelFactory.addTemplateCompleteNavOpt(errorStep, "Continue", Character.valueOf('c'), false, null);
        startSqlRepositoryExecutorTemplateStep.setErrorStep(errorStep);
        mSteps.add(startSqlRepositoryExecutorTemplateStep);

    }

}
