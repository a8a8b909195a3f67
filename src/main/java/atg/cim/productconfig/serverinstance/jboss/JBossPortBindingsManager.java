/*
 * Gives access to the JBoss port bindings held in Nucleus and records which binding each server
 * instance uses. getInstance lazily resolves one manager component by path, whose ServiceMap maps
 * binding names to JBossPortBindings objects. The per-instance choice lives in the product
 * selection's JBoss port binding map. The default binding is stored as the absence of an entry, so
 * a null lookup means default.
 */
package atg.cim.productconfig.serverinstance.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ProductSelection;
import atg.nucleus.ServiceMap;

import java.util.HashSet;
import java.util.Set;

/**
 * A manager class used to retrieve Jboss port bindings from nucleus and update the Product Selection with the
 * users choices.
 */
public class JBossPortBindingsManager
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindingsManager.java#2 $$Change: 651448 $";

  
  private static final String JBOSS_PORT_BINDING_COMPONENT_PATH = "/cim/jboss/JBossPortBindingsManager";
  
  /**
   * The name of the default port binding.
   */
  public static final String DEFAULT_BINDING_NAME = "ports-default";
  
  /**
   * The token that identifies the name of the binding.
   */
  private static final String JBOSS_PORT_NAME_KEY = "${port-name}";
  
  
  /**
   * Filled on the first getInstance call from Nucleus; later calls return the cached object
   * without another lookup.
   */
  private static JBossPortBindingsManager mInstance = null;
  
  private ServiceMap mPortsMap = null;
  
  /**
   * JBossPortBindingsSelectTask reads each of these names as a property of the selected bindings
   * and stores its value under a "<jboss>-<instance>.<name>Port" key.
   */
  private String[] mPropertyNames = null;
  
  public String[] getPropertyNames()
  {
    return mPropertyNames;
  }

  public void setPropertyNames(String[] pPropertyNames)
  {
    mPropertyNames = pPropertyNames;
  }

  public void setPortsMap(ServiceMap pPortsMap)
  {
    mPortsMap = pPortsMap;
  }
  
  public static JBossPortBindingsManager getInstance()
  {
    if (mInstance == null)
      mInstance = (JBossPortBindingsManager) SessionContext.getNucleusComponent(JBOSS_PORT_BINDING_COMPONENT_PATH);
    return mInstance;
  }
  
  public JBossPortBindings getJBossPortBindings(String pBindingName)
  {
    return (JBossPortBindings) mPortsMap.get(pBindingName);
  }
  
  public Set<String> getBindingNames()
  {
    Set<String> bindingNames = new HashSet<String>();
    // Names are copied into a new HashSet, so callers may sort or change the result without
    // affecting mPortsMap; the set's order is unspecified.
    for (Object name : mPortsMap.keySet())
    {
      bindingNames.add((String) name);
    }
    return bindingNames;
  }
  
  public void setPortBindingNameForServerInstance(String pServerInstanceName, String pPortBindingName)
  {
    ProductSelection ps = ProductContext.getProductSelection();
    // Choosing the default removes the instance's entry instead of storing "ports-default". This
    // is why getPortBindingNameForServerInstance returns null for default choices.
    if (pPortBindingName.equals(JBossPortBindingsManager.DEFAULT_BINDING_NAME))
      ps.getJBossPortBindingMap().remove(pServerInstanceName);
    else
      ps.getJBossPortBindingMap().put(pServerInstanceName, pPortBindingName);
    // The modified selection is stored back into the product context.
    ProductContext.setProductSelection(ps);
  }
  
  public String getPortBindingNameForServerInstance(String pServerInstanceName)
  {
    // Returns null when nothing was chosen or when the default was chosen.
    return ProductContext.getProductSelection().getJBossPortBindingMap().get(pServerInstanceName);
  }

}
