/*
 * Builds, for one named server instance, a register step whose tasks are listed in a fixed order:
 * a prologue task that the subclass builds, one append task per datasource found for the
 * instance's server type, a postlude task, and an execute task. All of these tasks get the same
 * script path in the session temp directory. A status step follows the register step, and then the
 * template-complete step is added. Task records go into the inherited mTasks keyed by task id, and
 * steps go into mSteps. Subclasses supply the prologue task, the step title and detail prefixes,
 * and the postlude's ant target.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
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

import java.util.List;

/**
 * Template for registering datasources on a weblogic app server
 */
public abstract class WeblogicRegisterDatasourceTemplate extends Template {

  /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicRegisterDatasourceTemplate.java#2 $$Change: 651448 $";

  /*
   * (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  public void generate() throws TemplateException {

    // The serverInstanceName property must be set before generate is called; a null value stops
    // generation with a TemplateException before any step or task is built.
    String serverInstanceName = (String) this.getProperty("serverInstanceName");

    
    if (serverInstanceName == null) {
      throw new TemplateException ("ServerInstanceName cannont be null");
    }
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The name is looked up among the currently selected server instances only, so a known
    // instance that is not selected is treated as missing and throws below.
    ServerInstance srvInst = productSelection.getSelectedServerInstances().get(serverInstanceName);

    if (srvInst == null) {
      throw new TemplateException ("Could not find server instance " + serverInstanceName);
    }

    // register datasources
    addRegisterDatasourcesStep(productSelection, srvInst);
    
    this.addTemplateCompleteStep("registerdatasourcecomplete");
  }

  /**
   * The instance name is appended to the subclass prefixes, so a title prefix "Register for " and
   * instance "server1" give the title "Register for server1".
   */
  void addRegisterDatasourcesStep(ProductSelection pProductSelection, ServerInstance pServerInstance)
  throws TemplateException {

   String stepTitle = this.getRegisterStepTitle() + pServerInstance.getServerInstanceName();
   String stepDetail = this.getRegisterStepDetail() +  pServerInstance.getServerInstanceName();

    Step registerStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", stepTitle, stepDetail);

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    // Every task built here gets this one path as its scriptFilePath property, so they all refer
    // to the same registerdatasources.py in the session temp directory.
    String scriptFilepath = SessionContext.getTempDirectory() + "registerdatasources.py";


    // Add prologue task
    String taskId = "WeblogicPrologueDatasourceDatasourcesTask";
    // The prologue id is a fixed string, not built from the instance name, and it is added first,
    // so it leads the step's task list.
    this.prologueRegisterDatasourcesTask(taskId, pServerInstance.getServerInstanceName(),
                                          appServerSelection, scriptFilepath);
    // Task ids are listed on the step in the order they are added here: prologue, appends,
    // postlude, execute.
    registerStep.addTaskId(taskId);
    
    // The type is found by the instance's type id; if no type matches, a TemplateException is
    // thrown after the prologue task has already been put in mTasks.
    ServerInstanceType serverInstType = pProductSelection.getServerInstanceTypes()
      .get(pServerInstance.getServerInstanceTypeId());

    if (serverInstType == null) {
      throw new TemplateException ("Can not find Server Instance Type Id " + pServerInstance.getServerInstanceTypeId());
    }


    // add datasource task for each NamedDatasource associated w/ serverInstType
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();

    // allow server types that don't use a datasource
    if (dsIdList != null) {

      for (String dsId : dsIdList) {
      	
        // Ids with no matching NamedDatasource are skipped without an error, so they add no task.
        NamedDatasource namedDs = pProductSelection.getNamedDatasource(dsId);
        if (namedDs != null) {
          // The id joins the prefix, instance name and datasource id, e.g. instance "server1" and
          // datasource "ds1" give "WeblogicAppendDatasourceDatasourceTaskserver1ds1", so each
          // datasource gets its own key in mTasks.
          taskId = "WeblogicAppendDatasourceDatasourceTask" + pServerInstance.getServerInstanceName() + namedDs.getId();
          this.appendRegisterDatasourceTask(taskId, pServerInstance.getServerInstanceName(), namedDs, scriptFilepath);
          registerStep.addTaskId(taskId);
        }
      }
    }


    // Add postlude task
    taskId = "WeblogicPostludeDatasourceDatasourcesTask";
    // The postlude is added only after every append task, so it comes after all datasource entries
    // in the task list.
    this.postludeDatasourcesTask(taskId, pServerInstance.getServerInstanceName(), 
                                          appServerSelection, scriptFilepath);
    registerStep.addTaskId(taskId);


    // add execute task..
    taskId = "WeblogicRegisterDatasourceDatasourcesTask";
    // The execute task is added last, after the prologue, append and postlude tasks.
    this.registerExecuteDatasourcesTask(taskId, pServerInstance.getServerInstanceName(), 
                                          appServerSelection, scriptFilepath);
                                          
    registerStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);

    // add error step so we return to the menu if registration of data srcs fail..
    Step errorStep = ModelFactory.getBasicStep("errorStep", "Datasource Registration Failed", "${error.message}");
    // The error step's only option, labelled "Deploy Menu" on key D, completes the template.
    ModelFactory.addTemplateCompleteNavOpt(errorStep, "Deploy Menu", Character.valueOf('D'), false, null);

    registerStep.setErrorStep(errorStep);


    // The register step is added before the status step, so the status step comes after it in
    // mSteps.
    mSteps.add(registerStep);


    // add status step..
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "" , "");

       
    // The statusId is the instance name plus the register step's id, e.g.
    // "server1RegisterDatasourceChoiceTemplateStep", which ties the status update to this
    // instance's register step.
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
      
    statusVal.addAbstractProperty(new Property("statusId", 
                                  pServerInstance.getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep"));
    statusStep.addValidator(statusVal);
  
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }

  // appends single register db task
  void appendRegisterDatasourceTask(String pTaskId, String pServerInstanceName, 
                                    NamedDatasource pNamedDatasource, String pScriptFilePath) {

    // Builds a task record naming RegisterDatasourceAppendTask and fills it with eleven
    // properties: the shared script path, the instance name, and nine values read from the
    // datasource's DatasourceValue.
    Task task = new Task ();
    task.setId(pTaskId);
    task.setClassName(RegisterDatasourceAppendTask.class.getCanonicalName());

    // scriptFilePath prop
    Property scriptFilePath = new Property();
    scriptFilePath.setName("scriptFilePath");
    scriptFilePath.setValue(pScriptFilePath);
    task.addProperty(scriptFilePath);

    // serverinstance id
    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    // database type prop
    Property dbSchemaName = new Property();
    dbSchemaName.setName("databaseType");
    dbSchemaName.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
    task.addProperty(dbSchemaName);

    // jndiName
    Property jndiName = new Property();
    jndiName.setName("jndiName");
    jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
    task.addProperty(jndiName);

    // url prop
    Property url = new Property();
    url.setName("url");
    url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
    task.addProperty(url);

    // port 
    Property port = new Property();
    port.setName("port");
    port.setValue(pNamedDatasource.getDatasourceValue().getPort());
    task.addProperty(port);

    // database name 
    Property dbName = new Property();
    dbName.setName("databaseName");
    dbName.setValue(pNamedDatasource.getDatasourceValue().getDatabaseName());
    task.addProperty(dbName);

    // hostname 
    Property hostname = new Property();
    hostname.setName("hostname");
    hostname.setValue(pNamedDatasource.getDatasourceValue().getHostname());
    task.addProperty(hostname);

    // driverclassname 
    Property driverClassName = new Property();
    driverClassName.setName("driverClassName");
    // The driverClassName property is filled from the datasource's XA class name.
    driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
    task.addProperty(driverClassName);
    
    // db username 
    Property username = new Property();
    username.setName("username");
    username.setValue(pNamedDatasource.getDatasourceValue().getUsername());
    task.addProperty(username);

    // db password 
    Property password = new Property();
    password.setName("password");
    password.setValue(pNamedDatasource.getDatasourceValue().getPassword());
    task.addProperty(password);

    // The task is stored under its id, the same id the caller adds to the register step.
    mTasks.put(pTaskId, task);
  }

  // scriptfilepath,weblogic home path, appserver name, prod id
  abstract void prologueRegisterDatasourcesTask(String pTaskId, String pServerInstanceName,
                     AppServerSelection pAppServerSelection,
                     String pScriptFilePath);

  /**
   * Builds the execute task record with three properties: the script path, beaHomePath taken from
   * the app server's "path" property, and the instance name.
   */
  void registerExecuteDatasourcesTask(String pTaskId, String pServerInstanceName, 
                                      AppServerSelection pAppServerSelection, String pScriptFilePath) {

    Task task = new Task ();
    task.setId(pTaskId);
    task.setClassName(OfflineRegisterDatasourceExecuteTask.class.getCanonicalName());

    // scriptFilePath prop
    Property scriptFilePath = new Property();
    scriptFilePath.setName("scriptFilePath");
    scriptFilePath.setValue(pScriptFilePath);
    task.addProperty(scriptFilePath);

    // bea home path prop
    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(beaHomePath);

    // serverinstance id
    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    mTasks.put(pTaskId, task);
  }

  /**
   * Builds the postlude task record with five properties. Besides the script path and instance
   * name, it takes beaHomePath and domainPath from the app server's "path" and "domainPath"
   * properties and the ant target from the subclass.
   */
  void postludeDatasourcesTask(String pTaskId, String pServerInstanceName, 
                                      AppServerSelection pAppServerSelection, String pScriptFilePath) {

    Task task = new Task ();
    task.setId(pTaskId);
    task.setClassName(RegisterDatasourcePostludeTask.class.getCanonicalName());

    // scriptFilePath prop
    Property scriptFilePath = new Property();
    scriptFilePath.setName("scriptFilePath");
    scriptFilePath.setValue(pScriptFilePath);
    task.addProperty(scriptFilePath);

    // bea home path prop
    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(beaHomePath);

    Property domainPath = new Property();
    domainPath.setName("domainPath");
    domainPath.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
    task.addProperty(domainPath);

    // serverinstance id
    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    Property antTarget = new Property();
    antTarget.setName("antTarget");
    antTarget.setValue(this.getPostludeAntTarget());
    task.addProperty(antTarget);


    mTasks.put(pTaskId, task);
  }

  // return intro step text for the register step
  abstract String getRegisterStepTitle ();
  /**
   * Both texts are prefixes; the server instance name is appended to each when the register step
   * is built.
   */
  abstract String getRegisterStepDetail ();

  // ant target run by the postlude task
  abstract String getPostludeAntTarget();
}
