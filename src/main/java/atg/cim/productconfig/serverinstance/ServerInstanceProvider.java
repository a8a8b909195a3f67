package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.List;

/**
 * Provide ServerInstance Configuration details
 *
 */
public class ServerInstanceProvider extends Provider {

  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceProvider.java#2 $$Change: 651448 $";

  private String mServerInstanceName;
  private int mTotalServersConfigured;
  private ServerInstanceType mServerInstanceType;
  private ServerInstance mServerInstance;

  /**
   * Returns the mServerInstanceName property.
   *
   * @return The ServerInstance name to provide
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * Sets the mServerInstanceName property.  The name of the ServerInstance to provide.
   *
   * @param pServerInstanceName the name of the ServerInstance to provide
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
    * Returns the mServerInstanceType property.
    *
    * @return The ServerInstance type to provide
    */
  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  /**
   * Sets the mServerInstanceType property.  The ServerInstance type to provide.
   *
   * @param serverInstanceType the ServerInstance type to provide
   */
  public void setServerInstanceType(ServerInstanceType serverInstanceType) {
    mServerInstanceType = serverInstanceType;
  }

  @Override
  public boolean canProvide() {
    return true;
  }

  /**
   * The count covers every selected server instance of all types, not only those of
   * mServerInstanceType.
   */
  @Override
  public void provide()
    throws ProviderException {
    ProductSelection productSelection = ProductContext.getProductSelection();
    mTotalServersConfigured = productSelection.getSelectedServerInstances().size();

    // The instance is looked up only when a name is given. Otherwise mServerInstance keeps its
    // earlier value, which is null on a fresh provider.
    if (!Util.isNullOrBlank(mServerInstanceName))
      mServerInstance = productSelection.getSelectedServerInstances().get(mServerInstanceName);
  }

  public String getTotalServersConfigured() {
    // Only a count of exactly one takes the singular, so 0 gives "0 Instances Configured" and 1
    // gives "1 Instance Configured".
    if (mTotalServersConfigured != 1)
      return Integer.toString(mTotalServersConfigured) + " Instances Configured";
    else
      return Integer.toString(mTotalServersConfigured) + " Instance Configured";

  }

  /** Gets the existing instances string for the instance type configured
   *
   * @return string
   */
  public String getExistingInstances() {
    String existingServersString = "";

    // With no type set, or with no instances mapped to the type, the result is an empty string
    // with no header.
    if (mServerInstanceType == null)
      return existingServersString;

    List<ServerInstance> serverInstances =
      ProductContext.getProductSelection().getSelectedServerInstanceTypeMap().get(mServerInstanceType.getId());
    if (serverInstances != null) {
      existingServersString  = "Existing Server Instances: \n\n";
      for (ServerInstance serverInstance : serverInstances) {
        // Each name is followed by a newline, so two instances give the header, then two lines.
        existingServersString += serverInstance.getServerInstanceName()+"\n";
      }
    }
    return existingServersString;
  }

  /** Returns details of server instances configured for this type
   *
   * @return string
   */
  public String getTypeConfiguredString() {
    String typeConfiguredString = "";

    if (mServerInstanceType == null)
      return typeConfiguredString;

    List<ServerInstance> serverInstances =
      ProductContext.getProductSelection().getSelectedServerInstanceTypeMap().get(mServerInstanceType.getId());
    // Same singular and plural rule as getTotalServersConfigured, but counted only within this
    // type.
    if (serverInstances != null) {
      if (serverInstances.size() != 1)
        typeConfiguredString = Integer.toString(serverInstances.size()) + " Instances Configured";
      else
        typeConfiguredString = Integer.toString(serverInstances.size()) + " Instance Configured";

    }

    return typeConfiguredString;
  }

  /**
   * Gets the application server name for the ServerInstance being provided.
   *
   * @return string
   */
  public String getServerInstanceAppServerName()
  {
    // Requires provide() to have run with a name that matched a selected instance, since
    // mServerInstance is dereferenced without a check.
    return mServerInstance.getAppServerServerName();
  }
}
