package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * The class which implements the {@code IProvider} interface. This provides the
 * template xml flexibility to provide custom configured objects of this class.
 * 
 * @see IProvider
 * @see SelectProvider
 * 
 */
public abstract class Provider
  extends Worker
  implements IProvider {
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/Provider.java#2 $$Change: 651448 $";

  /***
   * <p>
   * A helper to log and throw the exception as {@code ProviderException}.
   * </p>
   */
  protected void handleException (String pMsg, Exception pExp)
                                                              throws ProviderException {

    // A null cause becomes a CimRuntimeException with the same message, so the log gets a stack
    // trace and the thrown exception always has a cause.
    if ( pExp == null ) {
      pExp = new CimRuntimeException( pMsg );
    }
    // The error is logged here before the throw, so callers that catch it need not log it again.
    getLogger().logError( pExp, this );
    throw new ProviderException( pMsg, pExp );
  }

}
