package atg.cim.provider;

import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;

import java.io.File;
import java.util.Hashtable;

/**
 * This is the interface which @atg.cim.runner.Runner uses
 * to obtain and provider bean
 *
 */
public interface IProviderStore {

  /** $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/provider/IProviderStore.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/provider/IProviderStore.java#2 $$Change: 651448 $";
  
  /**
   * loads providers at the file path
   * 
   * @param pProviderFileXml
   */
  public abstract void loadProviders(File pProviderFileXml);

  /**
   * get the property value from provider with id given
   * 
   * @param pId
   * @param pPropertyName
   * @param pValueReplacer
   * @return
   */
  public abstract Object getPropertyValueFromProvider(String pId, String pPropertyName, IValueReplacer pValueReplacer,
                                                      IProviderStore pParentProviderStore);

  /**
   * get the provider with id
   * 
   * @param pId
   * @param pValueReplacer value replacer from calling runner
   * @param pParentProviderStore provider store of runner calling this method;
   * if this provider store is the same as pParentProviderStore, it is
   * not consulted as a parent store
   * 
   * @return
   */
  public abstract Provider getProvider(String pId, IValueReplacer pValueReplacer, IProviderStore pParentProviderStore);

  /**
   * set teh providers
   * 
   * @param pProviders
   */
  public abstract void setProviders(Hashtable<String, Provider> pProviders);

  /**
   * get the hashtable of providers from the provider library
   * 
   * @return hashtable of providers
   */
  public abstract Hashtable<String, Provider> getProviders();

  /**
   * get the provider library
   * 
   * @return provider library
   */
  public ProviderLibrary getProviderLibrary();

}
