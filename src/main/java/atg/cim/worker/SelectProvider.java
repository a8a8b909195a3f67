package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * The class which implements the {@code ISelectProvider} interface. This
 * provides the template xml flexibility to provide custom configured objects of
 * this class.
 * 
 * @see IProvider
 * @see SelectProvider
 * 
 */
public abstract class SelectProvider
  extends Worker
  implements ISelectProvider {

  public static String         CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/SelectProvider.java#2 $$Change: 651448 $";

  /**
   * Both bounds default to 1, so an unconfigured provider expects exactly one choice. The setters
   * store values as given, and keeping minOccurs within maxOccurs is up to the caller.
   */
  int                          mMaxOccurs    = 1;
  int                          mMinOccurs    = 1;

  /***
   * <p>
   * A helper to log and throw the exception as {@code ProviderException}.
   * </p>
   */
  protected void handleException (String pMsg, Exception pExp)
                                                              throws ProviderException {

    // A null cause is replaced by a CimRuntimeException with the same message, so the log and the
    // cause are never empty.
    if ( pExp == null ) {
      pExp = new CimRuntimeException( pMsg );
    }
    getLogger().logError( pExp, this );
    throw new ProviderException( pMsg, pExp );
  }

  public int getMaxOccurs () {

    return mMaxOccurs;
  }


  public void setMaxOccurs ( int pMaxOccurs ) {

    this.mMaxOccurs = pMaxOccurs;
  }


  public int getMinOccurs () {

    return mMinOccurs;
  }


  public void setMinOccurs ( int pMinOccurs ) {

    this.mMinOccurs = pMinOccurs;
  }
}
