/*
 * Validation failure that IValidator.validate may throw and Validator.handleException raises after
 * logging; it takes a message, optionally with a cause, passed to CimException.
 */
package atg.cim.worker;

import atg.cim.CimException;

public class ValidatorException
  extends CimException {
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ValidatorException.java#2 $$Change: 651448 $";

  /**
   * @param msg
   * @param cause
   */
  public ValidatorException(String msg, Throwable cause) {

    super(msg, cause);
  }

  public ValidatorException (String pMessage) {

    super( pMessage );
  }
}
