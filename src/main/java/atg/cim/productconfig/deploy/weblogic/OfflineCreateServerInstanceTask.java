package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Creates an weblogic server instance by running an Ant target.
 * 
 */
public class OfflineCreateServerInstanceTask extends AntTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineCreateServerInstanceTask.java#2 $$Change: 651448 $";

  /**
   * Name of the Ant target run by execute. It receives the properties built there.
   */
  private static final String ANT_TARGET = "wl-create-server";

  private String mServerInstanceName;
  private String mDomainPath;
  private String mBeaHomePath;
  private String mHttpPort;
  private String mHttpsPort;


  /**
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute()
  {

    // All five values are required. The first blank one sets mMessage and returns at once, so only
    // one problem is reported at a time.
    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = "serverInstanceName  can not be null";

      return false;

    }

    if (Util.isNullOrBlank(mBeaHomePath)) {
      mMessage = "beaHomePath can not be null";

      return false;

    }

    if (Util.isNullOrBlank(mDomainPath)) {
      mMessage = "domainPath  can not be null";

      return false;

    }

    // The ports are kept as strings and are checked only for being blank, not for being numeric.
    if (Util.isNullOrBlank(mHttpPort)) {
      mMessage = "HttpPort  can not be null";

      return false;

    }

    if (Util.isNullOrBlank(mHttpsPort)) {
      mMessage = "HttpsPort  can not be null";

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
    String debugMessage = "create server instance " + mServerInstanceName;
    getLogger().logInfo(debugMessage, this);
    if (pProgressMonitor != null) {
      // No total amount of work is given; -1 is passed instead of a count.
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }

    Properties antTaskProperties = new Properties();
    // These keys are the property names handed to the Ant target. Renaming a key here changes what
    // the target receives.
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.domain.dir", mDomainPath);
    antTaskProperties.put("wl.home", mBeaHomePath);
    antTaskProperties.put("wl.servername", mServerInstanceName);
    antTaskProperties.put("wl.http.port", mHttpPort);
    antTaskProperties.put("wl.https.port", mHttpsPort);

    try {
      executeAntTarget(ANT_TARGET, antTaskProperties);
    } catch (BuildException be) {
      handleException("Error creating weblogic server " + mServerInstanceName, be);
    }

    mMessage = "created server instance " + mServerInstanceName;
  }

  /**
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo()
  {

    // Creating a server cannot be reversed by this task, and undo does nothing.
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
   * @return the path to the weblogic domain
   */
  public String getDomainPath()
  {
    return mDomainPath;
  }

  /**
   * @param domainPath
   *          the path to the weblogic domain
   */
  public void setDomainPath(String domainPath)
  {
    mDomainPath = domainPath;
  }

  /**
   * @return the port number that will be used for HTTP
   */
  public String getHttpPort()
  {
    return mHttpPort;
  }

  /**
   * @param pHttpPort
   *          the port number that will be used for HTTP
   */
  public void setHttpPort(String pHttpPort)
  {
    mHttpPort = pHttpPort;
  }

  /**
   * @return the port number that will be used for HTTPS
   */
  public String getHttpsPort()
  {
    return mHttpsPort;
  }

  /**
   * @param pHttpsPort
   *          the port number that will be used for HTTPS
   */
  public void setHttpsPort(String pHttpsPort)
  {
    mHttpsPort = pHttpsPort;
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
