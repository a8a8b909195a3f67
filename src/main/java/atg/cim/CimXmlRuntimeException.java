package atg.cim;

/**
 * Used to wrap otherwise 'checked' exceptions thrown by the W3C XML APIs.
 */
public class CimXmlRuntimeException extends CimRuntimeException
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CimXmlRuntimeException.java#2 $$Change: 651448 $";
  /**
   * Unchecked, so wrapped XML API errors escape without throws clauses; catch this or
   * CimRuntimeException to handle them.
   */
  private static final long serialVersionUID = 1L;

  public CimXmlRuntimeException()
  {
    super();
  }

  /**
   * 
   * @param pMessage
   * @param pCause
   */
  public CimXmlRuntimeException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  /**
   * 
   * @param pMessage
   */
  public CimXmlRuntimeException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * 
   * @param pCause
   */
  public CimXmlRuntimeException(Throwable pCause)
  {
    super(pCause);
  }
  
  
}
