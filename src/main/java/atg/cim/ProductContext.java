package atg.cim;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppModuleManager;
import atg.applauncher.AppUtils;
import atg.applauncher.MultiInstallLocalAppModuleManager;
import atg.cim.database.dbsetup.DatasourcePropertyFileMapper;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.PersistenceException;
import atg.cim.product.IProductStore;
import atg.cim.product.ProductStore;
import atg.cim.productconfig.appassembly.AppAssemblyOptionsSelection;
import atg.cim.productconfig.productselector.IncompatibleProducts;
import atg.cim.provider.ProviderStore;
import atg.cim.selectprovider.SelectProviderStore;
import atg.cim.task.TaskStore;
import atg.cim.util.Util;
import atg.cim.validator.ValidatorStore;
import atg.cim.worker.Template;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Holds the session wide product context: the available products, the
 * selected products, the application server selection and the AppLaunchers.
 */
public class ProductContext {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/ProductContext.java#2 $$Change: 651448 $";

  /**
   * Information about available (installed) products
   */
  private static IProductStore sProductStore;

  /**
   * Information about the selected products, installer parameters etc.
   */
  private static ProductSelection sProductSelection;

  /**
   * Information about application server
   */
  private static AppServerSelection sAppServerSelection;

  /**
   * IncompatibleProducts that are loaded from the Nucleus component
   * /cim/IncompatibleProducts.
   */
  private static IncompatibleProducts sIncompatibleProducts = null;

  /**
   * Initialize permanent info about available products.
   */
  synchronized public static IProductStore getProductStore() {
    // The store is built and loaded once for the session; a load failure surfaces here wrapped in
    // a CimRuntimeException.
    if (sProductStore == null) {
      sProductStore = new ProductStore();

      try {
        sProductStore.getProducts();
      } catch (IOException e) {
        throw new CimRuntimeException(e);
      }
    }

    return sProductStore;
  }

  /**
   * Ask persistence for the product selection object. If not found,
   * creates an empty one
   */
  public static ProductSelection getProductSelection() {
    // The cached object is read from persistence only while the static field is null. Later calls
    // return the same instance without checking persistence again.
    if (sProductSelection == null) {
      LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
          "/cim/framework/persistence/LookupObject");

      Object retrievedObj = null;
      try {
        retrievedObj = lookupObject.get("product_selection");
      } catch (PersistenceException pe) {
        // The stored entry is removed before rethrowing, so the next call finds nothing stored and
        // starts from an empty selection.
        lookupObject.remove("product_selection");
        throw new CimPersistenceRuntimeException(pe);
      }

      if (retrievedObj != null) {
        sProductSelection = (ProductSelection) retrievedObj;
      }
    }

    // This covers both a cache miss and nothing being stored. The new empty selection is not
    // persisted until setProductSelection is called.
    if (sProductSelection == null) {
      sProductSelection = new ProductSelection();
    }

    return sProductSelection;
  }

  /**
   * Sets the product selection object
   */
  public static void setProductSelection(ProductSelection pProductSelection) {
    // The cache and the persisted entry are updated together under the same key that
    // getProductSelection reads.
    sProductSelection = pProductSelection;
    LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
        "/cim/framework/persistence/LookupObject");
    lookupObject.put("product_selection", sProductSelection);
  }

  /**
   * Resets the product selection object
   */
  public static void resetProductSelection() {
    // Clearing both the cache and the stored entry makes the next getProductSelection return a new
    // empty selection.
    sProductSelection = null;
    LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
        "/cim/framework/persistence/LookupObject");
    lookupObject.remove("product_selection");
  }

  /**
   * Returns the application assembly options for a server instance with the
   * given name. If the options are not found in persistence, a new object is
   * created and returned.
   *
   * @param pServerInstanceName Name of the server instance
   * @return This returns the object that contains the Application Assembly
   *         Options selected, for a particular server instance.
   */
  public static AppAssemblyOptionsSelection getAppAssemblyOptions(
      String pServerInstanceName) {
    // The name becomes part of the persistence key, so a blank name is rejected.
    if (Util.isNullOrBlank(pServerInstanceName)) {
      throw new CimRuntimeException(
          "Server Instance Id must be set for Application Assembly Options");
    }

    LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
        "/cim/framework/persistence/LookupObject");

    Object retrievedObj = null;
    try {
      retrievedObj = lookupObject.get(
          "appassemblyoptions-" + pServerInstanceName);
    } catch (PersistenceException pe) {
      // Unlike the product and server selections, a read failure here is only logged. The entry is
      // removed and an empty selection is returned.
      lookupObject.remove("appassemblyoptions-" + pServerInstanceName);
      SessionContext.getLogger().logWarning(
          "Error retreiving AppAssemblyOption from persistence.", pe,
          ProductContext.class);
    }

    if (retrievedObj != null) {
      return (AppAssemblyOptionsSelection) retrievedObj;
    }

    // The new object is neither cached nor stored. Callers must pass it to setAppAssemblyOptions
    // to keep any changes.
    return new AppAssemblyOptionsSelection();
  }

  /**
   * Sets the application assembly options for a server instance with the given
   * name.
   *
   * @param pAppAssemblyOptions Application Assembly Options
   * @param pServerInstanceName Name of the server instance
   */
  public static void setAppAssemblyOptions(
      AppAssemblyOptionsSelection pAppAssemblyOptions, String pServerInstanceName) {
    LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
        "/cim/framework/persistence/LookupObject");
    lookupObject.put("appassemblyoptions-" + pServerInstanceName,
        pAppAssemblyOptions);
  }


  /**
   * Ask persistence for the application server selection object
   * If not found, creates an empty one
   *
   * @return Object containing the Application Server selected options
   */
  public static AppServerSelection getAppServerSelection() {
    // This follows the same cache, persistence and empty-default pattern as getProductSelection.
    if (sAppServerSelection == null) {
      LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
          "/cim/framework/persistence/LookupObject");

      Object obj = null;
      try {
        obj = lookupObject.get("appserver_selection");
      } catch (PersistenceException pe) {
        lookupObject.remove("appserver_selection");
        throw new CimPersistenceRuntimeException(pe);
      }

      if (obj != null) {
        sAppServerSelection = (AppServerSelection) obj;
      }
    }

    if (sAppServerSelection == null) {
      sAppServerSelection = new AppServerSelection();
    }

    return sAppServerSelection;
  }

  /**
   * Sets the application server selection object.
   *
   * @param pAppServerSelection The application server selection object
   */
  public static void setAppServerSelection(
      AppServerSelection pAppServerSelection) {
    sAppServerSelection = pAppServerSelection;
    LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
        "/cim/framework/persistence/LookupObject");
    lookupObject.put("appserver_selection", sAppServerSelection);
  }

  /**
   * Loads the currently selected products and the super products onto the
   * classpath
   */
  public static void loadPluginClasspath() {
    // Now add the classpath
    for (String productId : ProductContext.getProductSelection().getSelectedProductIds()) {
      // A selected id that is not in the store yields null, which addPluginClassPath ignores.
      Product product = getProductStore().getProduct(productId);
      ProductContext.addPluginClassPath(product);
    }
  }

  /**
   * Adds a particular product's classpath to CIM. This is called by
   * loadPluginClasspath
   */
  public static void addPluginClassPath(Product pProduct) {
    if (pProduct == null) {
      return;
    }

    // The classes directory under the product's plugin path is added to the class path before the
    // jar files inside it.
    String pluginClassPath = Util.ensureStartsWithForwardSlash(
        Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(
        pProduct.getPluginPath())) + "classes");
    SessionContext.getLogger().logDebug(
        "Adding classpath to CIM : " + pluginClassPath, ProductContext.class);
    SessionContext.addClassPath(pluginClassPath);

    File pluginClassFileDir = new File(pluginClassPath);
    // Only direct children whose names end in ".jar" are accepted. The match is case sensitive.
    String[] jarFiles = pluginClassFileDir.list(new FilenameFilter() {
      public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/ProductContext.java#2 $$Change: 651448 $";

      public boolean accept(File pDir, String pName) {
        if (pName.endsWith(".jar")) {
          return true;
        } else {
          return false;
        }
      }
    });

    // File.list returns null when the directory does not exist or cannot be read, so in that case
    // only the classes directory is added.
    if (jarFiles != null) {
      for (String jarFile : jarFiles) {
        SessionContext.addClassPath(new File(pluginClassFileDir, jarFile).getPath());
      }
    }

    // Super products are added after the product itself, recursively up the chain. An unknown
    // super product id ends the chain without an error.
    if ( (pProduct.getSuperProductId() != null) &&
          !pProduct.getSuperProductId().equals("")) {
      Product parentProduct = getProductStore().getProduct(pProduct.
          getSuperProductId());

      if (parentProduct == null) {
        return;
      }
      addPluginClassPath(parentProduct);
    }
  }

  /**
   * Loads the tasks, validators etc. for all the selected products
   * These are stored in the template object
   *
   * @param pTemplate Template that describes CIM as a whole
   */
  public static void addProductsWorkerObjects(Template pTemplate) {
    for (String productId : getProductSelection().getSelectedProductIds()) {
      Product product = getProductStore().getProduct(productId);
      addProductWorkerObjects(pTemplate, product);
    }
  }

  /**
   * Loads the tasks, validators etc. for a particular product and the super
   * product (if any) Stores it in the template.
   *
   * @param pTemplate Template that describes CIM as a whole
   * @param pProduct Product
   */
  public static void addProductWorkerObjects(Template pTemplate, Product pProduct) {
    if (pProduct == null) {
      return;
    }

    // The super product is loaded first, so the product's own tasks, validators and providers
    // replace parent entries with the same id. If the super product id is not in the store,
    // nothing is loaded for this product either.
    if ( (pProduct.getSuperProductId() != null) &&
          !pProduct.getSuperProductId().equals("")) {
      Product parentProduct = getProductStore().getProduct(pProduct.
          getSuperProductId());

      if (parentProduct == null) {
        return;
      }
      addProductWorkerObjects(pTemplate, parentProduct);
    }

    // Load tasks
    String pluginDir = Util.ensureStartsWithForwardSlash(
        Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(
            pProduct.getPluginPath())));

    TaskStore taskStore = new TaskStore();
    taskStore.loadTasks(new File(pluginDir + "/" + "tasks.xml"));

    // Entries are keyed by id. A later product in the selection order overwrites an earlier
    // product's entry with the same id.
    for (Task task : taskStore.getTasks().values()) {
      pTemplate.getTasks().put(task.getId(), task);
    }

    // Load validators
    ValidatorStore validatorStore = new ValidatorStore();
    validatorStore.loadValidators(new File(pluginDir + "/" +
                                           "validators.xml"));

    for (Validator validator : validatorStore.getValidators().values()) {
      pTemplate.getValidators().put(validator.getId(), validator);
    }

    // Load providers
    ProviderStore providerStore = new ProviderStore();
    providerStore.loadProviders(new File(pluginDir + "/" +
                                         "providers.xml"));

    for (Provider provider : providerStore.getProviders().values()) {
      pTemplate.getProviders().put(provider.getId(), provider);
    }

    // Load select providers
    SelectProviderStore selectProviderStore = new SelectProviderStore();
    selectProviderStore.loadSelectProviders(new File(pluginDir + "/" +
        "selectproviders.xml"));

    for (SelectProvider selectProvier : selectProviderStore.getSelectProviders().
         values()) {
      pTemplate.getSelectProviders().put(selectProvier.getId(), selectProvier);
    }
  }

  /**
   * Launchers are held weakly. One that nothing else references can be collected and is rebuilt on
   * the next request. Cleared references stay in the map until resetModuleManagerAndAppLauncher.
   */
  private static HashMap<String, WeakReference<AppLauncher>> sAppLaunchers = new HashMap<String, WeakReference<AppLauncher>>();

  /**
   * Gets an AppLauncher for the Server Instance type. If there isn't one
   * created for the ServerInstanceType then it will create one from the list of
   * modules that has been calculated from the Modules for the base Product and
   * all it's addons.
   *
   * @param pServerInstanceTypeId
   * @return This returns an AppLauncher
   */
  synchronized public static AppLauncher getAppLauncher(
      String pServerInstanceTypeId) throws AppLauncherException {

    AppLauncher al = null;
    // This method is synchronized on the class, so two concurrent callers for the same type never
    // both build a launcher.
    WeakReference<AppLauncher> alRef = sAppLaunchers.get(pServerInstanceTypeId);

    if (alRef != null) {
      al = alRef.get();
    }

    if (al == null) {
      SessionContext.getLogger().logDebug(
          "Creating AppLauncher for Server Instance Type " +
          pServerInstanceTypeId, ProductContext.class);
      List<String> productModules = ProductContext.getProductSelection().
                                    getCalculatedModules(pServerInstanceTypeId);
      // A null module list means the current product selection has no modules calculated for this
      // server instance type.
      if (productModules == null) {
        throw new CimRuntimeException(
            "Could not find module list for ServerInstanceType " +
            pServerInstanceTypeId);
      }

      // This calls the List overload, which always builds a new launcher without touching the
      // cache.
      al = getAppLauncher(productModules);
      sAppLaunchers.put(pServerInstanceTypeId,
                        new WeakReference<AppLauncher>(al));
    } else {
      SessionContext.getLogger().logDebug(
          "Found AppLauncher for Server Instance Type " +
          pServerInstanceTypeId, ProductContext.class);
    }

    return al;
  }

  /**
   * Gets an AppLauncher from a module List
   *
   * @param pModuleList
   * @return This returns the AppLauncher from the Module List
   */
  public static AppLauncher getAppLauncher(List<String> pModuleList) throws
      AppLauncherException {
    AppLauncher al = null;
    // The module names are joined into one path-separated string for the module manager, while the
    // launcher receives the original list.
    String calcModules = Util.convertStringArrayToPathSeparatedString(
        pModuleList);
    SessionContext.getLogger().logDebug(
        "Creating AppLauncher for module list " + calcModules, ProductContext.class);
    AppModuleManager moduleMan = new MultiInstallLocalAppModuleManager(
        SessionContext.getDynamoRoot(), new File(SessionContext.getDynamoRoot()),
        calcModules);
    al = new AppLauncher(moduleMan, pModuleList);
    return al;
  }

  /**
   * Gets the AppModuleManager for the Server Instance type.
   *
   * @param pServerInstanceTypeId
   */
  public static AppModuleManager getModuleManager(
      String pServerInstanceTypeId) throws AppLauncherException {
    return getAppLauncher(pServerInstanceTypeId).getAppModuleManager();
  }

  /**
   * This should be called when something that changes the product selection. It
   * will cause the AppLaunchers to be rebuilt.
   */
  public static void resetModuleManagerAndAppLauncher() {
    // Launchers already handed out remain usable. Only later lookups build new ones from the
    // current selection.
    sAppLaunchers.clear();
  }

  /**
   * Adds class paths of an application module and all modules it depends upon
   * to the CIMs class path.
   *
   * @param pAppModule
   */
  public static void addClassPaths(AppModule pAppModule) throws
      AppLauncherException {
    if (pAppModule == null) {
      return;
    }

    List<String> list = new ArrayList<String>();
    list.add(pAppModule.getName());

    // The launcher used is the first server instance type whose modules include this module. An
    // exception is thrown if no type includes it.
    AppLauncher appLauncher = getAppLauncherForServerInstanceWithModule(
        pAppModule.getName());

    // We need the fully resolved dependencies so we can get the list of
    // modules
    // that are needed by this
    List<AppModule> dependentModules = appLauncher.getDependentModules(list);

    for (AppModule appModule : dependentModules) {
      // Each ATG-Class-Path entry is resolved through the module manager. Only entries that
      // resolve to file URLs are added to the class path.
      List moduleClassPaths = appModule.getListAttribute("ATG-Class-Path");

      if (moduleClassPaths != null) {
        for (Iterator iterator = moduleClassPaths.iterator();
                iterator.hasNext(); ) {
          URL url = appLauncher.getAppModuleManager().getResource(appModule.
              getName(), (String) iterator.next());

          if (url.getProtocol().equals("file")) {
            String classPath = AppUtils.getURLFile(url).getAbsolutePath();
            SessionContext.addClassPath(classPath);
          }
        }
      }
    }

  }

  /**
   * Gets the List of DatasourceToPropertyMappings which map Datasources to
   * Propertyfiles to DatasourceTypes
   */
  public static Properties getDatasourcePropertyFileMap() {
    DatasourcePropertyFileMapper mapper = (DatasourcePropertyFileMapper) SessionContext.
        getNucleusComponent(
        "/cim/DatasourcePropertyFileMapper");

    // A null result means the mapper component is not available.
    if (mapper != null) {
      return mapper.getDatasourcePropertyMap();
    }

    return null;
  }

  /**
   * Gets a valid AppLauncher for a ServerInstanceType has the specified Module
   * in its modules list.
   *
   * @param pModuleName ModuleName
   * @return This returns the AppLauncher
   */
  public static AppLauncher getAppLauncherForServerInstanceWithModule(
      String pModuleName) throws
      AppLauncherException {

    // Iteration follows the values order of the server instance type map, so the first matching
    // type wins. Each step may build and cache a launcher.
    for (ServerInstanceType srvInsType : getProductSelection().
         getServerInstanceTypes().
         values()) {
      AppLauncher appLauncher = getAppLauncher(srvInsType.getId());

      List<AppModule> dependentModules = appLauncher.getModules();

      for (AppModule module : dependentModules) {
        if (module.getName().equals(pModuleName)) {
          return appLauncher;
        }
      }
    }

    throw new AppLauncherException(
        "Could not find an AppLauncher with the Module " + pModuleName);
  }

  /**
   * Gets the set of add-ons that are incompatible with the given product.
   *
   * @param pProductId ProductId
   * @return This returns the set of incompatible add-ons, or null if the
   *         IncompatibleProducts component is not available.
   */
  public static Set<String> getIncompatibleAddOns(String pProductId) {
    // The component is cached only once it is found. A null lookup is retried on every call.
    if (sIncompatibleProducts == null) {
      sIncompatibleProducts = (IncompatibleProducts) SessionContext.
          getNucleusComponent(
            "/cim/IncompatibleProducts");
    }

    if (sIncompatibleProducts == null) {
      return null;
    }

    return sIncompatibleProducts.
        getIncompatibleAddons(pProductId);
  }
}
