/*
 * Keeps a provider library parsed from an XML file by a reusable digester, resolves provider ids
 * to Provider entries, and creates each entry's bean on first use through the CIM class loader.
 * getPropertyValueFromProvider builds on getProvider: it resolves the entry, hands the caller's
 * value replacer to the bean, runs provide() and then reads one named property from the bean.
 * Lookup checks this store's library first and then asks a parent store once, passing null as that
 * store's parent so the search climbs at most one level. A successful load replaces the whole
 * library object.
 */
package atg.cim.provider;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;
import atg.cim.worker.IProvider;
import atg.cim.worker.ProviderException;
import atg.cim.xml.ProviderDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Class responsible for managing Providers and making them
 * available to a Runner
 *
 */
public class ProviderStore 
  implements IProviderStore
{
  /** $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/provider/ProviderStore.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/provider/ProviderStore.java#2 $$Change: 651448 $";
    
  /**
   * Created once in the constructor and reused for every loadProviders call; its library is read
   * back after each parse.
   */
  private final ProviderDigester mProviderDigester;
  /**
   * Starts as an empty library so getProviders and setProviders work before any file is loaded.
   */
  private ProviderLibrary mProviderLibrary = new ProviderLibrary();
  
  public ProviderStore() {
    mProviderDigester = new ProviderDigester();
  }
  
  /* (non-Javadoc)
   * @see atg.cim.provider.IProviderStore#loadProviders(java.io.File)
   */
  public void loadProviders(File pProviderXmlFile) {
    // A null or missing file leaves the current library unchanged and raises no error.
    if (pProviderXmlFile == null) {
      return;
    }
    if (!pProviderXmlFile.exists()) {
      return;
    }
    SessionContext.getLogger().logDebug("loading plugin providers from " + pProviderXmlFile.getAbsolutePath(), this);
    try {
      mProviderDigester.parseXml(pProviderXmlFile);
      mProviderLibrary = mProviderDigester.getProviderLibrary();
      
    } catch (IOException e) {
      // FileNotFoundException is a subclass of IOException, so it is filtered here and only
      // logged; any other read or parse failure is wrapped and rethrown.
      if(e instanceof FileNotFoundException){
        SessionContext.getLogger().logInfo("providers.xml file not found at " + pProviderXmlFile.getAbsolutePath() + " . No provider beans to load. Continuing.", this);
      }
      else{
        throw new CimRuntimeException("Error attempting to parse " + pProviderXmlFile, e);  
      }
    }catch (IllegalArgumentException ie) {
      // Raised when the digester cannot set a property on a provider entry.
      throw new CimRuntimeException("Unable to set property value.  Make sure component paths are correct in " 
          + "providers.xml file", ie);
    }
    
  }

  /* (non-Javadoc)
   * @see atg.cim.provider.IProviderStore#setProviders(java.util.Hashtable)
   */
  public void setProviders(Hashtable<String, Provider> pProviders) {
    // Writes into the current library object; a later successful loadProviders replaces that
    // object and so drops these entries.
    mProviderLibrary.setProviders(pProviders);    
  }

  /* (non-Javadoc)
   * @see atg.cim.provider.IProviderStore#getProviders()
   */
  public Hashtable<String, Provider> getProviders() {
    return mProviderLibrary.getProviders();    
  }

  /* (non-Javadoc)
   * @see atg.cim.provider.IProviderStore#getPropertyValueFromProvider(java.lang.String, java.lang.String, atg.cim.dynamicstring.IValueReplacer, atg.cim.provider.IProviderStore)
   */
  public Object getPropertyValueFromProvider(String pId, String pPropertyName, IValueReplacer pValueReplacer, 
                                             IProviderStore pParentProviderStore) {
    // A blank id or property name yields null here, whereas getProvider throws on a blank id.
    if (pId == null || pId.equals("")) {
      return null;
    }
    if (pPropertyName == null || pPropertyName.equals("")) {
      return null;
    }
    Object valueToReturn = null;
    
    Provider provider = getProvider(pId, pValueReplacer, pParentProviderStore);
    IProvider bean = provider.getBean();
    // The replacer is set before provide() on every call, so the bean sees the replacer of the
    // current caller; beans of other IProvider types never receive one.
    if (bean instanceof atg.cim.worker.Provider) {
      ((atg.cim.worker.Provider) bean).setValueReplacer(pValueReplacer);
    }
    // then invoke provide()
    try {          
      SessionContext.getLogger().logDebug("calling provide() on " + pId, this);
      // provide() runs on each lookup, even when the bean already exists, so the property read
      // below reflects a fresh call.
      bean.provide();
      
    } catch (ProviderException e) {
      throw new CimRuntimeException("Error in provider " + pId + " " + provider.getClassName(), e);
    }
    
    // then get the value from the provider
    try {
      valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
    } catch (PropertyNotFoundException e) {
      throw new CimRuntimeException("Property " + pPropertyName + " not found on provider " + pId + " " + provider.getClassName(), e);
    }
    if (valueToReturn != null) {
      SessionContext.getLogger().logDebug("got value from provider " + pId + " as " + valueToReturn.toString(), this);
    } else {
      SessionContext.getLogger().logDebug("got value from provider " + pId + " as null", this);
    }
    return valueToReturn;
  }


  /* (non-Javadoc)
   * @see atg.cim.provider.IProviderStore#getProvider(java.lang.String, atg.cim.dynamicstring.IValueReplacer, atg.cim.provider.IProviderStore)
   */
  public Provider getProvider(String pId, IValueReplacer pValueReplacer, IProviderStore pParentProviderStore) {
    Provider provider = null;
    if (pId == null || "".equals(pId)) {
      throw new CimXmlRuntimeException("Null or blank providerId.  Check xml file.  " + 
        "Each provider should have an id attribute.");
    }
    
    // Identity check: when a runner passes this same store as parent, the parent is ignored and no
    // self-delegation occurs.
    IProviderStore parentProviderStore = null;
    if (this != pParentProviderStore) {
      parentProviderStore = pParentProviderStore;
    }
    // see which provider library to use
    // the runner's library first
    if (mProviderLibrary.getProviders() == null) {
      
      // the parent library next
      if (parentProviderStore != null) {
        // Passing null as parent keeps the parent store from delegating further.
        return parentProviderStore.getProvider(pId, pValueReplacer, null);
        
      } else {
        throw new CimRuntimeException("No Providers available for this runner. "
            + "Attempting to retrieve " + pId);
      }
    }
    
    // check the runner's library 
    provider = mProviderLibrary.getProviders().get(pId);
    if (provider != null) {
      SessionContext.getLogger().logDebug("retreived provider " + pId + " from wizard library", this);
      // ensure provider loaded
      if (provider.getBean() == null) {
        loadProvider(provider);
        pValueReplacer.setValuesOnBeanFromXmlFile(provider.getBean(), provider.getProperties());
      }
      return provider;
    }
      
    // check the parent runner's library
    if (parentProviderStore != null) {
      // Example: id "x" absent here but present in the parent returns the parent's entry, with the
      // parent's bean loading done by the parent.
      return parentProviderStore.getProvider(pId, pValueReplacer, null);
      
    } else {
      throw new CimRuntimeException("Provider not found : " + pId);
    }
  }

  public ProviderLibrary getProviderLibrary() {
    return mProviderLibrary;
  }

  /**
   * Instantiates the provider's class through its no-argument constructor using the CIM class
   * loader, and stores the result on the entry only if it implements IProvider; on any failure the
   * entry's bean stays null and a runtime exception is thrown.
   */
  private void loadProvider(Provider provider) {
    SessionContext.getLogger().logDebug("loading IProvider for provider " + provider.getId() 
      + " from " + provider.getClassName(), this);
    String className = provider.getClassName();
    
    if (className == null || className.equals("")) {
      throw new CimRuntimeException("class attribute cannot be null for providerId " 
        + provider.getId());
    }
    
    ClassLoader classLoader = SessionContext.getCimClassLoader();
    Object providerBean;
    try {
      // Class-not-found, instantiation and access failures all map to the same message, with the
      // cause kept.
      Class clazz = classLoader.loadClass(className);
      providerBean = clazz.newInstance();
    } catch (ClassNotFoundException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for provider id " 
        + provider.getId(), e);
    } catch (InstantiationException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for provider id " 
        + provider.getId(), e);
    } catch (IllegalAccessException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for provider id " 
        + provider.getId(), e);
    }
    if (!(providerBean instanceof IProvider)) {
      throw new CimRuntimeException("Provider bean at " + provider.getId() 
        + " " + provider.getClassName() + " must implement IProvider");
    }
    provider.setBean((IProvider) providerBean);
  }
}
