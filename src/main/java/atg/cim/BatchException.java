/*
 * Checked CIM exception whose three constructors only forward message, cause or both to
 * CimException, so it inherits getRootCauseMessage and keeps no state of its own.
 */
package atg.cim;

public class BatchException extends CimException
{
  //---------------------------------------------------------------------------
  // member variables

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/BatchException.java#2 $$Change: 651448 $";

  //---------------------------------------------------------------------------
  //  constructors/initialization

  public BatchException (String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  public BatchException (String pMessage)
  {
    super(pMessage);
  }

  public BatchException (Throwable pCause)
  {
    super(pCause);
  }

}
