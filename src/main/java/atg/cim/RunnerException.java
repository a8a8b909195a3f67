/*
 * Exception type for the Runner, extending CimException; each of its four constructors hands the
 * message, the cause, both or neither straight to the matching superclass constructor.
 */
package atg.cim;

/**
 * Exception for the Runner
 */
public class RunnerException extends CimException {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/RunnerException.java#2 $$Change: 651448 $";

  public RunnerException() {
    super();
  }

  public RunnerException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public RunnerException(String pMessage) {
    super(pMessage);
  }

  public RunnerException(Throwable pCause) {
    super(pCause);
  }
}
