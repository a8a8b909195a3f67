package atg.cim;

/**
 * Allows a custom implementation to throw an exception with contextual information.  Useful for displaying
 * errors as well as for logging errors from an unknown calling context. 
 *
 */
public abstract class CimCallerException extends CimException
{

  //---------------------------------------------------------------------------
  // member variables

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CimCallerException.java#2 $$Change: 651448 $";

  /**
   * Set by every constructor and changeable later through setCaller, so getMessage always shows
   * the latest value.
   */
  private String  mCaller;
  //---------------------------------------------------------------------------
  // Methods

  /**
   * Allows a custom implementation to specify its name
   * @return
   */
  public String getCaller()
  {
    return mCaller;
  }

  /**
   * Allows a custom implementation to specify its name
   * @param pCaller
   */
  public void setCaller(String pCaller)
  {
    mCaller = pCaller;
  }

  //---------------------------------------------------------------------------
  // Constructors/Initializers

  /**
   * Constructs the exception with a message, the caller name and a cause
   */
  public CimCallerException(String pMessage, String pCaller, Throwable pCause)
  {
    super(pMessage, pCause);
    mCaller = pCaller;
  }

  public CimCallerException(String pMessage, String pCaller)
  {
    super(pMessage);
    mCaller = pCaller;
  }

  public CimCallerException(String pCaller, Throwable pCause)
  {
    super(pCause);
    mCaller = pCaller;
  }
  
  /**
   * Returns the exception message prepended with the caller name
   */
  @Override
  public String getMessage() 
  {
    // A null caller gives a message starting "null:". With only a cause, super.getMessage() is the
    // cause's toString(), e.g. "Foo:java.io.IOException: msg".
    return getCaller() +":"+ super.getMessage();
  }

}
