package atg.cim.model;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.product.IProductStore;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//------------------------------------------------------------------------------
/**
 * Holds the selected products, add-ons, server instances and related
 * configuration data.
 */
public class ProductSelection implements Serializable {

  // Constants
  //----------
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ProductSelection.java#2 $$Change: 651448 $";

  // Properties
  //-----------
  private String[] mSelectedProductIds = new String[0];
  private AddOn[] mSelectedAddOns = new AddOn[0];
  /**
   * Lazily built cache of the named datasources used by the server instances. Null means it is
   * rebuilt on the next getSelectedNamedDatasources call, and setNamedDatasources resets it to
   * null.
   */
  private TreeMap<String, NamedDatasource> mSelectedNamedDatasources = null;

  private Hashtable<String, ServerInstanceType> mServerInstanceTypes = new Hashtable<String, ServerInstanceType>();
  private ServerInstance[] mServerInstances = new ServerInstance[0];

  private AddOnGroup[] mAddOnGroups = new AddOnGroup[0];
  /**
   * Stays null until setNamedDatasources is called. Until then getNamedDatasource and
   * getNamedDatasources both return null.
   */
  private Hashtable<String, NamedDatasource> mNamedDatasources = null;
  private AddOnCombo[] mAddOnCombos = new AddOnCombo[0];
  private Title mTitle = new Title();
  private Detail mDetail = new Detail();
  /**
   * Keyed by server instance name, as added by addSelectedServerInstance.
   */
  private Map<String, ServerInstance> mSelectedServerInstances = new HashMap<String, ServerInstance>();
  /**
   * Selected server instance patterns, keyed by pattern name.
   * */
  private LinkedHashMap<String, ServerInstance> mSelectedServerInstancePatterns = new LinkedHashMap<String, ServerInstance>();

  private Map<String, String> mJBossPortBindingMap = new HashMap<String, String>();

  /**
   * Keyed by server instance type id. Each entry holds both the property files and the other files
   * stored for that type.
   */
  private final Map<String, ConfigDirectory> mServerInstanceTypeConfigDirs = new HashMap<String, ConfigDirectory>();

  /**
   * Transient, so it is not serialized. After deserialization it is null and getEmbeddedAssistance
   * rebuilds it. setSelectedProductIds also resets it.
   */
  private transient EmbeddedAssistance mEmbeddedAssistance = null;
  
  //---------------------------------------------------------------
  /**
   * Dumps this <code>ProductSelection</code>'s data to the
   *         session Logger
   */
  public void dumpToLog () {
    Product lProd = null;

    // Nothing at all is logged when the product ids were set to null.
    if (mSelectedProductIds == null)
      return;
    
    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("Current Product Selection: ", this);
    SessionContext.getLogger().logDebug("", this);
    
    for (String productIds : mSelectedProductIds) {
      lProd = ProductContext.getProductStore().getProduct(productIds);
      SessionContext.getLogger().logDebug("  product: " + 
        lProd.getId() + " " + lProd.getTitle().getValue(), this);
    }
    
    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("Selected AddOns: ", this);
    SessionContext.getLogger().logDebug("", this);
    for (AddOn selectedAddOn : mSelectedAddOns) {
      SessionContext.getLogger().logDebug("  addon: " + 
        selectedAddOn.getId() + " " + selectedAddOn.getTitle().getValue(), this);
    }

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("Server Instance Types: ", this);
    SessionContext.getLogger().logDebug("", this);
    // Hashtable iteration order is unspecified, so types are logged in no fixed order.
    for (ServerInstanceType serverInstanceType : mServerInstanceTypes.values()) {
      SessionContext.getLogger().logDebug("  instance type: " + 
          serverInstanceType.getId() + " " + serverInstanceType.getTitle().getValue(), this);
      String moduleList = "";      
      // Each module name gets a leading space, e.g. modules a and b give " a b".
      for (Module module : serverInstanceType.getCalculatedModules()) {
        moduleList += " " + module.getName();
      }
      SessionContext.getLogger().logDebug("    calculated module list: " + moduleList, this);
      
      for (String namedDatasourceId : serverInstanceType.getCalculatedNamedDatasourceIds()) {
        SessionContext.getLogger().logDebug("    named datasource: " + namedDatasourceId, this);
      }
      SessionContext.getLogger().logDebug("", this);
    }
    
    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("Available ServerInstances : ", this);
    SessionContext.getLogger().logDebug("", this);
    
    SessionContext.getLogger().logDebug("", this);
  }

  //---------------------------------------------------------------
  /**
   * Returns the names of the calculated modules of the given server instance type
   * 
   * @return a List<String> of calculated module names
   */
  public List<String> getCalculatedModules (String pServerInstanceTypeId) {
    // The set drops repeated module names, so the returned list has no duplicates. Its order is
    // the hash set's, not the calculated module order.
    HashSet<String> productModules = 
      new HashSet<String> ();
    
    ServerInstanceType lSrvInstType = 
      this.getServerInstanceTypes().get(pServerInstanceTypeId);
    // An unknown type id fails with an exception instead of giving an empty list.
    if (lSrvInstType == null) {
      throw new CimRuntimeException("Could not find ServerInstanceType of " + pServerInstanceTypeId);
    }

    List<String> calcModuleList = new ArrayList<String>();
    for (atg.cim.model.Module module : lSrvInstType.getCalculatedModules()) {
      productModules.add(module.getName());
    }
    
    for (String moduleName : productModules) {
      calcModuleList.add(moduleName);
    }
    return calcModuleList;
  }
  
  public String[] getSelectedProductIds() {
    return mSelectedProductIds;
  }

  public Map<String, String> getJBossPortBindingMap() {
    return mJBossPortBindingMap;
  }

  public void setJBossPortBindingMap(Map<String, String> pJBossPortBindingMap) {
    mJBossPortBindingMap = pJBossPortBindingMap;
  }

  public List<String> getSelectedProductIdList() {
    // Returns a modifiable copy, so changes to it do not touch the stored array. This throws if
    // the ids were set to null.
    return new ArrayList<String>(Arrays.asList(getSelectedProductIds()));
  }

  public void setSelectedProductIdList(List<String> pProductIdList) {
    // Goes through setSelectedProductIds so the cached embedded assistance is cleared as well.
    setSelectedProductIds(pProductIdList.toArray(new String[pProductIdList.size()]));
  }

  public void setSelectedProductIds(String[] pProductIds) {
    // The array is stored as given, not copied.
    mSelectedProductIds = pProductIds;
  
    // Clear embedded assistance
    mEmbeddedAssistance = null;
  }

  public ServerInstance[] getServerInstances() {
    return mServerInstances;
  }

  public void setServerInstances(ServerInstance[] pServerInstances) {
    mServerInstances = pServerInstances;
  }
  
  public ServerInstance getServerInstance (String pId) {
    ServerInstance foundServerInstance = null;
    
    // Linear search that returns the first instance whose id matches, or null when none does.
    for (ServerInstance serverInstance : this.mServerInstances) {
      if (serverInstance.getId().equals(pId)) {
        foundServerInstance = serverInstance;
        break;
      }
    }
    return foundServerInstance;
  }
  
  /**
   * Returns the live table, so changes made through it affect this selection.
   */
  public Hashtable<String,ServerInstanceType> getServerInstanceTypes() {
    return mServerInstanceTypes;
  }
  
  public ServerInstanceType getServerInstanceType(String pServerInstanceTypeId) {
    if (pServerInstanceTypeId == null)
      return null;
    
    return this.mServerInstanceTypes.get( pServerInstanceTypeId);
  }

  public void setServerInstanceTypes(Hashtable<String,ServerInstanceType> pServerInstanceTypes) {
    mServerInstanceTypes = pServerInstanceTypes;
  }

  /**
   * Replaces the whole table. If two types share an id, the later one in the array wins.
   */
  public void setServerInstanceTypes(ServerInstanceType[] pServerInstanceTypes) {
    mServerInstanceTypes = new Hashtable<String,ServerInstanceType>();
    
    for (ServerInstanceType sit : pServerInstanceTypes)
      mServerInstanceTypes.put(sit.getId(), sit);
  }

  public List<String> getSelectedAddOnIdList() {
    ArrayList<String> addOnIdList = new ArrayList<String>(mSelectedAddOns.length);
    for (AddOn selectedAddOn : mSelectedAddOns) {
      addOnIdList.add(selectedAddOn.getId());
    }
    return addOnIdList;
  }

  public AddOn[] getSelectedAddOns() {
    return mSelectedAddOns;
  }

  public void setSelectedAddOns(AddOn[] pSelectedAddOns) {
    mSelectedAddOns = pSelectedAddOns;
  }

  public AddOnGroup[] getAddOnGroups() {
    return mAddOnGroups;
  }

  public void setAddOnGroups(AddOnGroup[] pAddOnGroups) {
    mAddOnGroups = pAddOnGroups;
  }

  public NamedDatasource getNamedDatasource( String pId) {
    if (mNamedDatasources != null)
      return mNamedDatasources.get( pId);
    
    return null;
  }
  
  public Hashtable<String,NamedDatasource> getNamedDatasources() {
    return mNamedDatasources;
  }

  public void setNamedDatasources(NamedDatasource[] pNamedDatasources) {
    // The new table replaces any earlier one. The cached selected datasources are dropped so they
    // are rebuilt from the new definitions. A later entry wins over an earlier one with the same
    // id.
    mNamedDatasources = new Hashtable<String,NamedDatasource>();
    mSelectedNamedDatasources = null;
    
    for ( NamedDatasource nmdDS : pNamedDatasources)
      mNamedDatasources.put( nmdDS.getId(), nmdDS);
  }

  public AddOnCombo[] getAddOnCombos() {
    return mAddOnCombos;
  }

  public void setAddOnCombos(AddOnCombo[] pAddOnCombos) {
    mAddOnCombos = pAddOnCombos;
  }

  public Title getTitle() {
    return mTitle;
  }

  public void setTitle(Title pTitle) {
    mTitle = pTitle;
  }

  public Detail getDetail() {
    return mDetail;
  }

  public void setDetail(Detail pDetail) {
    mDetail = pDetail;
  }

  public TreeMap<String, NamedDatasource> getSelectedNamedDatasources() {
    ServerInstanceType sit;
  
    // Built only once. Later calls return the same map until it is reset to null.
    if (mSelectedNamedDatasources == null) {
      mSelectedNamedDatasources = new TreeMap<String, NamedDatasource>();
  
      for (ServerInstance srvInst : this.getServerInstances()) {
        // Every server instance must have a type id present in the server instance types,
        // otherwise the type found here is null.
        sit = this.getServerInstanceTypes().get(
          srvInst.getServerInstanceTypeId());
  
        for (String dsId : sit.getCalculatedNamedDatasourceIds()) {
          NamedDatasource nmdDS = this.getNamedDatasource(dsId);
          
          // Ids with no matching named datasource are skipped, and the first datasource found for
          // an id is kept. The TreeMap keeps the result sorted by id.
          if (nmdDS != null && mSelectedNamedDatasources.get(nmdDS.getId()) == null)
            mSelectedNamedDatasources.put(nmdDS.getId(), nmdDS);
        }
      }
    }
    return mSelectedNamedDatasources;
  }

  public void setSelectedNamedDatasources(
    TreeMap<String, NamedDatasource> pNamedDatasources) {
    mSelectedNamedDatasources = pNamedDatasources;
  }

  public List<Step> getServerInstanceConfigDirectorySteps(String pServerInstanceId) {
    ServerInstance serverInst = null;

    // The combined instances are recalculated from the selected products on every call, and the
    // first instance with a matching id is used.
    List<ServerInstance> serverInstanceList = MultipleProductMergeCalculator.getCombinedServerInstances(getSelectedProductIds());
    for (ServerInstance serverInstance : serverInstanceList) {
      if (serverInstance.getId().equals(pServerInstanceId)) {
        serverInst = serverInstance;
        break;
      }
    }
    if (serverInst != null) {
      return serverInst.getConfigDirectorySteps();
    }
    // An unknown id gives an empty list, not null.
    return new ArrayList<Step>();
  }

  public List<PropertyFile> getServerInstanceConfigDirectoryPropertyFiles(String pServerInstanceId) {
    ServerInstance serverInst = null;

    List<ServerInstance> serverInstanceList = MultipleProductMergeCalculator.getCombinedServerInstances(getSelectedProductIds());
    for (ServerInstance serverInstance : serverInstanceList) {
      if (serverInstance.getId().equals(pServerInstanceId)) {
        serverInst = serverInstance;
        break;
      }
    }
    if (serverInst != null) {
      return serverInst.getConfigPropertyFiles();
    }
    return new ArrayList<PropertyFile>();
  }

  public List<Step> getServerInstanceTypeConfigDirectorySteps(String pServerInstanceTypeId) {
    List<Step> steps = new ArrayList<Step>();
    ServerInstanceType combinedSIT;

    // A null type id gives an empty list without calculating anything.
    if (pServerInstanceTypeId != null) {
      combinedSIT = MultipleProductMergeCalculator.getCombinedProductXML("server-instance-type", 
         getSelectedProductIds()).getCombinedServerInstanceType(pServerInstanceTypeId);
      
      return combinedSIT.getConfigDirectorySteps();
    } 
    return steps; 
  }

  public ServerInstanceType getCombinedServerInstanceType(String pServerInstanceTypeId) {
    // A null type id returns null without calculating the combined product data.
    if (pServerInstanceTypeId != null) {
      return MultipleProductMergeCalculator.getCombinedProductXML("server-instance-type", 
         getSelectedProductIds()).getCombinedServerInstanceType(pServerInstanceTypeId);
    } 
    return null; 
  }

  public List<PropertyFile> getServerInstanceTypeConfigDirectoryPropertyFiles(String pServerInstanceTypeId) {
    ServerInstanceType combinedSIT;

    // Reuses getCombinedServerInstanceType, so a null id yields an empty list.
    combinedSIT = getCombinedServerInstanceType(pServerInstanceTypeId);
    if (combinedSIT != null) {
      return combinedSIT.getConfigPropertyFiles();
    } 
    return new ArrayList<PropertyFile>();
  }

  /**
   * Gets all selected server instances for this product selection object.
   * 
   * @return Selected server instances map.
   */
  public Map<String, ServerInstance> getSelectedServerInstances() {
    return mSelectedServerInstances;
  }

  /**
   * @return The mSelectedServerInstancePatterns.
   */
  public Map<String, ServerInstance> getSelectedServerInstancePatterns() {
    return mSelectedServerInstancePatterns;
  }

  /**
   * Sets the selected server instances for this product selection.
   * 
   * @param pSelectedServerInstances New map of selected server instances
   */
  public void setSelectedServerInstances(Map<String, ServerInstance> pSelectedServerInstances) {
    mSelectedServerInstances = pSelectedServerInstances;
  }

  /**
   * @param pSelectedServerInstancePatterns
   *          The mSelectedServerInstancePatterns to set.
   */
  public void setSelectedServerInstancePatterns(
    LinkedHashMap<String, ServerInstance> pSelectedServerInstancePatterns) {
    mSelectedServerInstancePatterns = pSelectedServerInstancePatterns;
  }

  /**
   * Wrapper for call to map's containsKey() for whether the server instance name is
   * selected.
   * 
   * @param pServerInstanceName Server instance name to check
   * @return boolean true if the server instance name is selected
   */
  public boolean containsSelectedServerInstance(String pServerInstanceName) {
    return mSelectedServerInstances.containsKey(pServerInstanceName);
  }

  /**
   * Wrapper for call to linked hash map's containsKey() for whether the server
   * instance pattern name exists in linked hash map.
   * 
   * @param pServerInstancePatternName Server instance pattern name to check
   * @return boolean true if the server instance pattern name exists in linked hash map
   */
  public boolean containsSelectedServerInstancePattern(String pServerInstancePatternName) {
    return mSelectedServerInstancePatterns.containsKey(pServerInstancePatternName);
  }

  /**
   * Wrapper for call to map's put, keyed by server instance name. An instance
   * already stored under the same name is replaced.
   * 
   * @param pServerInstance Server instance to add
   * @return The previous server instance stored for this key, null if previous
   *         server instance didn't exist
   */
  public ServerInstance addSelectedServerInstance(ServerInstance pServerInstance) {
    // Keyed by server instance name, not id, so containsSelectedServerInstance must be given the
    // name.
    return mSelectedServerInstances.put(pServerInstance.getServerInstanceName(), pServerInstance);
  }

  /**
   * Adds the given PropertyFile for the given server instance type, adding
   * the PropertyFile to any previous files already specified.
   * 
   * @param pServerInstanceTypeId
   * @param pPropFile
   */
  public void addServerInstanceTypePropertyFile(String pServerInstanceTypeId, PropertyFile pPropFile) {
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    // The first file for this type creates its directory, and the put below stores it.
    if (configDir == null) {
      configDir = new ConfigDirectory();
    }

    configDir.addConfigPropertyFiles(pPropFile);
    SessionContext.getLogger().logDebug(
      "Adding " + pPropFile.getFileName() + " PropertyFile to persistence for Server Instance Type " + pServerInstanceTypeId,
      this);
    
    // Needed for a newly created directory. For an existing one it stores the same object again.
    mServerInstanceTypeConfigDirs.put(pServerInstanceTypeId, configDir);
  }

  /**
   * Returns the PropertyFiles configured for the given ServerInstance Type, if any
   * 
   * @param pServerInstanceTypeId
   * @return the PropertyFiles, or null if none are stored for the type
   */
  public List<PropertyFile> getServerInstanceTypePropertyFiles(String pServerInstanceTypeId) {
    // Null means no files were ever added for the type or they were cleared. Callers must tell
    // this apart from an empty list.
    List<PropertyFile> files = null;

    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    if (configDir != null)
      files = configDir.getConfigPropertyFiles();

    return files;
  }

  /**
   * Adds the given File for the given server instance type, adding
   * the File to any previous files already specified.
   * 
   * @param pServerInstanceTypeId
   * @param pFilePath
   * @param pFileContents
   */
  public void addServerInstanceTypeFile(String pServerInstanceTypeId, String pFilePath, String pFileContents) {
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    if (configDir == null) {
      configDir = new ConfigDirectory();
    }

    configDir.addConfigFile(pFilePath, pFileContents);
    SessionContext.getLogger().logDebug(
      "Adding " + pFilePath + " File to persistence for Server Instance Type " + pServerInstanceTypeId,
      this);
    
    // As with property files, the put is what stores a newly created directory.
    mServerInstanceTypeConfigDirs.put(pServerInstanceTypeId, configDir);
  }

  /**
   * Returns the other files configured for the given ServerInstance Type, if any
   * 
   * @param pServerInstanceTypeId
   * @return the files by path, or null if none are stored for the type
   */
  public Map<String, String> getServerInstanceTypeConfigFiles(String pServerInstanceTypeId) {
    Map<String, String> files = null;

    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    if (configDir != null)
      files = configDir.getConfigFiles();

    return files;
  }

  /**
   * Clear out any files stored for this server instance type.
   * @param pServerInstanceTypeId the ID of the server instance type to clear.
   */
  public void clearServerInstanceTypeConfigFiles(final String pServerInstanceTypeId) {
    // Drops the whole directory, so both the property files and the other files of the type go.
    mServerInstanceTypeConfigDirs.remove(pServerInstanceTypeId);
  }
  /**
   * Returns the selected server instances for this product selection, grouped by
   * server instance type.
   * 
   * @return Map<String, List<ServerInstance>> with key of the server instance
   *         type id, and values of a list of server instances for that type
   */
  public Map<String, List<ServerInstance>> getSelectedServerInstanceTypeMap() {
    HashMap<String, List<ServerInstance>> typeInstances = new HashMap<String, List<ServerInstance>>();

    // Instances come from a HashMap, so their order within each list is unspecified.
    for (ServerInstance serverInst : getSelectedServerInstances().values()) {
      List<ServerInstance> srvInstList = typeInstances.get(serverInst.getServerInstanceTypeId());
      if (srvInstList == null) {
        srvInstList = new ArrayList<ServerInstance>();
      }
      srvInstList.add(serverInst);
      // The put matters only when the list was just created. Otherwise it stores the same list
      // again.
      typeInstances.put(serverInst.getServerInstanceTypeId(), srvInstList);
    }

    return typeInstances;
  }
  /**
   * Returns the selected server instance patterns for this product selection, grouped by
   * server instance type.
   * 
   * @return Map<String, List<ServerInstance>> with key of the server instance
   *         type id, and values of a list of server instances for that type
   */
  public Map<String, List<ServerInstance>> getSelectedServerInstancePatternTypeMap() {
    HashMap<String, List<ServerInstance>> typeInstances = new HashMap<String, List<ServerInstance>>();

    // The patterns map is a LinkedHashMap, so each list keeps the order in which patterns were
    // added.
    for (ServerInstance serverInst : getSelectedServerInstancePatterns().values()) {
      List<ServerInstance> srvInstList = typeInstances.get(serverInst.getServerInstanceTypeId());
      if (srvInstList == null) {
        srvInstList = new ArrayList<ServerInstance>();
      }
      srvInstList.add(serverInst);
      typeInstances.put(serverInst.getServerInstanceTypeId(), srvInstList);
    }

    return typeInstances;
  }

  /**
   * Returns the calculated EmbeddedAssistance for this product selection, in order of
   * the product tree file products
   * 
   * @return EmbeddedAssistance 
   */
  public EmbeddedAssistance getEmbeddedAssistance() {
    Product[] allProducts = null;
    
    // Calculate assistance if necessary
    if (mEmbeddedAssistance == null) {
      // Built only when the cache is empty. It stays until setSelectedProductIds changes the
      // products.
      IProductStore store = ProductContext.getProductStore();
      
      try {
        allProducts = store.getProductsForDisplay();
      }
      catch (IOException ioe) {
        // An IOException is logged and then treated like an empty product list.
        SessionContext.getLogger().logError("Error getting product list for Embedded Assistance.", ioe, this);
      }
      // Returns null without caching, so the next call tries again.
      if (allProducts == null || allProducts.length == 0) {
        return null;
      }
      
      // Retrieve actual products
      Product[] selectedProducts = new Product[getSelectedProductIdList().size()];
      for (int i = 0; i < getSelectedProductIdList().size(); i++) {
        selectedProducts[i] = store.getProduct(getSelectedProductIdList().get(i));
      }
      
      // Add all selected products and parents
      List<String> selectedIds = getSelectedProductAndParentIds(selectedProducts);
      
      // The order follows the store's display order, not the selection order. Selected products
      // missing from the display list are left out.
      List<Product> orderedProducts = orderSelectedProducts(allProducts, selectedIds);
      EmbeddedAssistance ea = new EmbeddedAssistance();
      // Each product's assistance is appended in that order, parents included.
      for (Product p : orderedProducts) {
        ea.addEmbeddedAssistance(p.getEmbeddedAssistance());
      }
      
      mEmbeddedAssistance = ea;
    }
    
    return mEmbeddedAssistance;
  }

  /**
   * Gets a list of products selected as well as each of their parents.
   */
  public static List<Product> getSelectedProductsAndParents(Product[] pProducts) {
    // Selected products come first in their given order, then ancestors in the order found. For
    // example, selecting B and C, both with super product A, gives B, C, A. Null or empty input
    // gives an empty list.
    List<Product> allSelectedProductsAndParents = new ArrayList<Product>();
    
    if (pProducts != null && pProducts.length > 0) {

      // first, add the actual products selected
      for (Product product : pProducts) {
        allSelectedProductsAndParents.add(product);
      }
      
      // for each product selected, get the superProductId, look up that product's record...
      // check if list already contains it.  If not, add that parent and check ITS parent.
      for (Product product : pProducts) {
         Product thisProduct = product;
        
        boolean finished = false;
        if (thisProduct.getSuperProductId() != null) {
          while( !finished ) {
            // The store is asked first. The selection itself is searched only when the store has
            // no such product.
            Product superProduct = ProductContext.getProductStore().getProduct(thisProduct.getSuperProductId());

            // fall back to the selected products if the store doesn't know the super product
            if( superProduct == null ) {
              
              // If several selected products share the id, the last one wins.
              for (Product productInSelectionList : pProducts) {
                if (productInSelectionList.getId().equals(thisProduct.getSuperProductId())) {
                  superProduct = productInSelectionList;
                }
              }
            }
            if (superProduct != null) {
              // An ancestor already in the list is not added again, but the walk still continues
              // above it.
              if (!allSelectedProductsAndParents.contains(superProduct)) {
                allSelectedProductsAndParents.add(superProduct);
              }
              thisProduct = superProduct;
            } else {
              // The walk ends only when a super product is found neither in the store nor in the
              // selection.
              finished = true;
            }
            
          }
        }
      }
    }
    
    return allSelectedProductsAndParents;
  }

/**
 * Gets a list of all the product IDs selected as well as each of their parents.
 */
public static List<String> getSelectedProductAndParentIds(Product[] pProducts) {
  
  List<String> productIds = new ArrayList<String>();

  // Ids follow the order of getSelectedProductsAndParents, and a product selected twice appears
  // twice.
  for (Product product : getSelectedProductsAndParents(pProducts)) {
    productIds.add(product.getId());
  }
  return productIds;
}

/**
 * Puts the selected products in the same order as the given ordered product list.
 * 
 * @param pAllOrderedProducts All products in order specified in product tree file
 * @param pSelectedProducts List of selected product ids in any order
 * @return List of products in order specified in the product tree file
 */
private List<Product> orderSelectedProducts(Product[] pAllOrderedProducts, List<String> pSelectedProducts) {
  List<Product> orderedList = new ArrayList<Product>(pSelectedProducts.size());
  for (Product p : pAllOrderedProducts) {
    // Products keep the order of the full list. An id selected twice still yields the product
    // once, while a product listed twice in the full list appears twice.
    if (pSelectedProducts.contains(p.getId())) {
      orderedList.add(p);
    }
  }
  
  return orderedList;
}

}
