package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.io.File;
import java.util.Properties;

/**
 * Task to provide parameters and execute the {@link ReplaceDynamicValuesTask} to create weblogic server's start script
 * 
 */
public class CreateWeblogicServerStartScriptTask extends ReplaceDynamicValuesTask
{
  /**
   * Both templates are checked here because execute always renders both scripts, whatever the
   * current platform.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/CreateWeblogicServerStartScriptTask.java#2 $$Change: 651448 $";

  /**
   * name of the start script file
   */
  private static final String WINDOWS_START_SCRIPT_NAME = "startServerOnWeblogic.bat";
  private static final String NON_WINDOWS_START_SCRIPT_NAME = "startServerOnWeblogic.sh";

  /**
   * template for the start script
   */
  private static final String WINDOWS_START_TEMPLATE_NAME = "/appServerScripts/weblogic-start-bat.template";
  private static final String NON_WINDOWS_TEMPLATE_SCRIPT_NAME = "/appServerScripts/weblogic-start-sh.template";


  /**
   * Names of the values replaced in the start script templates
   */
  private static final String DOMAIN_PATH_PROP_NAME = "DOMAIN_PATH";
  private static final String SERVER_NAME_PROP_NAME = "SERVER_NAME";
  private static final String ADMIN_URL_PROP_NAME = "ADMIN_URL";


  private String mServerInstanceName = null;

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * Path to the Windows template
   */
  public static String getWindowsTemplatePath()
  {
    return SessionContext.getCimBasePluginPath() + "filetemplate" + WINDOWS_START_TEMPLATE_NAME;
  }

  /**
   * Path to the Unix/Linux/MacOS template
   */
  public static String getNonWindowsTemplatePath()
  {
    return SessionContext.getCimBasePluginPath() + "filetemplate" + NON_WINDOWS_TEMPLATE_SCRIPT_NAME;
  }

  /**
   * @see atg.cim.worker.common.ReplaceDynamicValuesTask#canExecute()
   */
  @Override
  public boolean canExecute()
  {

    // verify Unix template exists
    File nonWinTemplate = new File(getNonWindowsTemplatePath());
    if (!nonWinTemplate.exists()) {
      mMessage = "Non-Windows template doesn't exist: " + nonWinTemplate.getAbsoluteFile();

      return false;
    }

    // verify Windows template exists
    File winTemplate = new File(getWindowsTemplatePath());
    if (!winTemplate.exists()) {
      mMessage = "Windows template doesn't exist: " + winTemplate.getAbsoluteFile();

      return false;
    }

    // The instance name picks the output directory and fills SERVER_NAME, so a blank name is
    // rejected before anything is written.
    if (Util.isNullOrBlank(getServerInstanceName())) {
      mMessage = "serverInstanceName cannot be null";

      return false;
    }

    return true;
  }

  /**
   * @see atg.cim.worker.common.ReplaceDynamicValuesTask#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // get the properties with the domain path, the server name and the admin server's URL
    String domainPath = Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection().getProps().getProperty("domainPath"));
    String adminURL = Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection().getProps().getProperty("url"));

    // get the server instance home, this is were the start script will be created
    String scriptPath = PropertyFileCreationUtils.getServerInstanceHome(getServerInstanceName());
    String scriptFileName = null;

    // Properties already set on the task are kept, but the three entries below overwrite any
    // entries with the same name.
    Properties props = getProperties();
    if (props == null) {
      props = new Properties();
    }
    props.put(DOMAIN_PATH_PROP_NAME, domainPath);
    props.put(SERVER_NAME_PROP_NAME, getServerInstanceName());
    props.put(ADMIN_URL_PROP_NAME, adminURL);
    setProperties(props);

    // create the windows script
    scriptFileName = scriptPath + WINDOWS_START_SCRIPT_NAME;
    setInputPath(getWindowsTemplatePath());
    setOutputPath(scriptFileName);
    super.execute(null);

    // create the non windows script
    scriptFileName = scriptPath + NON_WINDOWS_START_SCRIPT_NAME;
    setInputPath(getNonWindowsTemplatePath());
    setOutputPath(scriptFileName);
    super.execute(null);
  }

}
