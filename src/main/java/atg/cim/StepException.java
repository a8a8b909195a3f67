package atg.cim;

/**
 * <p>
 * Step exception is used by steps to pass information back through the
 * controller to handle erros.
 * </p>
 * 
 */
public class StepException extends CimCallerException {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/StepException.java#2 $$Change: 651448 $";

	public StepException(String message, String step, Throwable cause) {
		super(message, step, cause);
	}

	public StepException(String message, String step) {
		super(message, step);
	}

	/**
	 * In this form the first argument is the step name, not a message, and it is passed on with
	 * the cause.
	 */
	public StepException(String step, Throwable cause) {
		super(step, cause);
	}
	
}
