package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.databaseconfig.TestJdbcConnectionValidator;

/**
 * The template that holds the datasource test connection information.
 */
public class TestConnectionTemplate extends DatasourceTemplate {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/TestConnectionTemplate.java#2 $$Change: 651448 $";

    /**
     * Generates the steps that test the datasource connection.
     */
    @Override
    public void generate() throws TemplateException {
        // Base generation runs first; the validator definition is then registered before the step
        // refers to it by id.
        super.generate();
        generateValidators();

        // Test datasource connection step
        Step testConnTempStep =
                ModelFactory.getBasicStep("TestConnectionStep", "Test Datasource Connection", mCIMDS.getTitle()
                        .getValue());
        NavigationOption editNavOpt = new NavigationOption();
        editNavOpt.setId("editNavOpt");
        // The edit target is built from the datasource id, e.g. id ds1 gives
        // ds1-DatasourceConnectionTemplateStep.
        editNavOpt.addCommand(new Command("TEMPLATE_COMPLETE", mCIMDS.getId() + "-"
                + "DatasourceConnectionTemplateStep"));
        editNavOpt.setDisplayLabel(new Label("Edit Connection Details"));
        // Edit is the default option, so the user goes back to the connection details unless
        // choosing Retry or Next.
        editNavOpt.setDefaultOption(true);
        testConnTempStep.addNavigationOption(editNavOpt);
        // Add in navigation options for Retry and Next
        ModelFactory.addRetryNavOption(testConnTempStep, false);
        ModelFactory.addTemplateCompleteNavOpt(testConnTempStep, false, null);

        // Validator to test the connection
        ValidatorHolder testConnVal = new ValidatorHolder();
        // The holder and the Validator from generateValidators both use the simple class name as
        // id, as does the message placeholder; keep them equal.
        testConnVal.setId(TestJdbcConnectionValidator.class.getSimpleName());
        testConnVal.addOnFailCommand(new Command("DISPLAY_TEXT", "${"
                + TestJdbcConnectionValidator.class.getSimpleName() + ".message}"));
        testConnVal.addOnPassCommand(new Command("DISPLAY_TEXT", "${"
                + TestJdbcConnectionValidator.class.getSimpleName() + ".message}"));
        testConnVal.addOnPassCommand(new Command("NEXT_STEP"));
        // PREINPUT tests the connection when the step is shown; a pass shows the message and moves
        // on, a fail shows only the message.
        testConnVal.setPhase("PREINPUT");
        testConnTempStep.addValidator(testConnVal);

        // Add the test connection step
        mSteps.add(testConnTempStep);

        // Add pre-step that records the test connection as completed for this datasource
        Step testPassStep = ModelFactory.getBasicStep("testPassStep", "Test Passed", "");
        // A PRESTEP status update keyed <datasource id>-DatasourceTestConnectionTemplateStep, the
        // same id-plus-suffix form the Required*Validator classes check.
        ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRESTEP");
        statusVal.addAbstractProperty(new Property("statusId", mCIMDS.getId() + "-"
                + "DatasourceTestConnectionTemplateStep"));
        testPassStep.addValidator(statusVal);
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(testPassStep);
        mSteps.add(testPassStep);
    }

    /**
     * Generate the validators for this template.
     */
    private void generateValidators() {
        Validator testConnVal = new Validator();
        testConnVal.setId(TestJdbcConnectionValidator.class.getSimpleName());
        testConnVal.setClassName(TestJdbcConnectionValidator.class.getCanonicalName());
        // The datasource value is taken at generation time.
        testConnVal.addProperty(new Property("datasourceValue", mCIMDS.getDatasourceValue()));
        // Put the new validator in the mapping
        mValidators.put(testConnVal.getId(), testConnVal);
    }
}
