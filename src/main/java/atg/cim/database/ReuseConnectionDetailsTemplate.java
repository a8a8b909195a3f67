/*
 * Builds the wizard step that lets the user base a datasource's connection values on a previously
 * entered datasource. generate() runs the inherited generation, then registers the reuse task only
 * when ExistingDatabaseDetailsSelectProvider reports at least one datasource, always registers the
 * select provider behind the task's choice list, and builds the step last. The task, provider and
 * step go into the inherited mTasks, mSelectProviders and mSteps collections, and the step refers
 * to the task only when it was registered.
 */
package atg.cim.database;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Title;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.databaseconfig.ExistingDatabaseDetailsSelectProvider;

/**
 * The template that holds the datasource property information.
 */
public class ReuseConnectionDetailsTemplate extends DatasourceTemplate {

    /**
     * Holds the current version of the class.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ReuseConnectionDetailsTemplate.java#2 $$Change: 651448 $";
    /**
     * Used both as the mTasks key and as the task id the step refers to, so the check in
     * generate() finds the task under the same name.
     */
    private static final String sExistingDatasourcePropTaskId = "ExistingDatasourcePropTask";
    /**
     * Key of the select provider in mSelectProviders; the task's select input names this same key,
     * so its options come from that provider.
     */
    private static final String sExistingDBDetailsSelectProviderId = "ExistingDatabaseDetailsSelectProvider";

    /**
     * Generates the step that offers re-using a previous datasource's values.
     */
    @Override
    public void generate() throws TemplateException {
        super.generate();

        // generateTasks() must run before the mTasks lookup below, because that lookup decides
        // whether the step gets the task.
        generateTasks();
        generateSelectProviders();
        generateValidators();

        Step step =
                ModelFactory.getBasicStep("ExistingConnectionEntry", "Re-use values from previous datasource",
                        mCIMDS.getTitle().getValue());
        // With no previous datasources no task was added, so the step is left without a task and
        // shows a blank title.
        if (null != mTasks.get(sExistingDatasourcePropTaskId)) {
            step.addTaskId(sExistingDatasourcePropTaskId);
        } else {
            // Set the title to appear empty
            step.setTitle(new Title(""));
        }
        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(step);
        mSteps.add(step);
    }

    private void generateTasks() {
        // A new provider is created only to count the known datasources; a count of zero means
        // there is nothing to reuse, so no task is built.
        if (0 != new ExistingDatabaseDetailsSelectProvider().getDatasourceList().size()) {
            Task existingDatasourceTask = new Task();
            existingDatasourceTask.setBatch(false);
            existingDatasourceTask.setId(sExistingDatasourcePropTaskId);
            existingDatasourceTask.setClassName(ExistingDatasourceTask.class.getCanonicalName());
            // Set the task key property
            existingDatasourceTask.addProperty(new Property("key", DatasourcePropertiesTask
                    .getParentKey(mCIMDS.getId())));
            // Set the task alias property
            existingDatasourceTask.addProperty(new Property("alias", DatasourcePropertiesTask
                    .getParentKey(mCIMDS.getId())));
            // Add existing datasource name input property
            Property dbDetailsProp = new Property();
            dbDetailsProp.setName("existingDatasourceName");
            // The input is a select list whose options are supplied by the provider registered in
            // generateSelectProviders().
            Input dbExistingInput = new Input();
            dbExistingInput.setDisplayLabel(new Label("Base on previous database details:"));
            dbExistingInput.setRawType("select");
            dbExistingInput.setSelectProvider(sExistingDBDetailsSelectProviderId);
            dbDetailsProp.setInput(dbExistingInput);
            existingDatasourceTask.addProperty(dbDetailsProp);
            // Put the new task into the global set of tasks
            mTasks.put(sExistingDatasourcePropTaskId, existingDatasourceTask);
        }
    }

    private void generateSelectProviders() {
        // Registered whether or not the task was created, with its detailsId property left null.
        SelectProvider dbExistingSelectProvider = new SelectProvider(sExistingDatasourcePropTaskId);
        dbExistingSelectProvider.setClassName(ExistingDatabaseDetailsSelectProvider.class.getCanonicalName());
        dbExistingSelectProvider.addProperty(new Property("detailsId", null));
        mSelectProviders.put(sExistingDBDetailsSelectProviderId, dbExistingSelectProvider);
    }

    private void generateValidators() {
    }
}
