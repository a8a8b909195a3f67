/*
 * Lists every node in the shared WebsphereTopology instance as a choice, pre-selecting the node
 * the topology already has selected, and keeps the user's pick as a node id in mNode.
 * provideChoices reads the topology, and setUserSelection writes only mNode, not the topology.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

public class NodeSelectProvider extends SelectProvider {
  
    /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/NodeSelectProvider.java#2 $$Change: 651448 $";
  
  /**
   * Starts as an empty string, not null, and stays unchanged when no option is marked selected.
   */
  private String mNode = "";
  
  public String getNode() {
    return mNode;
  }

  public void setNode(String pNodeId) {
    mNode = pNodeId;  
  }
 
  @Override
  public boolean canProvide() {
    return true;
  }
  
  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    
    WebsphereTopology topology = WebsphereTopology.getInstance(); 
    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>();
    
    // The node id is passed for both SelectProviderOption constructor arguments.
    for ( WebsphereTopology.WebSphereNode node: topology.getNodes() ) {
      SelectProviderOption option = new SelectProviderOption(node.getId(), node.getId());
      // Matching uses node equals; when the topology has no selected node, no option is marked.
      if ( node.equals( topology.getSelectedNode() ) )
        option.setSelected(true);
      choices.add(option);
    }
    return choices;    
  }
  
  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {

    
    // A null list leaves mNode unchanged.
    if ( pChoices == null )
      return;
    
    // The loop does not stop at the first match, so if several options are selected, the last
    // one's id wins.
    for ( SelectProviderOption option: pChoices ) {
      if ( option.isSelected() )
        mNode = option.getId();
    }
  }
  
  
}
