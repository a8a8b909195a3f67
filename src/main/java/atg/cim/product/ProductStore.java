/*
 * Collects product descriptions from each plugin folder's product.xml and from cim/product.xml
 * files in modules found under the Dynamo root, registers each parsed file with the shared
 * ProductXMLStore, and caches the product list copied from that store. getProduct and
 * getProductsForDisplay both read through getProducts. For display, products form a tree in which
 * each product sits under its super product. The tree is read breadth first, so base products come
 * before the products that extend them.
 */
package atg.cim.product;

import atg.applauncher.tools.dependency.Module;
import atg.applauncher.tools.dependency.ModuleFinder;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.ui.text.CimConsole;
import atg.cim.util.Util;
import atg.cim.xml.ProductXML;
import atg.cim.xml.ProductXMLStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProductStore implements IProductStore {

  /**
   * A string containing the RCS version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/product/ProductStore.java#2 $$Change: 651448 $";

  /**
   * Cached product list. Null means not yet loaded, which both getProducts and addProduct check.
   */
  List<Product> mProducts;

  @Override
  public List<Product> getProducts() throws IOException {
    // The list is assigned only after a complete scan, so later calls return it until
    // clearProducts resets it.
    if (mProducts != null) {
      return mProducts;
    }
    List<Product> products = new ArrayList<Product>();
    
    File pluginsDir = new File(SessionContext.getPluginsPath());
    String[] pluginPaths = pluginsDir.list();
    if (pluginPaths == null) {
      throw new IOException("Unable to list plugins folder " + pluginsDir.getAbsolutePath());
    }

    for (String pluginName : pluginPaths) {
      
      File pluginDir = new File(SessionContext.getPluginsPath() + pluginName);
      if (pluginDir.isDirectory()) {
        
        String productXmlFilePath = 
          SessionContext.getPluginsPath() + 
          Util.ensureEndsWithForwardSlash(pluginName) + 
          "product.xml";

        File file = new File(productXmlFilePath);
        if (file.exists()) {

          SessionContext.getLogger().logDebug("product.xml file found at " + file.getAbsolutePath(), this);
          ProductXML prodXML = new ProductXML(file);
          // Parsed files go to the shared ProductXMLStore singleton rather than to the local list;
          // products are copied out of that store only after every file is registered.
          ProductXMLStore.getInstance().add(prodXML);

        }

      }
      
    }

    // Get external product xmls
    for (ProductXML curProdXML : getExternalProductXmls()) {
      ProductXMLStore.getInstance().add(curProdXML);
    }
    
    products.addAll(ProductXMLStore.getInstance().getProducts());
    mProducts = products;

    return mProducts;
  }


  @Override
  public Product[] getProductsForDisplay() throws IOException {
    
    List<Product> products = getProducts();
    List<Product> sortedProd = new ArrayList<Product>(products.size());
    DefaultMutableTreeNode root = getProductTree(products);
    
    // Breadth-first order yields every child of the root (the base products) before any deeper
    // node, with each sibling group in the order set by findPriorityIndex.
    Enumeration<DefaultMutableTreeNode> nodes = root.breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      
      DefaultMutableTreeNode node = nodes.nextElement();
      Object obj = node.getUserObject();

      // The root node carries no product
      if (obj != null) {
        sortedProd.add((Product)obj);
      }

    }

    return sortedProd.toArray(new Product[sortedProd.size()]);

  }
  
  @Override
  public Product getProduct(String id) {

    Product prod = null;
    try {
      // Linear search that returns the first matching id, or null if none; the first call triggers
      // the full scan.
      for (Product product : getProducts()) {
        if (product.getId().equals(id)) {
          prod = product;
          break;
        }
      }
    } catch (IOException e) {
      throw new CimRuntimeException("Could not find product " + id, e);
    }
    
    return prod;

  }

  @Override
  public void addProduct(Product pProduct) {
    // Creating the list here means a later getProducts call finds it non-null and returns it
    // without scanning.
    if (mProducts == null) {
      mProducts = new ArrayList<Product>();
    }
    mProducts.add(pProduct);
  }

  protected List<ProductXML> getExternalProductXmls() throws IOException {

    List<ProductXML> productXmls = new ArrayList<ProductXML>();
    CimConsole console = CimConsole.getConsole();
    console.print("  (Searching for products...");

    ModuleFinder mf = new ModuleFinder();
    mf.setMaxDepth(2);
    mf.buildModuleList(null, new File(SessionContext.getDynamoRoot()));
    for (Module moduleCur : mf.getModules().values()) {
      File fileProductXml = new File(moduleCur.getDirectory(), "cim" + File.separator + "product.xml");
      if (fileProductXml.exists()) {
        productXmls.add(new ProductXML(fileProductXml));
      }
    }
    console.println(" done.)");
    return productXmls;

  }

  private DefaultMutableTreeNode getProductTree(List<Product> products) {
    
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    
    for (Product product : products) {
      addProdcutToTree(product, root);
    }

    return root;

  }

  private void addProdcutToTree(Product prod, DefaultMutableTreeNode root) {

    // A base product goes directly under the root, unless a node with the same id is already
    // there, so a parent shared by several products is added once.
    if (Util.isNullOrBlank(prod.getSuperProductId())) {

      DefaultMutableTreeNode prodNode = new DefaultMutableTreeNode(prod);
      if (childOfNode(prod, root) == null) {
        root.insert(prodNode, findPriorityIndex(prod, root.children()));
      }

    } else {

      // The super product is inserted first, recursively, so findParentNode can locate its node:
      // for C extends B extends A, this inserts A, then B under A, then C under B.
      Product parentProd = getProduct(prod.getSuperProductId());
      addProdcutToTree(parentProd, root);
      DefaultMutableTreeNode parent = findParentNode(prod, root);
    
      if (childOfNode(prod, parent) == null) {
        parent.insert(new DefaultMutableTreeNode(prod), findPriorityIndex(prod, parent.children())); 
      }

    }

  }

  private int findPriorityIndex(Product pProduct, Enumeration<DefaultMutableTreeNode> pSiblingNodes) {

    // Returns the position of the first sibling with strictly lower priority, so equal priorities
    // keep arrival order: with siblings 5, 3, 3, a new product of priority 4 gets index 1, and one
    // of priority 3 gets index 3.
    int index = 0;
    while (pSiblingNodes.hasMoreElements()) {
      
      DefaultMutableTreeNode node = pSiblingNodes.nextElement();
      Product siblingProduct = (Product) node.getUserObject();
      if (pProduct.getPriority() > siblingProduct.getPriority()) {
        break;
      }
      index++;
      
    }
    return index;

  }

  private DefaultMutableTreeNode findParentNode(Product prod, DefaultMutableTreeNode root) {

    // Returns the node prod belongs under: the root for a base product already in it, otherwise
    // its super product's node, found by walking up the super chain. It returns null if an
    // ancestor is not yet in the tree.
    if (Util.isNullOrBlank(prod.getSuperProductId())) {

      if (childOfNode(prod, root) != null) {
        return root;
      }

    } else {

      DefaultMutableTreeNode parent = findParentNode(getProduct(prod.getSuperProductId()), root);

      if (parent != null) {
        return childOfNode(getProduct(prod.getSuperProductId()), parent);
      }

    }

    return null;

  }

  private DefaultMutableTreeNode childOfNode(Product prod, DefaultMutableTreeNode parent) {

    Enumeration<DefaultMutableTreeNode> e = parent.children();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode node = e.nextElement();
      // Matches on product id, not object identity.
      if (((Product)node.getUserObject()).getId().equals(prod.getId())) {
        return node;
      }
    }

    return null;

  }
  
  protected void clearProducts() {
    // Makes the next getProducts call rescan; entries already added to ProductXMLStore are not
    // removed here.
    mProducts = null;
  }

}
