package atg.cim.productconfig.deploy.websphere;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Task that loads the serialized IBM WebSphere topology information.
 * 
 */
public class DeserializeTopologyTask extends Task {

  /** Class version string.  */
  public static String  CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/DeserializeTopologyTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -7246064525441552227L;
  /** Ant Target name */
  public static final String  ANT_TARGET           = "was-get-topology";

  /**
   * Reads the IBM WebSphere topology and keeps the previously selected node.
   *  
   * @param pProgressMonitor
   * @throws TaskException
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    String debugMessage = "CIM is deserializing the IBM topology information";
    getLogger().logInfo(debugMessage, this);

    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }
    
    // Check for existing topology settings
    WebsphereTopology.WebSphereNode previousSelectedNode = WebsphereTopology.getInstance().getSelectedNode();
    // An empty id makes the blank check below skip restoring a selection.
    String previousNodeId = "";
    if ( previousSelectedNode != null )
      previousNodeId = previousSelectedNode.getId();
    
    FileInputStream fileIn = null;
    try {
      // This reads the topology file under the plugins path, in Base/ant/websphere.environment.
      File file = new File(SessionContext.getPluginsPath() + "/Base/ant/websphere.environment" );
      fileIn = new FileInputStream(file);
      ObjectInputStream in = new ObjectInputStream(fileIn);
      WebsphereTopology instance = (WebsphereTopology) in.readObject();
      // The node selection is maintained statically at the session level
      if ( instance != null && ! Util.isNullOrBlank( previousNodeId ) ) {
        for ( WebsphereTopology.WebSphereNode node: instance.getNodes() ) {
          if ( previousNodeId.equals( node.getId() ) ) {
            instance.setSelectedNode(node);
            break;
          }
        }
      }
      // This replaces the session-wide topology with whatever was read, null included.
      WebsphereTopology.setInstance(instance);
    } catch (ClassNotFoundException e) {
      // Both checked failures are rethrown as CimRuntimeException instead of TaskException.
      throw new CimRuntimeException(e);
    } catch (IOException e) {
      throw new CimRuntimeException(e);
    } finally {
      if (fileIn != null) {
        try {
          fileIn.close();
        } catch (IOException e) {
          // nothing more can be done if closing fails
        }
      }
    }

    if (pProgressMonitor != null) {

      pProgressMonitor.setTaskComplete(true);
    }
    // A successful load leaves an empty message.
    mMessage = "";
  }

  /**
   * Returns true if the task can be undone.
   * 
   * @return false, this task can not be undone
   */
  public boolean canUndo() {
    return false;
  }

  /**
   * Undo this task; does nothing.
   * 
   * @param pProgressMonitor
   *          progress monitor to observe task progress
   */
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {

    // Not implemented yet
  }

  public boolean canExecute() {

    return true;
  }

}
