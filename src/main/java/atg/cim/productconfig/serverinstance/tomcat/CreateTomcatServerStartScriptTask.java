package atg.cim.productconfig.serverinstance.tomcat;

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
 * This class writes a tomcat specific script to
 * start a server.
 * 
 * <p>This class writes two files into the server instance home:
 * one bat file and one sh file.
 */
public class CreateTomcatServerStartScriptTask extends ReplaceDynamicValuesTask {

  /** $Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/tomcat/CreateTomcatServerStartScriptTask.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/tomcat/CreateTomcatServerStartScriptTask.java#2 $$Change: 651448 $";
  
  
  /**
   * Both scripts are written into the same server instance home, one for Windows and one for other
   * systems.
   */
  private static final String WINDOWS_START_SCRIPT_NAME = "startServerOnTomcat.bat";
  private static final String NON_WINDOWS_START_SCRIPT_NAME = "startServerOnTomcat.sh";
  
  private static final String WINDOWS_START_TEMPLATE_NAME = "/appServerScripts/tomcat-start-bat.template";
  private static final String NON_WINDOWS_TEMPLATE_SCRIPT_NAME = "/appServerScripts/tomcat-start-sh.template";
  
  public static final String TOMCAT_HOME_PROP_NAME = "TOMCAT_HOME";

  public static final String SERVER_NAME_PROP_NAME = "SERVER_NAME";

  private String mServerInstanceName = null;

  public String getServerInstanceName() {
    return mServerInstanceName;
  }
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }
  
  public static String getWindowsTemplatePath() {
    return SessionContext.getCimBasePluginPath() 
    + "filetemplate" + WINDOWS_START_TEMPLATE_NAME;
  }
  
  public static String getNonWindowsTemplatePath() {
    return SessionContext.getCimBasePluginPath() 
    + "filetemplate" + NON_WINDOWS_TEMPLATE_SCRIPT_NAME;
  }
  
  /**
   * This method checks for the existence of the template files
   * and ensure that mServerInstanceName is set.
   * returns false if either of these conditions is not met
   * otherwise returns true.
   * 
   * @return true if it is permissable to execute this task
   */
  @Override
  public boolean canExecute() {
    // check for the existence for the file templates
    File nonWinTemplate = new File(getNonWindowsTemplatePath());
    // The sh template is checked before the bat template, so the message names only the first one
    // found missing.
    if (nonWinTemplate.exists() == false) {
      mMessage = "Non-Windows template doesn't exist: " + nonWinTemplate.getAbsoluteFile();
      return false;
    }
    File winTemplate = new File(getWindowsTemplatePath());
    if (winTemplate.exists() == false) {
      mMessage = "Windows template doesn't exist: " + winTemplate.getAbsoluteFile();
      return false;
    }
    
    // Blank names are rejected as well as null ones.
    if (Util.isNullOrBlank(getServerInstanceName())) {
      mMessage = "serverInstanceName cannot be null";
      return false;
    }
    return true;
  }
  
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    
    String tomcatPath = ProductContext.getAppServerSelection().getProps().getProperty("path");
    // Appends a trailing "/" if it is missing, so "/opt/tomcat" becomes "/opt/tomcat/" before it
    // goes into TOMCAT_HOME.
    tomcatPath = Util.ensureEndsWithForwardSlash(tomcatPath);
    
    String scriptPath = PropertyFileCreationUtils.getServerInstanceHome(getServerInstanceName());
    
    String scriptFileName = null;
    Properties props = getProperties();
    // Any properties already set are kept. Only TOMCAT_HOME and SERVER_NAME are overwritten.
    if (props == null) {
      props = new Properties();
    }
    props.put(TOMCAT_HOME_PROP_NAME, tomcatPath);
    props.put(SERVER_NAME_PROP_NAME, getServerInstanceName());
    // Properties are set once and used by both template runs below.
    setProperties(props);
    
    // set up and run the bat file
    scriptFileName = scriptPath + WINDOWS_START_SCRIPT_NAME;
    // The inherited execute reads the input and output paths set just before it, so each pair must
    // be set before its call.
    setInputPath(getWindowsTemplatePath());
    setOutputPath(scriptFileName);

    super.execute(null);

    // set up and run the sh file
    scriptFileName = scriptPath + NON_WINDOWS_START_SCRIPT_NAME;
    setInputPath(getNonWindowsTemplatePath());
    setOutputPath(scriptFileName);
    
    // The second run reuses the same properties, and only the paths change.
    super.execute(null);
    
  }
}
