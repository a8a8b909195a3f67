package atg.cim;

import atg.cim.util.Util;

/**
 * CimException is the parent exception class for all CIM exceptions.  All checked CIM exceptions must extend CimException, and any unchecked CIM 
 * exceptions should extend CimRuntimeException.
 *
 */
public class CimException extends Exception
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CimException.java#2 $$Change: 651448 $";
  private static final long serialVersionUID = -3042686055658047282L;

  public CimException()
  {
    super();
  }

  /**
   * 
   * @param pMessage
   * @param pCause
   */
  public CimException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  /**
   * 
   * @param pMessage
   */
  public CimException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * 
   * @param pCause
   */
  public CimException(Throwable pCause)
  {
    super(pCause);
  }
  
  /**
   * 
   * @return the message of the root cause of this exception.  The 'relevant' messages are at the 'bottom' of
   * the exception trace.
   */
  public String getRootCauseMessage()
  {
    // Starting from this, follows getCause() to the deepest throwable; with no cause, this
    // exception is its own root.
    Throwable rootCause = this;
    while (rootCause.getCause() != null)
    {
      rootCause = rootCause.getCause();
    }
    String cause = rootCause.getMessage();
    // Falls back to toString() when Util.isNullOrBlank rejects the root message, so a plain
    // Throwable still yields at least its class name.
    if ( ! Util.isNullOrBlank(cause))
    {
      return cause;
    }
    else
    {
      return rootCause.toString();
    }
  }
 

}
