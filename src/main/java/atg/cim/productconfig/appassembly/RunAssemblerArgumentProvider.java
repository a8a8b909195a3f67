/*
 * Works out the runAssembler arguments for one selected server instance: provide() looks the
 * instance up by name in the current product selection, reads that instance's application assembly
 * options by its id, and stores the option and layer parameter strings. It also builds a display
 * string of the form -server <name> <args> <layer args>. The getters are the only way results
 * leave the class, so they return empty strings until provide() has run.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * Provide application assembler run arguments.
 */
public class RunAssemblerArgumentProvider
  extends Provider
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/RunAssemblerArgumentProvider.java#2 $$Change: 651448 $";
  
  private String mArgs = "";
  private String mLayerArg = "";
  private String mArgsForDisplay = "";
  private String mServerInstanceName = null;
  
  public boolean canProvide()
  {
    // provide() uses this name as the key into the map of selected server instances, so it must be
    // set first.
    return (Util.isNullOrBlank(mServerInstanceName) == false);
  }

  public void provide() throws ProviderException
  {
    // get product selection
    ProductSelection prodSelection = ProductContext.getProductSelection();
    
    // get selected server instance
    ServerInstance serverInst = prodSelection.getSelectedServerInstances().get(mServerInstanceName);
    
    // get application assembler options
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(serverInst.getId());
    
    // set arguments
    setArgs(options.getParamString());
    setLayerArg(options.getLayerParamString());

    // argument format is:  -server <server name> <args> <layer args>
    
    // set display value
    mArgsForDisplay  = "-server " + serverInst.getServerInstanceName();
    // Blank parts are left out so the display string has no stray spaces; for example, instance
    // name prod, empty args and layer arg -layer Staging give -server prod -layer Staging.
    if (!Util.isNullOrBlank(mArgs)) {
      mArgsForDisplay += " " + mArgs;
    }
    if (!Util.isNullOrBlank(mLayerArg)) {
      mArgsForDisplay += " " + mLayerArg;
    }
  }

  public String getArgs()
  {
    return mArgs;
  }

  public void setArgs(String pArgs)
  {
    mArgs = pArgs;
  }

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  public String getArgsForDisplay()
  {
    return mArgsForDisplay;
  }

  public void setArgsForDisplay(String pArgsForDisplay)
  {
    mArgsForDisplay = pArgsForDisplay;
  }


  /**
   * @return Returns the layerArg.
   */
  public String getLayerArg()
  {
    return mLayerArg;
  }


  /**
   * @param pLayerArg The layerArg to set.
   */
  public void setLayerArg(String pLayerArg)
  {
    mLayerArg = pLayerArg;
  }

}
