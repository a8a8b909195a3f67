/*
 * Builds the steps of the datasource selection loop. It adds a dependency calculation step, then a
 * menu step whose options come from NamedDatasourceNavOptProvider. For each selected named
 * datasource it adds a ConfigureDatasourceTemplate step followed by a redirect back to the menu.
 * The menu reaches those steps through ids built with DATASOURCE_TEMPLATE_SUFFIX.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Template configures Steps for collecting normalized database configuration for a given datasource
 */
public class NamedDatasourceSelectionTemplate extends Template {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/NamedDatasourceSelectionTemplate.java#2 $$Change: 651448 $";

    /**
     * Shared with NamedDatasourceNavOptProvider, whose GOTO_STEP targets are built from the same
     * datasource id, "-" and this suffix.
     */
    public static final String DATASOURCE_TEMPLATE_SUFFIX = "TempalteStep";

    public static final String ADD_DATASOURCE_STEP_ID = "AddDatasourceStep";
    public static final String REMOVE_DATASOURCE_STEP_ID = "RemoveDatasourceStep";

    /**
     * {@inheritDoc}
     */
    @Override
    public void generate() {
        generateSteps();
    }

    private void generateSteps() {

        Step dependencyStep = ModelFactory.getBasicStep("CalculateDatasourceDependenciesStep", "Calculate Datasource Dependencies", "");
        // The task id is the task class's simple name, and the same id is used as the mTasks key
        // and on the step.
        Task dependencyTask = new Task(CalculateDatasourceDependenciesTask.class.getSimpleName());
        dependencyTask.setClassName(CalculateDatasourceDependenciesTask.class.getCanonicalName());
        dependencyTask.setBatch(false);
        dependencyTask.setLongRunning(true);
        mTasks.put(dependencyTask.getId(), dependencyTask);
        dependencyStep.addTaskId(dependencyTask.getId());
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(dependencyStep);
        mSteps.add(dependencyStep);

        Step selectStep = ModelFactory.getBasicStep("SelectNamedDatasourceStep", "Select a Datasource to Configure", "");
        mSteps.add(selectStep);
        
        NavigationOptionProvider navOpProvider =  new NavigationOptionProvider();
        navOpProvider.setClassName(NamedDatasourceNavOptProvider.class.getCanonicalName());
        // The options are built at runtime by the provider rather than fixed here.
        selectStep.setNavigationOptionProvider(navOpProvider);

        // configure loop back to selectStep
        Step loopStep = ModelFactory.getRedirectStep("loopStep", "SelectNamedDatasourceStep");

        // The set of template steps is fixed when generate runs, whereas the provider rereads the
        // selection each time it builds the menu.
        for (NamedDatasource namedDS : ProductContext.getProductSelection().getSelectedNamedDatasources().values()) {
            mSteps.add(ModelFactory.getTemplateStep(namedDS.getId() + "-" + DATASOURCE_TEMPLATE_SUFFIX,
                    ConfigureDatasourceTemplate.class.getCanonicalName(), new Property[] { new Property("datasource", namedDS) }));
            mSteps.add(loopStep);
        }
    }
}
