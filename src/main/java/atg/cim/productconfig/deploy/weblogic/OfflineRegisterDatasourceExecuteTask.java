package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Task which runs a WLST script file to register datasources
 */
public class OfflineRegisterDatasourceExecuteTask extends AntTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourceExecuteTask.java#2 $$Change: 651448 $";

  /**
   * Name of the Ant target run by execute, which receives the WLST script path.
   */
  private static final String ANT_TARGET = "wlst-exec-file";

  private String mServerInstanceName;
  private String mBeaHomePath;
  private String mScriptFilePath;

  /**
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute()
  {

    // All three values are required, and only the first blank one is reported. The server instance
    // name is used only in log and result messages and is not passed to Ant.
    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = "serverInstanceName  can not be null";

      return false;

    }

    if (Util.isNullOrBlank(mBeaHomePath)) {
      mMessage = "beaHomePath can not be null";

      return false;

    }

    if (Util.isNullOrBlank(mScriptFilePath)) {
      mMessage = "scriptFilePath  can not be null";

      return false;

    }

    return true;
  }

  /**
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    String debugMessage = "register datasources for " + mServerInstanceName;
    getLogger().logInfo(debugMessage, this);
    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }

    Properties antTaskProperties = new Properties();
    // Only the script path, the script extension and the WebLogic home are passed. The domain and
    // the server are not passed, so the script itself must name them.
    antTaskProperties.put("wlst.file", mScriptFilePath);
    antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.home", mBeaHomePath);

    try {
      executeAntTarget(ANT_TARGET, antTaskProperties);
    } catch (BuildException be) {
      handleException("Error creating weblogic server " + mServerInstanceName, be);
    }

    mMessage = "Registered datasources for " + mServerInstanceName;
  }

  /**
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo()
  {
    // Registering datasources cannot be reversed by this task, and undo does nothing.
    return false;
  }

  /**
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgress) throws TaskException
  {
  }

  /**
   * @return the name of the weblogic server instance
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName
   *          the name of the weblogic server instance
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the full path to the file containing the wlst script to be run
   */
  public String getScriptFilePath()
  {
    return mScriptFilePath;
  }

  /**
   * @param scriptFilePath
   *          the full path to the file containing the wlst script to be run
   */
  public void setScriptFilePath(String scriptFilePath)
  {
    mScriptFilePath = scriptFilePath;
  }

  /**
   * @return the weblogic installation directory
   */
  public String getBeaHomePath()
  {
    return mBeaHomePath;
  }

  /**
   * @param beaHomePath
   *          the weblogic installation directory
   */
  public void setBeaHomePath(String beaHomePath)
  {
    mBeaHomePath = beaHomePath;
  }

}
