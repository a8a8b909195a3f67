/*
 * Makes the node whose id equals mNode the selected node of the shared WebsphereTopology instance.
 * canExecute refuses a null or blank node id, and undo is not supported.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class NodeSelectionTask extends Task {

  /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/NodeSelectionTask.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 1L;
  
  private String mNode;
  
  @Override
  public boolean canExecute() {
    
    // A null or blank id is refused here, which is what keeps mNode.equals in execute from being
    // called on null.
    if (Util.isNullOrBlank(mNode)) 
      return false;
    
    return true;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    
    WebsphereTopology topology = WebsphereTopology.getInstance();
    for ( WebsphereTopology.WebSphereNode node: topology.getNodes() ) {
      // Ids are compared exactly; if no node matches, the selection is left unchanged, yet the
      // message below still reports the node as set.
      if ( mNode.equals(node.getId()) ) {
        topology.setSelectedNode(node);
        break;
      }
    }
    
    mMessage = "Node set to " + mNode;
    this.logDebug();
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    
    //  Nothing to do. 
  }

  public String getNode() {
    return mNode;
  }

  public void setNode(String pNode) {
    mNode = pNode;
  }

}
