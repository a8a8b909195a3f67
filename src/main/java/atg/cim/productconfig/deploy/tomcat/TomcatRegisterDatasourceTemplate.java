package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.List;

/**
 * Creates a Step for register a Tomcat datasource and manages the navigation action
 * for each datasource for a server instance.
 */
public class TomcatRegisterDatasourceTemplate extends Template
{

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceTemplate.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Constructor
   */
  public TomcatRegisterDatasourceTemplate()
  {
    super();
  }

  //-------------------------------------
  /**
   * Generate a Register Datasources step if there are datasources in the Server Instance Type that we are installing
   */
  public void generate()
    throws TemplateException
  {
    // serverInstanceName is required; it names the step, the tasks and the output folder.
    String serverInstanceName = (String) getProperty("serverInstanceName");

    if (serverInstanceName == null){
      throw new TemplateException("Server instance name can not be null.");
    }

    addRegisterDatasourcesStep(serverInstanceName);
    // The completion step is added after the register step.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }
  //-------------------------------------
  /**
   * Add a register datasource step into the template steps to register datasource in a server instance.
   *
   * @param pServerInstanceName the serverInstance to register the datasources.
   * @throws TemplateException if the Server Instance type is not available
   */
  private void addRegisterDatasourcesStep(String pServerInstanceName)
      throws TemplateException
  {
    String title =     "Tomcat Register Datasources - " + pServerInstanceName;
    String registerDetail = "Tomcat Register Datasources - " + pServerInstanceName;

    // The step id is TomcatRegisterDatasourceTaskStep followed by the instance name, so there is
    // one step per server instance.
    Step registerStep = ModelFactory.getBasicStep(TomcatRegisterDatasourceTask.class.getSimpleName() + "Step" + pServerInstanceName,
        title, registerDetail);

    // app server selection
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    // Get the server instance type we need
    ProductSelection productSelection = ProductContext.getProductSelection();
    // A name that is not among the selected instances, or a type id with no matching type, stops
    // generation.
    ServerInstance serverInst = productSelection.getSelectedServerInstances().get(pServerInstanceName);

    if (serverInst == null)
      throw new TemplateException("Can not find Server Instance " + pServerInstanceName);

    ServerInstanceType serverInstType = productSelection.getServerInstanceTypes().get(serverInst.getServerInstanceTypeId());

    if (serverInstType == null)
      throw new TemplateException("Can not find Server Instance Type Id " + serverInst.getServerInstanceTypeId());

    // Register datasources associated with this Server Instance Type
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
    // A null list still adds the step, just with no tasks.
    if (dsIdList != null) {
      for (String dsId : dsIdList) {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
        // Ids with no named datasource are skipped silently.
        if (namedDs != null){
          String taskId = TomcatRegisterDatasourceTask.class.getSimpleName() + pServerInstanceName + namedDs.getId();
          registerDatasourceTask(taskId, pServerInstanceName, namedDs, appServerSelection);
          // The same id keys the task in mTasks, which links the step to the task.
          registerStep.addTaskId(taskId);
        }
      }
    }
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);
    mSteps.add(registerStep);
  }
  //-------------------------------------
  /**
   * Add a task to the template to register the datasource.
   *
   * @param pTaskId - related task id
   * @param pServerInstanceName - server instance we are working on.
   * @param pNamedDatasource - the datasource to register.
   * @param pAppServerSelection - the selected app server.
   */
  private void registerDatasourceTask(String pTaskId, String pServerInstanceName, NamedDatasource pNamedDatasource, AppServerSelection pAppServerSelection) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(TomcatRegisterDatasourceTask.class.getCanonicalName());

    Property jbossPath = new Property();
    // The property names must match the task's setters. canExecute rejects a blank tomcatPath, so
    // the app server "path" must be set and must end with a separator.
    jbossPath.setName("tomcatPath");
    jbossPath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(jbossPath);

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    Property databaseType = new Property();
    databaseType.setName("databaseType");
    databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
    task.addProperty(databaseType);

    Property fileName = new Property();
    fileName.setName("fileName");
    // This makes the task write to conf/context.xml of the server instance.
    fileName.setValue(TomcatRegisterDatasourceTask.DEFAULT_DS_FILE_NAME);
    task.addProperty(fileName);

    Property jndiName = new Property();
    // The task replaces any Resource in context.xml whose name equals this value.
    jndiName.setName("jndiName");
    jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
    task.addProperty(jndiName);

    Property url = new Property();
    url.setName("url");
    url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
    task.addProperty(url);

    Property hostName = new Property("hostname", pNamedDatasource.getDatasourceValue().getHostname());
    task.addProperty(hostName);

    Property port = new Property("port", pNamedDatasource.getDatasourceValue().getPort());
    task.addProperty(port);

    Property dbName = new Property("databaseName", pNamedDatasource.getDatasourceValue().getDatabaseName());
    task.addProperty(dbName);

    Property driverClassName = new Property();
    driverClassName.setName("driverClassName");
    // driverClassName receives the XA class name, which fits the -xa.xml templates.
    driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
    task.addProperty(driverClassName);

    Property username = new Property();
    username.setName("username");
    username.setValue(pNamedDatasource.getDatasourceValue().getUsername());
    task.addProperty(username);

    Property password = new Property();
    password.setName("password");
    password.setValue(pNamedDatasource.getDatasourceValue().getPassword());
    task.addProperty(password);

    mTasks.put(pTaskId, task);
  }
}
