package atg.cim.productconfig.serverinstance.dynamo;

import atg.cim.SessionContext;
import atg.cim.worker.common.PropertiesFileTemplateTask;

/**
 * Builds template tasks that write DB2 configuration files into one server instance's localconfig
 * directory under the Dynamo root. Each returned task has only its input and output paths set.
 */
public class ConfigModelFactory
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/dynamo/ConfigModelFactory.java#2 $$Change: 651448 $";

  public ConfigModelFactory ()
  {
  }
  
  /**
   * Creates a PropertiesFileTemplateTask configured to create the GLOBAL.properties file for DB2
   * @param pServerInstanceName - The Server Instance to create the file for.
   * @return the configured task
   */
  public static PropertiesFileTemplateTask createGlobalPropertiesForDB2Task(String pServerInstanceName)
  {
    PropertiesFileTemplateTask globalProperties = new PropertiesFileTemplateTask();
    // The plugin path is joined to "filetemplate" with no separator, so getCimBasePluginPath must
    // end with a slash. All three tasks read from the same cimDbInitializer template folder.
    globalProperties.setInputPath
      (SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "cimDbInitializer" + "/" + "DB2Global.template");
    globalProperties.setOutputPath
      (SessionContext.getDynamoRoot() + "/home/servers/" + pServerInstanceName + "/" + "localconfig" + "/GLOBAL.properties");
    return globalProperties;
  }
  /**
   * Creates a PropertiesFileTemplateTask configured to create the SqlJmsProvider.properties file for DB2
   * @param pServerInstanceName - The Server Instance to create the file for.
   * @return the configured task
   */
  public static PropertiesFileTemplateTask creatSqlJmsProviderPropertiesForDB2Task(String pServerInstanceName)
  {
    PropertiesFileTemplateTask sqlJmsProperties = new PropertiesFileTemplateTask();
    sqlJmsProperties.setInputPath
      (SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "cimDbInitializer" + "/" + "DB2sqlJMS.template");
    // Below localconfig, the output path mirrors the component path
    // atg/dynamo/messaging/SqlJmsProvider. The override therefore applies only to the named server
    // instance.
    sqlJmsProperties.setOutputPath
      (SessionContext.getDynamoRoot() + "/home/servers/" + pServerInstanceName + "/" + "localconfig" +  "/" +  "atg/dynamo/messaging/SqlJmsProvider.properties");
    
    return sqlJmsProperties;
  }
  /**
   * Creates a PropertiesFileTemplateTask configured to create the TransactionManager.properties file for DB2
   * @param pServerInstanceName - The Server Instance to create the file for.
   * @return the configured task
   */
  public static PropertiesFileTemplateTask createDB2TransactionManagerTask(String pServerInstanceName)
  {
    PropertiesFileTemplateTask transactionFile = new PropertiesFileTemplateTask();
    transactionFile.setInputPath
      (SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "cimDbInitializer" + "/" + "DB2TransactionManager.template");
    transactionFile.setOutputPath
      (SessionContext.getDynamoRoot() + "/home/servers/" + pServerInstanceName + "/" + "localconfig" + "/" + "atg/dynamo/transaction/TransactionManager.properties");
    return transactionFile;
  }

}
