/*
 * Keeps an in-memory WebSphere topology: a list of nodes, each holding servers, each holding
 * application names, plus one selected node. One shared instance is created lazily by getInstance
 * and can be replaced by setInstance. The createNode and createServer methods only build and name
 * objects, so callers must still attach them with addNode or addServer. The getters return the
 * live lists, so changes made through them show up in the topology.
 */
package atg.cim.productconfig.deploy.websphere;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Underlying data-structure for a Websphere topology.  A Websphere node holds Websphere
 * server instances, each of which holds the names of its Websphere applications.
 *
 */
public final class WebsphereTopology implements Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereTopology.java#2 $$Change: 651448 $"; 

  private static WebsphereTopology sInstance = null;
  private static final long serialVersionUID = 1L;

  private WebsphereTopology() {}

  /**
   * Returns the shared instance, creating an empty one (id "", no nodes, no selected node) on the
   * first call or after setInstance(null).
   */
  public static WebsphereTopology getInstance() {
    if (sInstance == null) {
      sInstance = new WebsphereTopology();
    }

    return sInstance;
  }

  /**
   * Replaces the shared instance; passing null makes the next getInstance start from an empty
   * topology.
   */
  public static void setInstance(WebsphereTopology pInstance) {
    sInstance = pInstance;
  }

  private String mId = "";
  private ArrayList<WebSphereNode> mNodes = new ArrayList<WebSphereNode>();
  /**
   * The selected node is not required to be in mNodes; it is null until set, which means no node
   * is selected.
   */
  private WebSphereNode mSelectedNode;

  public ArrayList<WebSphereNode> getNodes() {
    return mNodes;
  }

  public void setNodes(ArrayList<WebSphereNode> pNodes) {
    mNodes = pNodes;
  }

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public void setSelectedNode(WebSphereNode selectedNode) {
    mSelectedNode = selectedNode;
  }

  public WebSphereNode getSelectedNode() {
    return mSelectedNode;
  }

  public void addNode(WebSphereNode pNode) {
    mNodes.add(pNode);
  }

  /**
   * The returned node is not yet in mNodes until it is passed to addNode.
   */
  public WebSphereNode createNode(String pId) {
    WebSphereNode node = new WebSphereNode();
    node.setId(pId);
    return node;
  }

  /**
   * The returned server belongs to no node until it is passed to a node's addServer.
   */
  public WebSphereServer createServer(String pId) {
    WebSphereServer server = new WebSphereServer();
    server.setId(pId);
    return server;
  }

  public static final class WebSphereNode implements Serializable
  {
    /**
     * With this constructor private, new nodes can only come from the outer class, such as through
     * createNode.
     */
    private WebSphereNode() {}

    private String mId = "";
    private static final long serialVersionUID = 1L;

    private ArrayList<WebSphereServer> mServers = new ArrayList<WebSphereServer>();

    public void setId(String id) {
      mId = id;
    }

    public String getId() {
      return mId;
    }

    public ArrayList<WebSphereServer> getServers() {
      return mServers;
    }

    public void setServers(ArrayList<WebSphereServer> pServers) {
      mServers = pServers;
    }

    public void addServer(WebSphereServer pServer) {
      mServers.add(pServer);
    }
  }

  public static final class WebSphereServer implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private WebSphereServer() {}

    private String mId = "";
    /**
     * Entries are plain application names; as an ArrayList it keeps duplicates and insertion
     * order.
     */
    private ArrayList<String> mApplications = new ArrayList<String>();

    public void setId(String id) {
      mId = id;
    }

    public String getId() {
      return mId;
    }

    public void setApplications(ArrayList<String> pApplications) {
      mApplications = pApplications;
    }

    public ArrayList<String> getApplications() {
      return mApplications;
    }

    public void addApplication(String pApplicationId) {
      mApplications.add(pApplicationId);
    }
  }
}
