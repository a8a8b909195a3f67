/*
 * Runs the ant target "was-get-topology" with a set of properties taken from the session context
 * and from the connection fields inherited from WebsphereAntTask. The username and password are
 * passed only when WAS security is enabled. The progress monitor is optional. The success message
 * is set only after the ant call returns.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * Ant task that retrieves the topology information from IBM WebSphere.
 * 
 */
public class GetTopologyTask extends WebsphereAntTask {

  /** Class version string.  */
  public static String  CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/GetTopologyTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -7246064525441552227L;
  /** Ant Target name */
  public static final String  ANT_TARGET           = "was-get-topology";

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    // Show status in progress monitor
    String debugMessage = "CIM is retreiving information from IBM WebSphere";
    getLogger().logInfo(debugMessage, this);

    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }

    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("cim.lib.path",
        Util.replaceBackSlashesWithForwardSlashes(SessionContext.getDynamoRoot()
            + "/CIM/lib/classes.jar"));
    antTaskProperties.put("cim.script.extension", WebsphereUtils.getFileExtension());
    antTaskProperties.put("was.home", this.getWasHomePath());
    
    // canExecute never checks username or password, so with security on they can still be null
    // here, and Properties.put throws NullPointerException for a null value.
    if ( isWasSecurity() ) {
      antTaskProperties.put("was.server.username", this.getUsername());
      antTaskProperties.put("was.server.password", this.getPassword());
    }
    // Hostname and port are non-blank only if canExecute was checked first, because Properties
    // rejects null values.
    antTaskProperties.put("was.server.hostname", this.getHostname());
    antTaskProperties.put("was.server.port", this.getPort());

    executeAntTarget(ANT_TARGET, antTaskProperties);

    if (pProgressMonitor != null) {

      pProgressMonitor.setTaskComplete(true);
    }
    // This line is reached only if executeAntTarget returns, so a thrown TaskException leaves the
    // earlier message in place.
    mMessage = "Connecting to WebSphere completed successfully." ;
  }
}
