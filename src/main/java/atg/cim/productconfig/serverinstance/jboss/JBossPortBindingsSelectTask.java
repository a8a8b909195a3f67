package atg.cim.productconfig.serverinstance.jboss;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * A task that records the selected JBoss port binding for a server instance and stores its port values.
 */
public class JBossPortBindingsSelectTask extends Task
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindingsSelectTask.java#2 $$Change: 651448 $";

  
  private String mServerInstanceName = null;
  
  private String mPortBindingsName = null;
  
  /**
   * Set when the user picks the default ports; the custom port values are then not stored.
   */
  private boolean mUseDefault = false;
  
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  public String getPortBindingsName()
  {
    return mPortBindingsName;
  }

  public void setPortBindingsName(String pPortBindingsName)
  {
    mPortBindingsName = pPortBindingsName;
  }
  
  public boolean isUseDefault()
  {
    return mUseDefault;
  }
  
  public void setUseDefault(boolean pUseDefault)
  {
    mUseDefault = pUseDefault;
  }

  @Override
  public boolean canExecute()
  {
    // Both values are required. The default path passes DEFAULT_BINDING_NAME explicitly, so this
    // check also passes there.
    if (Util.isNullOrBlank(mServerInstanceName, mPortBindingsName))
    {
      mMessage = "ServerInstanceName and PortBindingsName cannot be null";
      return false;
    }
    return true;
  }

  @Override
  public boolean canUndo()
  {
    return false;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    // The binding is recorded even when mUseDefault is set, so choosing the default clears any
    // earlier custom binding for the instance.
    JBossPortBindingsManager.getInstance().setPortBindingNameForServerInstance(mServerInstanceName, mPortBindingsName);
    
    // If we are not using the defaults
    if (!mUseDefault)
    {
      // Get the object for the selected bindings and write out the properties for the app server instance.
      JBossPortBindings selectedBindings = JBossPortBindingsManager.getInstance().getJBossPortBindings(mPortBindingsName);
      // Each configured property name is read from the selected bean and persisted. For instance
      // "server1" and property "http", the key is AppServer.JBOSS + "-server1.httpPort".
      String[] props = JBossPortBindingsManager.getInstance().getPropertyNames();
      for (String propName: props)
      {
        try
        {
          String port = DynamicBeans.getPropertyValueAsString(selectedBindings, propName);
          String persistKey = AppServer.JBOSS + "-" + mServerInstanceName + "." + propName + "Port";
          SessionContext.getLookupPersistence().put(persistKey, port);
        }
        catch (PropertyNotFoundException e)
        {
          // A property missing from the bean is logged and skipped, and the remaining properties
          // are still stored.
          SessionContext.getLogger().logWarning("Could not find property " + propName, this);
        }
        
      }
    }
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
  
    
  }

}
