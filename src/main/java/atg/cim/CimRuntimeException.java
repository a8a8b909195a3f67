package atg.cim;

/**
 *
 * CimRuntimeException is th base class for all of CIM's unchecked exceptions.  Any errors that 
 * may be recoverable should instead use checked exceptions that extend CimException. CIM uses
 * unchecked exceptions to signal scenarios that the developer generally has no control over and 
 * would unable or unlikely to recover from.
 *
 */
public class CimRuntimeException extends RuntimeException
{
  //---------------------------------------------------------------------------
  // static variables

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CimRuntimeException.java#2 $$Change: 651448 $";
  
  /**
   * An explicit serialVersionUID keeps the serialized form stable across recompiles; each subclass
   * declares its own.
   */
  private static final long serialVersionUID = 1L;

  //---------------------------------------------------------------------------
  // member methods

  public CimRuntimeException()
  {
    super();
  }

  /**
   * 
   * @param pMessage
   * @param pCause
   */
  public CimRuntimeException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  /**
   * 
   * @param pMessage
   */
  public CimRuntimeException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * 
   * @param pCause
   */
  public CimRuntimeException(Throwable pCause)
  {
    // Message becomes pCause.toString(), or null when pCause is null, as Throwable's constructor
    // sets it.
    super(pCause);
  }
  
}
