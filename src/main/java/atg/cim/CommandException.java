/*
 * Checked CIM exception with no fields or behaviour of its own: each constructor forwards message,
 * cause or both to CimException, so callers can catch it apart from other CimException subclasses
 * by type alone.
 */
package atg.cim;

public class CommandException extends CimException
{

  //---------------------------------------------------------------------------
  // member variables

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/CommandException.java#2 $$Change: 651448 $";

  //---------------------------------------------------------------------------
  //  constructors/initialization

  public CommandException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  public CommandException(String pMessage)
  {
    super(pMessage);
  }

  public CommandException(Throwable pCause)
  {
    super(pCause);
  }

}
