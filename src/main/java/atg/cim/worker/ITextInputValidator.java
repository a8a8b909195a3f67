package atg.cim.worker;

/**
 * The interface implemented by a class which can validate text for a given Property.
 * 
 * @see Validator
 * @see IValidator
 * 
 */
public interface ITextInputValidator extends IValidator {
  /**
   * Adds the input text to the IValidator contract. The check itself still runs through
   * validate().
   */
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ITextInputValidator.java#2 $$Change: 651448 $";
			
			/**** Sets the text to validate **/
			void setTextToValidate(String text);
			
			

}
