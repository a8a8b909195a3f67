package atg.cim.worker;

/**
 * The interface implemented by a class which can validate any data type.
 * 
 * @see Validator
 * 
 */
public interface IValidator {
  /**
   * A false result from validate() means the value was rejected, and getMessage() is meant to
   * carry the reason.
   */
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/IValidator.java#2 $$Change: 651448 $";
			/**** Returns true if validate() is ready to run. ***/
			boolean canValidate();
			
			/**** Performs the validation and returns its result **/
			boolean validate() throws ValidatorException;
			
			/**** Returns the error message **/
			String getMessage();
}
