/*
 * Builds the wizard steps and tasks that create JDBC providers and register data sources on
 * WebSphere for one selected server instance. generate looks up the instance named by the
 * serverInstanceName property and passes it to addRegisterDatasourcesStep. That method walks the
 * data sources of the instance's type, calling addJDBCProviderTask once per distinct database type
 * and addDatasourceWebsphereTask once per data source. Both builders fill the task through
 * addDatasourcePropertiesToTask and store it in mTasks under the id that is also added to the
 * step, so ids must agree. mSteps gets the registration step, a status update step, then the
 * template complete step.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the serverInstanceName property; every task it creates runs
 * WebsphereRegisterDataSourceTask, and the tasks differ in their antTarget value and data source
 * properties.
 */
public class WebsphereRegisterDatasourceTemplate extends Template {

    /**
     * The version for the class
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereRegisterDatasourceTemplate.java#2 $$Change: 651448 $";

    /**
     * Generate the page appropriately. Creating steps based on the database
     * types that need to be registered.
     * 
     * @throws TemplateException
     *             if the server instance does not exist
     */
    public void generate() throws TemplateException {
        // The property is cast to String without a check and used as the key into the selected
        // server instances map.
        String serverInstanceName = (String) getProperty("serverInstanceName");
        ProductSelection productSelection = ProductContext.getProductSelection();
        ServerInstance serverInstance = productSelection
                .getSelectedServerInstances().get(serverInstanceName);
        // A missing instance stops generation before any step is added, so mSteps stays unchanged.
        if (serverInstance == null) {
            throw new TemplateException("server instance is null for " + serverInstanceName);
        }

        // The registration and status steps must go into mSteps before the template complete step
        // added next.
        addRegisterDatasourcesStep(productSelection, serverInstance);
        addTemplateCompleteStep("registerdatasourcecomplete");
    }

    /**
     * Add the steps for registering the data sources.
     * 
     * @param pProductSelection
     *            the product selection
     * @param pServerInstance
     *            the server instance
     * @throws TemplateException
     *             if the server instance type cannot be found
     */
    private void addRegisterDatasourcesStep(ProductSelection pProductSelection,
            ServerInstance pServerInstance) throws TemplateException {
        //setup the sub page
        String title = "Websphere Register Datasources - "
                + pServerInstance.getServerInstanceName();
        String registerDetail = "Websphere Register Datasources - "
                + pServerInstance.getServerInstanceName();

        // Every provider and data source task id is listed on this one step, in the order the loop
        // below adds them.
        Step registerStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
                title, registerDetail);
        AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

        // The type is found by the instance's type id; a missing type raises TemplateException
        // before any task is built.
        ServerInstanceType serverInstType = pProductSelection
                .getServerInstanceTypes().get(pServerInstance.getServerInstanceTypeId());
        if (serverInstType == null) {
            throw new TemplateException("Can not find Server Instance Type Id "
                    + pServerInstance.getServerInstanceTypeId());
        }
        // A null list leaves the step with no task ids, but the step and the status step are still
        // added.
        List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
        List<String> typeList = new ArrayList<String>();
        if (dsIdList != null) {
            for (String dsId : dsIdList) {
                NamedDatasource namedDs = pProductSelection.getNamedDatasource(dsId);
                // Ids with no matching named data source are skipped without error.
                if (namedDs != null) {
                    String type = namedDs.getDatasourceValue().getDatabaseType();
                    // typeList holds the database types that already have a provider task, so only
                    // the first data source of each type gets one. For data sources A (oracle), B
                    // (oracle), C (mssql) the step lists: provider oracle, register A, register B,
                    // provider mssql, register C.
                    if (!typeList.contains(type)) {
                        // Example: instance id srv1 and type oracle give
                        // WebsphereCreateJDBCProviderTasksrv1oracle; the same string is the mTasks
                        // key and the step's task id.
                        String jdbcTaskId = "WebsphereCreateJDBCProviderTask"
                                + pServerInstance.getId() + type;
                        addJDBCProviderTask(jdbcTaskId, appServerSelection, pServerInstance
                                .getAppServerServerName(), namedDs);
                        // Added before the data source task below, so each provider id comes ahead
                        // of the first registration of its type on the step.
                        registerStep.addTaskId(jdbcTaskId);
                        typeList.add(type);
                    }
                    // Using the data source id keeps registration ids distinct within an instance
                    // even when several data sources share a database type.
                    String taskId = "WebsphereRegisterDatasourceTask" + pServerInstance.getId()
                            + namedDs.getId();
                    addDatasourceWebsphereTask(taskId, appServerSelection, pServerInstance
                            .getAppServerServerName(), namedDs);
                    registerStep.addTaskId(taskId);
                }
            }
        }

        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);

        mSteps.add(registerStep);

        // The status step has no title or detail; its pre-navigation StatusUpdateValidator gets a
        // statusId of the instance name plus RegisterDatasourceChoiceTemplateStep, e.g.
        // server1RegisterDatasourceChoiceTemplateStep.
        Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
        ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator",
                "PRENAVIGATION");
        statusVal
                .addAbstractProperty(new Property("statusId",
                        pServerInstance.getServerInstanceName()
                        + "RegisterDatasourceChoiceTemplateStep"));
        statusStep.addValidator(statusVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
        mSteps.add(statusStep);

    }

    /**
     * Add the was create jdbc provider task
     * 
     * @param pTaskId
     *            the taskId for the task
     * @param pAppServerSelection
     *            the app server selecion
     * @param pAppServerName
     *            the app server name
     * @param pNamedDatasource
     *            the named datasource
     */
    private void addJDBCProviderTask(String pTaskId, AppServerSelection pAppServerSelection,
            String pAppServerName, NamedDatasource pNamedDatasource) {

        // Marked long running; the shared WebSphere properties come from WebsphereUtils before
        // antTarget and the data source properties are added.
        Task task = new Task();
        task.setId(pTaskId);
        task.setLongRunning(true);
        task.setClassName(WebsphereRegisterDataSourceTask.class.getCanonicalName());

        task = WebsphereUtils.addWASPropertiesToTask(task);
        Property antTarget = new Property();
        antTarget.setName("antTarget");
        // With this target, WebsphereRegisterDataSourceTask runs was-create-jdbc-provider and
        // reports the provider message rather than the data source one.
        antTarget.setValue(WebsphereRegisterDataSourceTask.WAS_CREATE_JDBC_PROVIDER);
        task.addProperty(antTarget);
        task = addDatasourcePropertiesToTask(task, pAppServerName, pNamedDatasource);

        mTasks.put(pTaskId, task);

    }

    /**
     * Add the websphere task for creating the data source.
     * 
     * @param pTaskId
     *            the taskId for the task
     * @param pAppServerSelection
     *            the app server selecion
     * @param pAppServerName
     *            the app server name
     * @param pNamedDatasource
     *            the named datasource
     */
    private void addDatasourceWebsphereTask(String pTaskId,
            AppServerSelection pAppServerSelection, String pAppServerName,
            NamedDatasource pNamedDatasource) {

        // Built the same way as the provider task, except that antTarget is added after the data
        // source properties.
        Task task = new Task();
        task.setId(pTaskId);
        task.setLongRunning(true);
        task.setClassName(WebsphereRegisterDataSourceTask.class.getCanonicalName());
        task = WebsphereUtils.addWASPropertiesToTask(task);
        task = addDatasourcePropertiesToTask(task, pAppServerName, pNamedDatasource);
        Property antTarget = new Property();
        antTarget.setName("antTarget");
        // WebsphereRegisterDataSourceTask runs whatever target this names and treats any value
        // other than the provider target as a data source registration in its messages.
        antTarget.setValue(WebsphereRegisterDataSourceTask.WAS_REGISTER_DATASOURCE);
        task.addProperty(antTarget);

        mTasks.put(pTaskId, task);

    }

    /**
     * Add the datasource properties to the tasks.
     * 
     * @param pTask
     *            the task to add the properties to
     * @param pAppServerName
     *            the app server name
     * @param pNamedDatasource
     *            the named data source to get the properties from
     * @return the task
     */
    private Task addDatasourcePropertiesToTask(Task pTask, String pAppServerName,
            NamedDatasource pNamedDatasource) {

        // Each property name matches a setter on WebsphereRegisterDataSourceTask (node to setNode,
        // DBHostname to setDBHostname and so on); that task later turns these values into the
        // was.* and db.* entries for the Ant target.
        Property nodeName = new Property();
        nodeName.setName("node");
        // The node comes from the node selected in the WebsphereTopology instance when the task is
        // built, not from the data source.
        nodeName.setValue(WebsphereTopology.getInstance().getSelectedNode().getId());
        pTask.addProperty(nodeName);

        Property serverInstanceId = new Property();
        serverInstanceId.setName("appServerName");
        serverInstanceId.setValue(pAppServerName);
        pTask.addProperty(serverInstanceId);

        Property databaseType = new Property();
        databaseType.setName("databaseType");
        databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
        pTask.addProperty(databaseType);

        Property alias = new Property();
        alias.setName("alias");
        alias.setValue(pNamedDatasource.getDatasourceValue().getAlias());
        pTask.addProperty(alias);

        Property databaseName = new Property();
        databaseName.setName("databaseName");
        databaseName.setValue(pNamedDatasource.getDatasourceValue().getDatabaseName());
        pTask.addProperty(databaseName);

        Property jndiName = new Property();
        jndiName.setName("jndiName");
        jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
        pTask.addProperty(jndiName);

        Property url = new Property();
        url.setName("url");
        url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
        pTask.addProperty(url);

        Property dbHostname = new Property();
        dbHostname.setName("DBHostname");
        dbHostname.setValue(pNamedDatasource.getDatasourceValue().getHostname());
        pTask.addProperty(dbHostname);

        Property dbPort = new Property();
        dbPort.setName("DBPort");
        dbPort.setValue(pNamedDatasource.getDatasourceValue().getPort());
        pTask.addProperty(dbPort);

        Property driverClassName = new Property();
        driverClassName.setName("driverClassName");
        // driverClassName is filled from the data source's XA class name.
        driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
        pTask.addProperty(driverClassName);

        Property dbusername = new Property();
        dbusername.setName("DBUsername");
        dbusername.setValue(pNamedDatasource.getDatasourceValue().getUsername());
        pTask.addProperty(dbusername);

        Property dbpassword = new Property();
        dbpassword.setName("DBPassword");
        dbpassword.setValue(pNamedDatasource.getDatasourceValue().getPassword());
        pTask.addProperty(dbpassword);

        Property driverPaths = new Property();
        driverPaths.setName("driverPaths");
        // Carries the driver path list; WebsphereRegisterDataSourceTask later joins it into one
        // string, each path ending in a semicolon, with backslashes turned to forward slashes.
        driverPaths.setValue(pNamedDatasource.getDatasourceValue().getDriverPaths());
        pTask.addProperty(driverPaths);

        // Returns the same task it was given, so callers can reassign their variable to the
        // result.
        return pTask;
    }
}
