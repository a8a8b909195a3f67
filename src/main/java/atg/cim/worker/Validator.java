package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * The class which implements the {@code IValidator} interface.
 * 
 * @see IValidator
 * 
 */
public abstract class Validator
  extends Worker
  implements IValidator {

  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/Validator.java#2 $$Change: 651448 $";

  /*****
   * <p>
   * A helper to handle exception. Log the exception with logError() and throw a
   * {@linkplain ValidatorException}. This method assumes that an exception
   * needs to be logged and thrown.
   * </p>
   */
  protected void handleException (String pMsg, Exception pExp)
                                                              throws ValidatorException {

    // A null cause becomes a CimRuntimeException carrying pMsg, so the log and the thrown cause
    // always have a stack trace.
    if ( pExp == null ) {
      pExp = new CimRuntimeException( pMsg );
    }
    // The error is logged before the throw, so callers catching ValidatorException need not log it
    // again.
    getLogger().logError( pExp, this );
    throw new ValidatorException( pMsg, pExp );
  }

}
