/*
 * Builds the wizard step that writes an atg-ds.xml file under a JBoss server's deploy directory
 * for one server instance. generate requires the serverInstanceName property and then adds the
 * register step followed by a completion step. The register step lists its task ids in a fixed
 * order: a copy task that creates the file from the jboss-open-ds.xml template, then one register
 * task per named datasource that resolves, then a task that adds the jboss-close-ds.xml template
 * at the end. Each task is stored in mTasks under its id, and the step is appended to mSteps.
 */
package atg.cim.productconfig.deploy.jboss;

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
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.util.List;

public class JbossRegisterDatasourceTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasourceTemplate.java#2 $$Change: 651448 $";
  
  /**
   * Fixed ids for the open and close tasks; the register step refers to these tasks by these ids.
   */
  private static final String JBOSS_OPEN_DS_FILE_TASK_ID = "CreateJBossDSFileTask";
  private static final String JBOSS_CLOSE_DS_FILE_TASK_ID = "CloseJBossDSFileTask";
  /** Generate the steps and tasks to register the datasources for a
   *  server instance.
   */
  public void generate()
    throws TemplateException
  {
    String serverInstanceName =
      (String) getProperty("serverInstanceName");
    // Only null is rejected here; a blank name goes on and then fails the server instance lookup
    // below.
    if(serverInstanceName == null)
    {
      throw new TemplateException("Server instance name can not be null.");
    }// end if

    addRegisterDatasourcesStep(serverInstanceName);
    // Added after the register step, so the completion step comes after it in mSteps.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }// end generate()

  private void addRegisterDatasourcesStep(String pServerInstanceName)
    throws TemplateException
  {
    String title = "Jboss Register Datasources - " + pServerInstanceName;
    String registerDetail = "Jboss Register Datasources - " + pServerInstanceName;
    Step registerStep = ModelFactory.getBasicStep("JbossRegisterDatasourceDatasourcesStep" + pServerInstanceName, title,
                                                  registerDetail);

    AppServerSelection appServerSelection = 
        ProductContext.getAppServerSelection();
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The instance must already be among the selected server instances; the next check turns a
    // missing entry into a TemplateException instead of a later null dereference.
    ServerInstance serverInst = 
      productSelection.getSelectedServerInstances().get(pServerInstanceName);
    
    if(serverInst == null)
    {
      throw new TemplateException("Can not find Server Instance "+pServerInstanceName);
    }// end if
    
    // JBoss server directory name (for example "atg"); it forms the deploy path and is passed to
    // every datasource task.
    String appServerServerName = serverInst.getAppServerServerName();
    
    ServerInstanceType serverInstType =
        productSelection.getServerInstanceTypes().get(serverInst.getServerInstanceTypeId());
    
    if(serverInstType == null)
    {
      throw new TemplateException("Can not find Server Instance Type Id "+serverInst.getServerInstanceTypeId());      
    }// end if
    
    // The path property is joined to "server" with no separator, so it must already end with a
    // slash; for example "/opt/jboss/" and server "atg" give
    // "/opt/jboss/server/atg/deploy/atg-ds.xml".
    String dsFilePath = 
      appServerSelection.getProps().getProperty("path") + "server" + "/" +
      appServerServerName + "/" + "deploy" + "/" + "atg-ds.xml";
    
    //write the opening xml of the datasource file
    addOpenDSFileTask(dsFilePath);
    // The open task's id is added first, so the file exists before any datasource task runs
    // against it.
    registerStep.addTaskId(JBOSS_OPEN_DS_FILE_TASK_ID);
    
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
    
    // When the instance type has no datasource ids, the step still writes the file with only its
    // opening and closing parts.
    if(dsIdList != null)
    {
      for(String dsId:dsIdList)
      {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
        
        // Ids that do not resolve to a named datasource are skipped with no task and no error.
        if(namedDs != null)
        {
          // The instance name and datasource id are joined into the task id, so each
          // instance/datasource pair gets a distinct id in mTasks and in the step.
          String taskId = "JbossRegisterDatasourceDatasourcesTask" + pServerInstanceName + namedDs.getId();
          registerDatasourceTask(taskId, appServerServerName, namedDs, appServerSelection);
          registerStep.addTaskId(taskId);
        }// end if
      }// end for
    }// end if

    //- CLosing Data Source Task
    addCloseDSFileTask(dsFilePath);
    // The close task's id is added last, after every datasource task id.
    registerStep.addTaskId(JBOSS_CLOSE_DS_FILE_TASK_ID);
    //- End of Closing Data Source Task

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);
    
    mSteps.add(registerStep);
  }// end addRegiserDatasourceStep()

  /**
   * pServerInstanceName receives the JBoss server directory name from addRegisterDatasourcesStep,
   * not the CIM server instance name.
   */
  private void registerDatasourceTask(String pTaskId, 
                                      String pServerInstanceName, 
                                      NamedDatasource pNamedDatasource, 
                                      AppServerSelection pAppServerSelection)
  {
    Task task = new Task();
    task.setId(pTaskId);
    // The worker class is named as it stands (JbossRegisterDatasouceTask); it runs with the
    // properties set below.
    task.setClassName(JbossRegisterDatasouceTask.class.getCanonicalName());

    //set the jboss path of the selected server
    Property jbossPath = new Property();
    jbossPath.setName("jbossPath");
    jbossPath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(jbossPath);

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    //set the database type
    Property databaseType = new Property();
    databaseType.setName("databaseType");
    databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
    task.addProperty(databaseType);

    Property fileName = new Property();
    fileName.setName("fileName");
    // This file name matches the last segment of the path built in addRegisterDatasourcesStep, so
    // the task can locate the same file from jbossPath and the server name.
    fileName.setValue("atg-ds.xml");
    task.addProperty(fileName);

    //set the jndiName
    Property jndiName = new Property();
    jndiName.setName("jndiName");
    jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
    task.addProperty(jndiName);

    //set the url
    Property url = new Property();
    url.setName("url");
    url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
    task.addProperty(url);

    //get the hosname
    Property hostName = new Property("hostname", 
      pNamedDatasource.getDatasourceValue().getHostname());
    task.addProperty(hostName);

    //get the port
    Property port = new Property("port", 
      pNamedDatasource.getDatasourceValue().getPort());
    task.addProperty(port);
    
    Property dbName = new Property("databaseName", 
      pNamedDatasource.getDatasourceValue().getDatabaseName());
    task.addProperty(dbName);

    //Set the driver class name
    Property driverClassName = new Property();
    driverClassName.setName("driverClassName");
    // The driver class comes from the datasource's XA class name, not from a plain driver class.
    driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
    task.addProperty(driverClassName);
    
    //set the user name for login
    Property username = new Property();
    username.setName("username");
    username.setValue(pNamedDatasource.getDatasourceValue().getUsername());
    task.addProperty(username);
    
    //set the password for login
    Property password = new Property();
    password.setName("password");
    password.setValue(pNamedDatasource.getDatasourceValue().getPassword());
    task.addProperty(password);

    // Stored under the same id that the caller adds to the register step.
    mTasks.put(pTaskId, task);
  }// end registerDatasourceTask()

  private void addOpenDSFileTask(String pFilePath)
  {
    Task copyFileTask = new Task();
    copyFileTask.setId(JBOSS_OPEN_DS_FILE_TASK_ID);
    // CopyFileTask creates the target file from the plugin's opening template; the datasource
    // tasks then work on that file.
    copyFileTask.setClassName(CopyFileTask.class.getCanonicalName());

    //file to copy from
    Property inFileProp = new Property("srcFilePath",
      SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "jboss-open-ds.xml");
    copyFileTask.addProperty(inFileProp);
    Property outFileProp = new Property("targetFilePath", pFilePath);
    copyFileTask.addProperty(outFileProp);
    mTasks.put(JBOSS_OPEN_DS_FILE_TASK_ID, copyFileTask);
  }// end addOpenDSFileTask()

  private void addCloseDSFileTask(String pFilePath)
  {
    Task closeDSFileTask = new Task();
    closeDSFileTask.setId(JBOSS_CLOSE_DS_FILE_TASK_ID);
    closeDSFileTask.setClassName(ReplaceDynamicValuesTask.class.getCanonicalName());

    // The append flag is set so that the closing template goes after the content that earlier
    // tasks wrote, rather than replacing it.
    Property appendProp = new Property("append", true);
    closeDSFileTask.addProperty(appendProp);
    
    //file to copy from
    Property inFileProp = new Property("inputPath",
      SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "jboss-close-ds.xml");
    closeDSFileTask.addProperty(inFileProp);
    Property outFileProp = new Property("outputPath", pFilePath);
    closeDSFileTask.addProperty(outFileProp);
    mTasks.put(JBOSS_CLOSE_DS_FILE_TASK_ID, closeDSFileTask);
  }// end addCloseDSFileTask()
}// end declaration
