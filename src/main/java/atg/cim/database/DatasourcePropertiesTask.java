package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.CIMDatasource;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;
import atg.cim.worker.datasource.DatasourceValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * This class sets up the properties of a Datasource to be used by other tasks
 * in this step.
 * 
 */
public class DatasourcePropertiesTask
  extends Task
{
  /** Version ID String */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DatasourcePropertiesTask.java#3 $$Change: 658351 $";

  /** Property names for datasource parameters. */
  private static final String HOSTNAME_PROP = "hostname";
  private static final String PORT_PROP = "port";
  private static final String DATABASE_NAME_PROP = "databaseName";

  /** Datasource url templates */
  private static final String ORACLE_THIN_TEMPLATE_URL =
      "jdbc:oracle:thin:@${hostname}:${port}:${databaseName}";

  private static final String ORACLE_OCI_TEMPLATE_URL =
      "jdbc:oracle:oci:@${hostname}:${port}:${databaseName}";

  private static final String DB2_TEMPLATE_URL =
      "jdbc:db2://${hostname}:${port}/${databaseName}";

  private static final String MSSQL_TEMPLATE_URL =
      "jdbc:sqlserver://${hostname}:${port};databaseName=${databaseName};sendStringParametersAsUnicode=false;";

  private static final String MYSQL_TEMPLATE_URL =
      "jdbc:mysql://${hostname}:${port}/${databaseName}";

  private static final String INET_TEMPLET_URL =
      "jdbc:inetdae7a:${hostname}:${port}?database=${databaseName}";

  /** Datasource port defaults */
  private static final String ORACLE_DEFAULT_PORT = "1521";
  private static final String DB2_DEFUALT_PORT = "60004";
  private static final String MSSQL_DEFAULT_PORT = "1433";
  private static final String MYSQL_DEFAULT_PORT = "3306";

  /**
   * Default ports hash for adding ports specific to datasources, keyed by
   * database type.
   */
  private HashMap<String, String> mDefaultPorts = null;

  {
    // Default ports are keyed by database type and used by getPort when no port is set. The lookup
    // is case-sensitive, so "DB2" finds no default. Both Oracle types share 1521, and "inet" uses
    // the SQL Server value.
    mDefaultPorts = new HashMap(6);
    mDefaultPorts.put("oraclethin",
        ORACLE_DEFAULT_PORT);
    mDefaultPorts.put("oracleoci",
        ORACLE_DEFAULT_PORT);
    mDefaultPorts.put("db2", DB2_DEFUALT_PORT);
    mDefaultPorts.put("mssql", MSSQL_DEFAULT_PORT);
    mDefaultPorts.put("mysql", MYSQL_DEFAULT_PORT);
    mDefaultPorts.put("inet", MSSQL_DEFAULT_PORT);
  }

  /** Default URL hash for adding URLs specific to datasources. */
  private HashMap<String, String> mUrlTempaltes = null;

  {
    // URL templates use the same type keys as mDefaultPorts. generateUrl fills ${hostname},
    // ${port} and ${databaseName}. A type with no entry produces a null URL.
    mUrlTempaltes = new HashMap(6);
    mUrlTempaltes.put("oraclethin",
        ORACLE_THIN_TEMPLATE_URL);
    mUrlTempaltes.put("oracleoci",
        ORACLE_OCI_TEMPLATE_URL);
    mUrlTempaltes.put("db2", DB2_TEMPLATE_URL);
    mUrlTempaltes.put("mssql", MSSQL_TEMPLATE_URL);
    mUrlTempaltes.put("mysql", MYSQL_TEMPLATE_URL);
    mUrlTempaltes.put("inet", INET_TEMPLET_URL);
  }

  /** Required helper fields */
  private String mDatabaseType;
  private String mUsername;
  private String mPassword;
  private String mUrl;
  /**
   * Index 0 holds the driver path and index 1 the license driver path. setLicenseDriverPath pads
   * index 0 with "" when the list is shorter.
   */
  private List<String> mDriverPaths = new ArrayList<String>();
  private String mAlias;
  private String mKey; // used to identify the DS being configured
  // Datasource class to be used for export and creating objects.
  private DatasourceValue mDatasourceValue = new DatasourceValue();
  /**
   * This is looked up when the task is built and may be null. When it is null, execute records no
   * recent entries and setKey loads nothing.
   */
  private RecentDatasourceList mRecentlyUsedDatasource = (RecentDatasourceList) SessionContext.getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");
  private String mJndiName;
  private String mHostname = null;
  private String mPort = null;
  private String mDatabaseName = null;

  /** The method that checks to see that all required values are there. */
  public boolean canExecute()
  {
    // All listed fields must be non-blank and at least one driver path must be present. mPort is
    // checked directly, so a blank port fails here even when getPort could supply a default. mUrl
    // and mJndiName are not checked because their getters derive them.
    if (Util.isNullOrBlank(mDatabaseType, mUsername, mPassword, mAlias, mKey,
        mHostname, mPort, mDatabaseName))
    {
      mMessage = "Datasource properties cannot be null";
      return false;
    }

    if (mDriverPaths != null && mDriverPaths.size() > 0)
    {
      return true;
    }

    return false;
  }

  /** The actual action performed */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    mMessage = null;
    logDebug("Getting Datasource Properties ");

    // populating the DatasourceValue to persist locally
    mDatasourceValue.setAlias(getKey());
    mDatasourceValue.setDatabaseType(getDatabaseType());
    // The type comparison here ignores case, while the default port and template lookups do not.
    // For every type other than db2, index 1 is dropped, so only the first driver path is
    // persisted and put on the classpath.
    if (!getDatabaseType().equalsIgnoreCase("db2"))
    {
      setLicenseDriverPath(null);
    }
    mDatasourceValue.setDriverPaths(getDriverPaths());
    // getUrl and getPort may fill in a generated URL and a default port here, so the persisted
    // value holds the derived values.
    mDatasourceValue.setUrl(getUrl());
    mDatasourceValue.setUsername(getUsername());
    mDatasourceValue.setPassword(getPassword());
    mDatasourceValue.setJndiName(getJndiName());
    mDatasourceValue.setHostname(getHostname());
    mDatasourceValue.setPort(getPort());
    mDatasourceValue.setDatabaseName(getDatabaseName());
    // If tracking of recently used datasource is enabled, adding the latest
    // configuration to the recently used datasource list.
    if (mRecentlyUsedDatasource != null)
    {
      // The value is recorded twice: under the datasource key, and under "recentByUrl". The second
      // copy has the user-and-URL string as its alias and a blank JNDI name. Because it is a
      // separate object, those two changes do not touch mDatasourceValue.
      mRecentlyUsedDatasource.addAliasToList(mKey, mDatasourceValue);

      DatasourceValue valueCopy = new DatasourceValue();
      valueCopy.copyFrom(mDatasourceValue);
      valueCopy.setAlias(valueCopy.getUserAndUrl());
      valueCopy.setJndiName("");
      mRecentlyUsedDatasource.addAliasToList("recentByUrl", valueCopy);
    }
    // set the properties on the Datasource in memory
    CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mKey);
    cimDS.setDatasourceValue(mDatasourceValue);
    // add our driver paths to the library path
    for(String driverPath : getDriverPaths())
    {
      SessionContext.addClassPath(new File(driverPath));
    }
  }

  /** Undo is not supported. */
  public boolean canUndo()
  {
    return false;
  }

  /**
   * Does nothing.
   */
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException
  {
  }

  /**
   * Get the generated datasource url
   *
   * @return
   */
  public String getUrl()
  {
    // The URL is generated lazily and cached. The type, host, port and database-name setters clear
    // it when their value changes. A URL given through setUrl is kept until one of those changes.
    if (Util.isNullOrBlank(mUrl))
    {
      mUrl = generateUrl(getDatabaseType(), getHostname(), getPort(),
          getDatabaseName());
    }
    return mUrl;
  }

  /**
   * Set the datasource url
   *
   * @param pUrl
   */
  public void setUrl(String pUrl)
  {
    mUrl = pUrl;
  }

  /**
   * Get the datasource password
   *
   * @return
   */
  public String getPassword()
  {
    return mPassword;
  }

  /**
   * Set the datasource password
   *
   * @param pPassword
   */
  public void setPassword(String pPassword)
  {
    mPassword = pPassword;
  }

  /**
   * Get the datasource user name
   *
   * @return
   */
  public String getUsername()
  {
    return mUsername;
  }

  /**
   * Set the datasource user name
   *
   * @param pUsername
   */
  public void setUsername(String pUsername)
  {
    mUsername = pUsername;
  }

  /**
   * Get the datasource database type
   *
   * @return
   */
  public String getDatabaseType()
  {
    return mDatabaseType;
  }

  /**
   * Set the datasource database type
   *
   * @param pDatabaseType
   */
  public void setDatabaseType(String pDatabaseType)
  {
    // Changing the type clears the URL and port, so the new type's template and default port
    // apply. A null type is stored but clears nothing.
    if (null != pDatabaseType && !pDatabaseType.equals(mDatabaseType))
    {
      mUrl = null;
      mPort = null;
    }
    mDatabaseType = pDatabaseType;
  }

  /**
   * Return the driverPaths
   * @return
   */
  public List<String> getDriverPaths()
  {
    return mDriverPaths;
  }

  /**
   * Set the driverPaths
   *
   * @param pDriverPaths
   */
  public void setDriverPaths(List<String> pDriverPaths)
  {
    mDriverPaths = pDriverPaths;
  }

  /**
   * Return the zero-index driver path
   * @return
   */
  public String getDriverPath()
  {
    if(mDriverPaths.size()>=1)
    {
      return mDriverPaths.get(0);
    }
    return null;
  }

  /**
   * Set the zero-index driver path
   * @param pDriverPath
   */
  public void setDriverPath(String pDriverPath)
  {
    // The list may be null after setDriverPaths or setDatasourceValue, so a new one is created.
    if (mDriverPaths==null)
    {
      mDriverPaths = new ArrayList<String>();
      mDriverPaths.add(pDriverPath);
    } else if(mDriverPaths.size()<1)
    {
      mDriverPaths.add(pDriverPath);
    } else
    {
      mDriverPaths.set(0, pDriverPath);
    }
  }

  /**
   * Return the first-index driver path
   * @return
   */
  public String getLicenseDriverPath()
  {
    if(mDriverPaths.size()>=2)
    {
      return mDriverPaths.get(1);
    }
    return null;
  }

  /**
   * Set the first-index driver path
   * @param pDriverPath
   */
  public void setLicenseDriverPath(String pDriverPath)
  {
    // A blank path removes only index 1, and later entries shift down. A non-blank path pads the
    // list so that index 1 exists; for example, an empty list becomes ["", path].
    if (Util.isNullOrBlank(pDriverPath))
    {
      if (null != mDriverPaths && mDriverPaths.size() >= 2)
      {
        mDriverPaths.remove(1);
      }
    } else
    {
      if (mDriverPaths == null)
      {
        mDriverPaths = new ArrayList<String>();
        mDriverPaths.add("");
        mDriverPaths.add(pDriverPath);
      }
      while(mDriverPaths.size()<2) {
        mDriverPaths.add("");
      }
      mDriverPaths.set(1, pDriverPath);
    }
  }

  /**
   * Get the alias for the datasource
   *
   * @return
   */
  public String getAlias()
  {
    return mAlias;
  }

  /**
   * Set the datasource Alias
   *
   * @param pAlias
   */
  public void setAlias(String pAlias)
  {
    mAlias = pAlias;
  }

  /**
   * @return the DatasourceValue representation of the Datasource in memory
   */
  public DatasourceValue getDatasourceValue()
  {
    return mDatasourceValue;
  }

  /**
   * @param datasourceValue the values to set on the Datasource in memory
   */
  public void setDatasourceValue(DatasourceValue datasourceValue)
  {
    // Every field is overwritten, nulls included, so a persisted entry replaces anything set
    // earlier. This object becomes the one execute fills in.
    mDatasourceValue = datasourceValue;
    mAlias = datasourceValue.getAlias();
    mDatabaseType = datasourceValue.getDatabaseType();
    mDriverPaths = datasourceValue.getDriverPaths();
    mUrl = datasourceValue.getUrl();
    mUsername = datasourceValue.getUsername();
    mPassword = datasourceValue.getPassword();
    mJndiName = datasourceValue.getJndiName();
    mHostname = datasourceValue.getHostname();
    mPort = datasourceValue.getPort();
    mDatabaseName = datasourceValue.getDatabaseName();
  }

  /** @return the recentlyUsedDatasource */
  public RecentDatasourceList getRecentlyUsedDatasource()
  {
    return mRecentlyUsedDatasource;
  }

  /** @param pRecentDatasourceList the recentlyUsedDatasource to set */
  public void setRecentlyUsedDatasource(RecentDatasourceList pRecentDatasourceList)
  {
    mRecentlyUsedDatasource = pRecentDatasourceList;
    // Whichever of key and list is set second loads the stored entry, so their set order does not
    // matter. The argument must be non-null. The first entry from getList(mKey, 1) is the one
    // used.
    if (null != getKey() && mRecentlyUsedDatasource.getList(mKey, 1).size() > 0)
    {
      DatasourceValue persistedValue = (DatasourceValue) mRecentlyUsedDatasource.getList(
          mKey, 1).get(0);
      setDatasourceValue(persistedValue);
    }

  }

  /**
   * @return the value used to identify the Datasource
   */
  public String getKey()
  {
    return mKey;
  }

  /**
   * @param key the value used to identify the Datasource to set
   */
  public void setKey(String key)
  {
    // The key is resolved to its top-most parent, so a child datasource reads and writes the
    // parent's stored settings.
    mKey = getParentKey(key);
    if ((null != getRecentlyUsedDatasource()) && mRecentlyUsedDatasource.getList(mKey, 1).size() > 0)
    {
      DatasourceValue persistedValue = (DatasourceValue) mRecentlyUsedDatasource.getList(
          mKey, 1).get(0);
      setDatasourceValue(persistedValue);
    }
  }

  /**
   * Get the parent datasource key, if any.
   *
   * @param key the value used to identify the Datasource to set
   */
  public static String getParentKey(String key)
  {
    // Walks parent ids upward; for example, "a" whose parent is "b", which has no parent, gives
    // "b". An unknown key is returned as is. Parent chains must not loop, or the recursion never
    // ends.
    CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(key);
    if (cimDS != null && !Util.isNullOrBlank(cimDS.getParentId()))
    {
      return getParentKey(cimDS.getParentId());
    }
    return key;
  }

  /**
   * @return the datasource jndi name
   */
  public String getJndiName()
  {
    // When no JNDI name is set, it falls back to the datasource's default and caches it.
    CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mKey);
    if (Util.isNullOrBlank(mJndiName) && null != cimDS)
    {
      this.mJndiName = cimDS.getDefaultJndi();
    }
    return this.mJndiName;
  }

  /**
   * @param pJndiName the datasource jndi to set
   */
  public void setJndiName(String pJndiName)
  {
    this.mJndiName = pJndiName;
  }

  public String getHostname()
  {
    return mHostname;
  }

  public void setHostname(String pHostname)
  {
    if (null != pHostname && !pHostname.equals(this.mHostname))
    {
      mUrl = null;
    }
    this.mHostname = pHostname;
  }

  public String getPort()
  {
    // Goes through setPort so that filling a default also clears the cached URL. An unknown type
    // leaves the port null.
    if(Util.isNullOrBlank(mPort))
    {
      setPort(mDefaultPorts.get(getDatabaseType()));
    }
    return mPort;
  }

  public void setPort(String pPort)
  {
    if (null != pPort && !pPort.equals(this.mPort))
    {
      mUrl = null;
    }
    this.mPort = pPort;
  }

  public String getDatabaseName()
  {
    return mDatabaseName;
  }

  public void setDatabaseName(String pDatabaseName)
  {
    if (null != pDatabaseName && !pDatabaseName.equals(this.mDatabaseName))
    {
      mUrl = null;
    }
    this.mDatabaseName = pDatabaseName;
  }

  /**
   * Generate a URL based on the database type and the parameters given
   *
   * @param pDatabaseType database type
   * @param pHostname host name
   * @param pPort port for the database
   * @param pDatabaseName database name
   *
   * @return String representing the datasource url
   */
  private String generateUrl(String pDatabaseType, String pHostname,
      String pPort, String pDatabaseName)
  {
    String template = mUrlTempaltes.get(pDatabaseType);
    if(template!=null)
    {
      ReplaceDynamicValuesTask replaceTask = new ReplaceDynamicValuesTask();
      Properties props = new Properties();
      props.put(HOSTNAME_PROP, pHostname);
      props.put(PORT_PROP, pPort);
      props.put(DATABASE_NAME_PROP, pDatabaseName);
      return replaceTask.replaceDynamicValues(template, props);
    }
    return null;
  }
}
