/*
 * Keeps a library of select provider definitions keyed by id, filled either by parsing an XML file
 * with the digester or by setting a map directly. Provider beans are created lazily. The first
 * lookup of an id instantiates the definition's class, copies min and max occurs into the bean,
 * and applies the definition's properties through the supplied value replacer. Later lookups
 * return the same definition with its cached bean. Property reads build on that lookup, so they
 * also trigger the first-time bean creation.
 */
package atg.cim.selectprovider;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;
import atg.cim.worker.ISelectProvider;
import atg.cim.xml.SelectProviderDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * SelectProvider store implementation.  This class contains methods to retrieve select providers components.
 *
 */
public class SelectProviderStore implements ISelectProviderStore
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/selectprovider/SelectProviderStore.java#2 $$Change: 651448 $";

  /**
   * Created in the constructor and replaceable through the setter. The same digester is reused for
   * every load.
   */
  private SelectProviderDigester mSelectProviderDigester;

  /**
   * Starts as an empty library so the getters work before any load. A successful parse replaces
   * this whole object rather than merging into it.
   */
  private SelectProviderLibrary mSelectProviderLibrary = new SelectProviderLibrary();

  public SelectProviderStore()
  {
    this.mSelectProviderDigester = new SelectProviderDigester();
  }

  /**
   * Replaces internal map of providers by Id with <code>pProviders</code>
   * @param pProviders The new map of providers to replace the internal map of providers
   */
  public void setSelectProviders(Hashtable<String, SelectProvider> pProviders)
  {
    // Swaps the map inside the existing library object, discarding any beans cached in the old
    // definitions.
    mSelectProviderLibrary.setProviders(pProviders);
  }

  /**
   * @return Internal map of providers
   */
  public Hashtable<String, SelectProvider> getSelectProviders()
  {
    return mSelectProviderLibrary.getProviders();
  }

  /**
   * A null or missing file is treated as having nothing to load and keeps the current library as
   * it is. A FileNotFoundException raised during parsing is logged at info level and also ignored,
   * while any other IOException is fatal.
   */
  public void loadSelectProviders(File pSelectProviderXmlFile)
  {
    //nothing to load
    if (pSelectProviderXmlFile == null)
    {
      return;
    }
    if (!pSelectProviderXmlFile.exists())
    {
      return;
    }
    SessionContext.getLogger().logDebug(
        "loading plugin select providers from " + pSelectProviderXmlFile.getAbsolutePath(),
        this);
    //parse the select providers
    try
    {
      mSelectProviderDigester.parseXml(pSelectProviderXmlFile);
      // Taking the digester's library replaces all earlier definitions, including ones set through
      // setSelectProviders.
      mSelectProviderLibrary = mSelectProviderDigester.getSelectProviderLibrary();
    }
    catch (IOException e)
    {
      if (e instanceof FileNotFoundException)
      {
        SessionContext.getLogger().logInfo(
            "selectproviders.xml file not found at "
                + pSelectProviderXmlFile.getAbsolutePath()
                + " . No selectprovider beans to load. Continuing.",
            this);
      }
      else
      {
        throw new CimRuntimeException("Error attempting to parse " + pSelectProviderXmlFile, e);
      }
    }
    catch (IllegalArgumentException ie1)
    {
      throw new CimRuntimeException(
          "Unable to set property value.  Make sure component paths are correct in providers.xml file",
          ie1);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.selectprovider.ISelectProviderStore#getSelectProvider(java.lang.String,
   * atg.cim.dynamicstring.IValueReplacer)
   */
  public SelectProvider getSelectProvider(String pId, IValueReplacer pValueReplacer)
  {
    // Only a null map throws here. An empty map falls through to the "not found" exception below.
    if (mSelectProviderLibrary.getProviders() == null)
    {
      throw new CimRuntimeException(
          "no select providers in SelectProviderStore.  for id  : " + pId);
    }
    SelectProvider provider = null;
    provider =
        mSelectProviderLibrary.getProviders().get(pId);
    if (provider != null)
    {
      SessionContext.getLogger().logDebug(
          "retreived select provider " + pId + " from wizard library", this);
      // Properties are applied only when the bean is first created. Later calls skip value
      // replacement, so the bean keeps the values resolved at its first lookup.
      if (provider.getBean() == null)
      {
        // load the provider bean
        loadSelectProvider(provider);
        // The bean must be created first because the values are written onto it.
        pValueReplacer.setValuesOnBeanFromXmlFile(provider.getBean(), provider.getProperties());
      }
      return provider;
    }
    throw new CimRuntimeException("select provider not found : " + pId);
  }

  /**
   * Creates the bean of the given select provider
   * 
   * @param provider SelectProvider to load
   */
  private void loadSelectProvider(SelectProvider provider)
  {
    SessionContext.getLogger().logDebug(
        "loading ISelectProvider for select provider " + provider.getId() + " from " +
        provider.getClassName(), this);
    String className = provider.getClassName();
    // A null or empty class name is rejected before any class loading is attempted.
    if (className == null || className.equals(""))
    {
      throw new CimRuntimeException("class attribute cannot be null for select providerId " + 
          provider.getId());
    }

    ClassLoader classLoader = SessionContext.getCimClassLoader();
    Object providerBean = null;
    try
    {
      Class clazz = classLoader.loadClass(className);
      providerBean = clazz.newInstance();
    }
    catch (ClassNotFoundException e)
    {
      throw new CimRuntimeException("Unable to load class " + className
          + " for select provider id " + provider.getId(), e);

    }
    catch (InstantiationException e)
    {
      throw new CimRuntimeException("Unable to load class " + className
          + " for select provider id " + provider.getId(), e);
    }
    catch (IllegalAccessException e)
    {
      throw new CimRuntimeException("Unable to load class " + className
          + " for select provider id " + provider.getId(), e);
    }
    // The type check follows construction, so a non-ISelectProvider class has already been
    // instantiated when this exception is thrown.
    if (!(providerBean instanceof ISelectProvider))
    {
      throw new CimRuntimeException("Select Provider bean at " + provider.getId()
          + " " + provider.getClassName() + " must implement ISelectProvider");
    }

    // The bean is stored on the definition, which makes the null check in getSelectProvider skip
    // loading on later calls.
    provider.setBean((ISelectProvider) providerBean);

    // the bean gets minoccurs and maxoccurs from the select provider definition
    provider.getBean().setMaxOccurs(provider.getMaxOccurs());
    provider.getBean().setMinOccurs(provider.getMinOccurs());
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.selectprovider.ISelectProviderStore#getPropertyValueFromSelectProvider(java
   * .lang.String, java.lang.String, atg.cim.dynamicstring.IValueReplacer)
   */

  public Object getPropertyValueFromSelectProvider(String selectProviderName, String propertyName,
      IValueReplacer pValueReplacer)
  {
    // A blank provider name or property name returns null without any lookup, whereas a name that
    // is not in the library throws from getSelectProvider.
    if (selectProviderName == null || selectProviderName.equals(""))
    {
      return null;
    }
    if (propertyName == null || propertyName.equals(""))
    {
      return null;
    }
    Object valueToReturn = null;
    SelectProvider provider = getSelectProvider(selectProviderName, pValueReplacer);
    ISelectProvider bean = provider.getBean();

    try
    {
      // The property is read by name through DynamicBeans, which may create the bean on first use.
      // A missing property is rethrown with the provider's id and class name.
      valueToReturn = DynamicBeans.getPropertyValue(bean, propertyName);
    }
    catch (PropertyNotFoundException e)
    {
      throw new CimRuntimeException("Property " + propertyName
          + " not found on provider " + selectProviderName + " " + provider.getClassName(), e);
    }
    // Logs the value's string form, or the word null when there is no value, and then returns the
    // value unchanged.
    if (valueToReturn != null)
    {
      SessionContext.getLogger().logDebug(
          "got value from select provider " + selectProviderName + " as "
              + valueToReturn.toString(), this);
    }
    else
    {
      SessionContext.getLogger().logDebug(
          "got value from select provider " + selectProviderName + " as null", this);
    }

    return valueToReturn;
  }

  /**
   * @return the digester used to parse select provider xml files
   */
  public SelectProviderDigester getSelectProviderDigester()
  {
    return mSelectProviderDigester;
  }

  /**
   * @param pSelectProviderDigester the digester used to parse select provider xml files
   */
  public void setSelectProviderDigester(SelectProviderDigester pSelectProviderDigester)
  {
    this.mSelectProviderDigester = pSelectProviderDigester;
  }

  /**
   * @return the mSelectProviderLibrary
   */
  public SelectProviderLibrary getSelectProviderLibrary()
  {
    return mSelectProviderLibrary;
  }
}
