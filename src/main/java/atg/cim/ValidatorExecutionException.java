package atg.cim;

/**
* <p>
* ValidatorExecutionException is the base exception used for thrown exceptions in a
* validator execution.
* </p>
* 
*/
public class ValidatorExecutionException extends CimCallerException {
   public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ValidatorExecutionException.java#2 $$Change: 651448 $";

	public ValidatorExecutionException(String message, String validator, Throwable cause) {
		super(message, validator, cause);
	}

	public ValidatorExecutionException(String message, String validator) {
		super(message, validator);
	}

	/**
	 * In this form the first argument is the validator name, not a message, and it is passed on
	 * with the cause.
	 */
	public ValidatorExecutionException(String validator, Throwable cause) {
		super(validator, cause);
	}
	
}
