package atg.cim.selectprovider;

import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;

import java.io.File;
import java.util.Hashtable;

/**
 * SelectProvider store interface.  This interface describes methods required to access select providers.
 *
 */
public interface ISelectProviderStore
{
  /**
   * Lookups take an IValueReplacer so that {substitution strings} in provider properties are
   * resolved with the caller's values when a provider is fetched, not when the XML is loaded.
   * setSelectProviders and getSelectProviders work on the id-keyed map inside the library that
   * getSelectProviderLibrary returns.
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/selectprovider/ISelectProviderStore.java#2 $$Change: 651448 $";

  /**
   * loads XML File at selectProviderXmlFile and sets selectProviders to resulting SelectProvider object
   * @param pSelectProviderXmlFile XML File describing select providers available to Plugin
   */
  public void loadSelectProviders(File pSelectProviderXmlFile);

  /**
   * Returns SelectProvider with id of 'id'
   * @param pId SelectProvider name
   * @param pValueReplacer Utility for replacing {substitution strings} with values
   * @return SelectProvider Select provider with values replaced
   */
  public SelectProvider getSelectProvider(String pId, IValueReplacer pValueReplacer);

  /**
   * Return value of property 'propertyName' on SelectProvider 'selectProviderName'
   * @param selectProviderName Select provider's id
   * @param propertyName Property name on select provider
   * @param pValueReplacer Utility for replacing {substitution strings} with values
   * @return Object The value that the selectProvider returns 
   */
  public Object getPropertyValueFromSelectProvider(String selectProviderName, String propertyName, IValueReplacer pValueReplacer);

  /**
   * set the selectProviders field
   * @param pSelectProviderLibrary the select provider library to set
   */
  public void setSelectProviders(Hashtable<String, SelectProvider> pSelectProviderLibrary);

  /**
   * @return the the select provider library
   */
  public Hashtable<String, SelectProvider> getSelectProviders();
  
  /**
   * @return the mSelectProviderLibrary
   */
  public SelectProviderLibrary getSelectProviderLibrary();
}
