/*
 * Deploys an EAR file to a WebSphere server by running the "was-deploy-ear" Ant target through the
 * inherited executeAntTarget. canExecute requires the base checks plus the EAR file name and
 * server instance name. execute builds Ant properties from session, connection, credential (only
 * when WAS security is enabled), node and EAR values, then runs the target. The server instance
 * name is a key into the product selection; getAppServerServerName turns it into the WebSphere
 * server name at execute time. The task reports that it cannot be undone, and undo does nothing.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

@SuppressWarnings("javadoc")
public class WebsphereDeployEarTask extends WebsphereAntTask
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeployEarTask.java#2 $$Change: 651448 $";

  /** Serial Version UID. */
  private static final long serialVersionUID = 8183509682659269089L;
  /**
   * Name of the Ant target that execute runs.
   */
  private static final String ANT_TARGET = "was-deploy-ear";
  
  /**
   * Key into the selected server instances map; it is not passed to Ant directly.
   */
  private String mServerInstanceName;
  private String mEarFileName;
  private String mNode;
    
  @Override
  public boolean canExecute()
  {
      if( !super.canExecute() )
      {
          return false;
      }
      // Unlike the create-server task, the node is not checked here, and the instance's existence
      // is only verified later inside execute.
      if( Util.isNullOrBlank(mEarFileName, mServerInstanceName) )
      {
          mMessage = "ServerInstanceName or EarFileName can not be null";
          return false;
      }
      
      return true;
  }
  
  /** 
   * @throws TaskException
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
      String debugMessage = "deploy ear " + mEarFileName + " to websphere";
      
      getLogger().logInfo(debugMessage, this);
      
      if( pProgressMonitor != null )
      {            
          pProgressMonitor.beginTask( debugMessage, IProgressMonitor.UNKNOWN);
      }

      Properties antTaskProperties = new Properties();
      
      antTaskProperties.put("cim.dynamo.root",
                            SessionContext.getDynamoRoot());
      antTaskProperties.put("cim.script.extension",
                            WebsphereUtils.getFileExtension());
      antTaskProperties.put("was.home", getWasHomePath());
      
      // Credentials are sent only when WAS security is enabled.
      if (WebsphereUtils.isWasSecurityEnabled())
      {
          antTaskProperties.put("was.server.username", getUsername());
          antTaskProperties.put("was.server.password", getPassword());
      }
      
      antTaskProperties.put("was.server.hostname", getHostname());
      antTaskProperties.put("was.server.port", getPort());

      // The application name is the EAR file name exactly as configured, extension included.
      antTaskProperties.put("was.deploy.appname", mEarFileName);
      // This lookup can throw TaskException if the instance is not among the selected ones, before
      // any Ant work starts.
      antTaskProperties.put("was.deploy.servername", getAppServerServerName(mServerInstanceName));
      antTaskProperties.put("was.deploy.nodename", getNode());
      
      // The directory and file name are joined with no separator added. For example, "/tmp/ears/"
      // plus "app.ear" gives "/tmp/ears/app.ear", so the directory value must already end with a
      // separator.
      antTaskProperties.put("was.deploy.earpath", SessionContext.getEarFileDirectory() + mEarFileName);

      executeAntTarget(ANT_TARGET, antTaskProperties);
      // Set only after executeAntTarget returns without throwing.
      mMessage = "deployed ear file " + mEarFileName;

  }
  
  /**
   * This task cannot be undone.
   * @return false
   */
  @Override
  public boolean canUndo()
  {
      // Returns false, so callers should not expect undo to reverse a deployment.
      return false;
  }
  
  /**
   * @throws TaskException
   */
  @Override
  public void undo(IProgressMonitor pProgress) throws TaskException
  {
  }
  
  public String getServerInstanceName() 
  {
      return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName) 
  {
      this.mServerInstanceName = pServerInstanceName;
  }

  public String getEarFileName() 
  {
      return mEarFileName;
  }

  public void setEarFileName(String pEarFileName) 
  {
      this.mEarFileName = pEarFileName;
  }

  public String getNode() 
  {
      return mNode;
  }

  public void setNode(String pNode) 
  {
      this.mNode = pNode;
  }
  
  /**
   * Resolves an instance key to its WebSphere server name. A missing instance becomes a
   * TaskException that wraps a NullPointerException carrying the same text.
   */
  private String getAppServerServerName(String pServerInstanceName) throws TaskException
  {
      ServerInstance srvInst = ProductContext.getProductSelection().getSelectedServerInstances().get(pServerInstanceName);
      if( srvInst == null )
      {
          throw new TaskException("Could not find Server Instance " + pServerInstanceName, new NullPointerException("Could not find Server Instance " + pServerInstanceName));
      }
      return srvInst.getAppServerServerName();
  }
}
