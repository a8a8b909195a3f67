/*
 * Base for tasks that write a datasource XML file from a template through the inherited
 * ReplaceDynamicValuesTask flow. Callers fill the connection fields through the setters.
 * canExecute checks the required fields before deferring to the parent's own checks. getProperties
 * turns the set fields into key/value pairs when the parent supplies none, and execute runs the
 * parent's work and then reports the output path.
 */
package atg.cim.productconfig.deploy;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.util.Properties;

/**
 * This class provides functionality for tasks that create
 * a file based on a datasource template file. 
 * 
 * The following properties are used by <all> instances of the task:
 * outputPath
 * fileName
 *          
 * 
 */     
public abstract class XMLDatasourceRegistrationTask extends ReplaceDynamicValuesTask
{
  public static String CLASS_VERSION =
  "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/XMLDatasourceRegistrationTask.java#2 $$Change: 651448 $";

  /**
   *
   *  Constant values
   */
  public static final String KEY_JNDI          = "jndi-name";
  public static final String KEY_URL           = "url";
  public static final String KEY_DRIVER_CLASS  = "driver-class";
  public static final String KEY_USER          = "username";
  public static final String KEY_PASSWORD      = "password";
  public static final String KEY_HOSTNAME      = "hostname";
  public static final String KEY_PORT          = "port";
  public static final String KEY_DBNAME        = "databaseName";

  /**
   * mDatabaseType and mFileName are required by canExecute, but getProperties adds neither to the
   * map it builds.
   */
  private String mDatabaseType;
  private String mFileName;
  private String mJndiName;
  /**
   * mUrl, mHostname, mPort and mDatabaseName are optional: canExecute does not check them, and
   * getProperties includes each only when it is non-null.
   */
  private String mUrl;
  private String mDriverClassName;
  private String mUsername;
  private String mPassword;
  private String mHostname;
  private String mPort;
  private String mDatabaseName;

  public String getFileName() 
  {
    return mFileName;
  }

  public void setFileName(String fileName) 
  {
    mFileName = fileName;
  }

  public String getJndiName()
  {
    return mJndiName;
  }

  public void setJndiName(String jndiName)
  {
    mJndiName = jndiName;
  }

  public String getPassword() 
  {
    return mPassword;
  }

  public void setPassword(String password) 
  {
    mPassword = password;
  }

  public String getUrl()
  {
    return mUrl;
  }

  public void setUrl(String url) 
  {
    mUrl = url;
  }

  public String getUsername() 
  {
    return mUsername;
  }

  public void setUsername(String username) 
  {
    mUsername = username;
  }

  public String getDriverClassName()
  {
    return mDriverClassName;
  }

  public void setDriverClassName(String driverClassName) 
  {
    mDriverClassName = driverClassName;
  }

  public String getDatabaseType()
  {
    return mDatabaseType;
  }

  public void setDatabaseType(String databaseType)
  {
    mDatabaseType = databaseType;
  }
  
  public String getHostname()
  {
    return mHostname;
  }

  public void setHostname( String pHostname )
  {
    mHostname = pHostname;
  }

  public String getPort()
  {
    return mPort;
  }

  public void setPort( String pPort )
  {
    mPort = pPort;
  }

  public String getDatabaseName()
  {
    return mDatabaseName;
  }

  public void setDatabaseName( String pDatabaseName )
  {
    mDatabaseName = pDatabaseName;
  }  

  @Override
  public boolean canExecute()
  {
    // Checks run in a fixed order and stop at the first blank field, so mMessage names only that
    // field. For example, with both databaseType and password blank, the message is about
    // databaseType. The parent's checks run only after all six fields pass.
    if ( Util.isNullOrBlank( mDatabaseType ) )
    {
      mMessage = "databaseType property must be set";
      return false;
    }
    if ( Util.isNullOrBlank( mFileName ) )
    {
      mMessage = "fileName property must be set";
      return false;
    }
    if ( Util.isNullOrBlank( mJndiName ) )
    {
      mMessage = "jndiName property must be set";
      return false;
    }
    if ( Util.isNullOrBlank( mUsername ) )
    {
      mMessage = "username property must be set";
      return false;
    }	
    if ( Util.isNullOrBlank( mPassword ) )
    {
      mMessage = "password property must be set";
      return false;
    }
    if ( Util.isNullOrBlank( mDriverClassName ) )
    {
      mMessage = "driver class name property must be set";
      return false;
    }
    
    return super.canExecute();
  } // canExecute(.)


  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // The parent does the template work first. The message below is set only if that call returns
    // without throwing.
    super.execute( pProgressMonitor );
    
    mMessage = "XML file created at "
          + getOutputPath();

  } // execute(.)


  @Override
  public Properties getProperties()
  {
    // Properties from the parent win outright. The field-based map is built only when the parent
    // returns null, and the two are never merged.
    if ( super.getProperties() == null )
    {
      Properties props = new Properties();

      // Null fields are skipped because Properties rejects null values. An empty string is still
      // stored here, although canExecute fails on blanks for its six fields.
      if ( mDriverClassName != null )
      {
        props.put( KEY_DRIVER_CLASS, mDriverClassName );
      }
      if ( mJndiName != null )
      {
        props.put( KEY_JNDI, mJndiName );
      }
      if ( mPassword != null )
      {
        props.put( KEY_PASSWORD, mPassword );
      }
      if ( mUrl != null )
      {
        props.put( KEY_URL, mUrl );
      }
      if ( mUsername != null )
      {
        props.put( KEY_USER, mUsername );
      }
      if ( mHostname != null )
      {
        props.put( KEY_HOSTNAME, mHostname );
      }
      if ( mPort != null )
      {
        props.put( KEY_PORT, mPort );
      }
      if ( mDatabaseName != null )
      {
        props.put( KEY_DBNAME, mDatabaseName );
      }
      

      return props;
    } // if
    return super.getProperties();
  } //getProperties(.)

}
