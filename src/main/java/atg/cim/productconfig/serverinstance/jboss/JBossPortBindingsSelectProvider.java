/*
 * Supplies the options for the port binding select input of one server instance. provideChoices
 * lists "Default" first, then every other binding from JBossPortBindingsManager sorted by name,
 * each described by its http port. It preselects the binding previously stored for the instance.
 * setUserSelection keeps the id of the first selected option in mPortBindingsName.
 */
package atg.cim.productconfig.serverinstance.jboss;

import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A select provider for a <code>select</code> template input that offers the available JBoss port bindings
 * for a server instance.
 */
public class JBossPortBindingsSelectProvider extends SelectProvider
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindingsSelectProvider.java#2 $$Change: 651448 $";

  
  private String mServerInstanceName = null;
  
  private String mPortBindingsName = null;
  
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }
  
  public void setPortBindingsName(String portBindingsName)
  {
    mPortBindingsName = portBindingsName;
  }

  public String getPortBindingsName()
  {
    return mPortBindingsName;
  }

  @Override
  public boolean canProvide()
  {
    // The instance name is needed to look up the previously stored binding, so without it no
    // choices are offered.
    if (Util.isNullOrBlank(mServerInstanceName))
      return false;
    return true;
  }

  @Override
  public List<SelectProviderOption> provideChoices()
    throws ProviderException
  {
    List<SelectProviderOption> options = new ArrayList<SelectProviderOption>();
    JBossPortBindingsManager bindingManager = JBossPortBindingsManager.getInstance();
    String oldBinding = bindingManager.getPortBindingNameForServerInstance(mServerInstanceName);
    
    SelectProviderOption defaultOpt = new SelectProviderOption(JBossPortBindingsManager.DEFAULT_BINDING_NAME, "Default");
    defaultOpt.setDescription("http port is 8080");
    // The stored value is null both when nothing was chosen and when the default was chosen, so
    // either case preselects Default.
    if (Util.isNullOrBlank(oldBinding) || JBossPortBindingsManager.DEFAULT_BINDING_NAME.equals(oldBinding))
      defaultOpt.setSelected(true);
    options.add(defaultOpt);
    
    List<String> bindingNames = new ArrayList<String>(bindingManager.getBindingNames());
    // getBindingNames returns an unordered set, so it is copied into a list and sorted to give a
    // stable option order.
    Collections.sort(bindingNames); // Sort the names alphabetically.
    for (String bindingName : bindingNames)
    {
      
      // Skip the default
      if (bindingName.equals(JBossPortBindingsManager.DEFAULT_BINDING_NAME))
        continue;
      SelectProviderOption option = new SelectProviderOption(bindingName, bindingName);
      // A binding whose http port is 8180 is shown as "http port is 8180".
      option.setDescription("http port is " + bindingManager.getJBossPortBindings(bindingName).getHttp());
      // When oldBinding is null it equals no name, so only Default ends up preselected.
      if (bindingName.equals(oldBinding))
        option.setSelected(true);
      options.add(option);
    }
    return options;
  } 
  
  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException
  {
    // Only the first selected option counts; if none is selected, mPortBindingsName keeps its
    // previous value.
    for (SelectProviderOption opt : pChoices)
    {
      if (opt.isSelected())
      {
        setPortBindingsName(opt.getId());
        return;
      }
    }
  }

}
