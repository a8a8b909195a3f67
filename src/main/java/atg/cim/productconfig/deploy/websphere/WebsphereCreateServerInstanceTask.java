/*
 * Creates a new application server on WebSphere by running the "was-create-server" Ant target
 * through the inherited executeAntTarget. canExecute acts as a gate: it requires the base checks,
 * a non-blank instance name that is among the product selection's selected server instances, and a
 * non-blank node, and on failure it leaves a reason in mMessage. execute does nothing unless
 * WebsphereUtils reports that creation was requested for that instance. Otherwise it resolves the
 * instance's app-server server name, collects session, connection, node and port values into Ant
 * properties, and runs the target. WebsphereDeployEarTemplate configures this task with properties
 * named serverInstanceName, node, httpPort and httpsPort, which match these setters.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

    @SuppressWarnings("javadoc")
    public class WebsphereCreateServerInstanceTask extends WebsphereAntTask
    {
      /** Class version string */
      public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereCreateServerInstanceTask.java#2 $$Change: 651448 $";

      /** Serial Version UID. */
      private static final long serialVersionUID = 1L;
      /**
       * Name of the Ant target that execute runs.
       */
      private static final String ANT_TARGET = "was-create-server";
      
      /**
       * Key into the selected server instances map, not the WebSphere server name; execute looks
       * that name up separately.
       */
      private String mServerInstanceName;
      private String mNode;
      /**
       * Both ports are kept as strings and handed to Ant unchanged; canExecute does not check
       * them.
       */
      private String mHttpPort;
      private String mHttpsPort;
      
      @Override
      public boolean canExecute()
      {
          // The checks run in order, and the first failure sets mMessage. A blank name is caught
          // before the map lookup, so it reports the null message rather than "null is not a valid
          // server instance."
          if( !super.canExecute() )
          {
              return false;
          }
          if( Util.isNullOrBlank(mServerInstanceName) )
          {
              mMessage = "serverInstanceName can not be null";
              return false;
          }
          if( ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName) == null )
          {
              mMessage = mServerInstanceName + " is not a valid server instance.";
              return false;
          }
          if( Util.isNullOrBlank(mNode) )
          {
              mMessage = "Node property can not be null.";
              return false;
          }         
          return true;
      }
      
      /** 
       * {@inheritDoc}
       */
      @Override
      public void execute(IProgressMonitor pProgressMonitor) throws TaskException
      {
          //If the user selected to use default server instance
          //we don't have to create it
          if( !WebsphereUtils.isServerCreationRequested( mServerInstanceName ) )
          {
              // Returning here skips the Ant run and leaves mMessage unchanged.
              return;
          }
          
          // This has no null check, so it relies on canExecute having already confirmed that the
          // instance exists in the selection.
          String appServerServerName = ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName).getAppServerServerName();
          String debugMessage = "Creating server instance " + appServerServerName;
          
          getLogger().logInfo(debugMessage, this);
          
          if( pProgressMonitor != null )
          {            
              pProgressMonitor.beginTask( debugMessage, IProgressMonitor.UNKNOWN);
          }
          
          Properties antTaskProperties = new Properties();
          antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
          antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
          
          // Credentials are added only when WAS security is enabled; otherwise Ant gets no
          // username or password keys.
          if (WebsphereUtils.isWasSecurityEnabled())
          {
              antTaskProperties.put("was.server.username", getUsername());
              antTaskProperties.put("was.server.password", getPassword());
          }
          
          antTaskProperties.put("was.server.hostname", getHostname());
          antTaskProperties.put("was.server.port", getPort());
          antTaskProperties.put("was.home", getWasHomePath());
          
          antTaskProperties.put("was.deploy.servername", appServerServerName);
          antTaskProperties.put("was.deploy.nodename", getNode());
          antTaskProperties.put("was.deploy.httpport", getHttpPort());
          antTaskProperties.put("was.deploy.httpsport", getHttpsPort());
          
          // Any TaskException from the Ant run propagates, so mMessage reports success only after
          // the target returns.
          executeAntTarget(ANT_TARGET, antTaskProperties);
          mMessage = "Created server instance " + appServerServerName;

      }
      
      public String getServerInstanceName() 
      {
          return mServerInstanceName;
      }

      public void setServerInstanceName(String pServerInstanceName) 
      {
          this.mServerInstanceName = pServerInstanceName;
      }

      public String getNode() 
      {
          return mNode;
      }

      public void setNode(String pNode) 
      {
          this.mNode = pNode;
      }

      public String getHttpPort() 
      {
          return mHttpPort;
      }

      public void setHttpPort(String pHttpPort) 
      {
          this.mHttpPort = pHttpPort;
      }

      public String getHttpsPort() 
      {
          return mHttpsPort;
      }

      public void setHttpsPort(String pHttpsPort) 
      {
          this.mHttpsPort = pHttpsPort;
      }
      
}
