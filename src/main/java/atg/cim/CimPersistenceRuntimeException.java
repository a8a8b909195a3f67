package atg.cim;

/**
 * CimPersistenceRuntimeException extends CimRuntimeException and is used to signify errors related to
 * CIM's persistence facility
 *
 */
public class CimPersistenceRuntimeException extends CimRuntimeException
{
  //---------------------------------------------------------------------------
  // static variables

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CimPersistenceRuntimeException.java#2 $$Change: 651448 $";
  /**
   * Unchecked, so persistence errors propagate without throws clauses; catching
   * CimRuntimeException also catches this, while catch blocks for CimException do not.
   */
  private static final long serialVersionUID = 1L;

  //---------------------------------------------------------------------------
  // member methods

  public CimPersistenceRuntimeException()
  {
    super();
  }

  /**
   * 
   * @param pMessage
   * @param pCause
   */
  public CimPersistenceRuntimeException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  /**
   * 
   * @param pMessage
   */
  public CimPersistenceRuntimeException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * 
   * @param pCause
   */
  public CimPersistenceRuntimeException(Throwable pCause)
  {
    super(pCause);
  }
    
}
