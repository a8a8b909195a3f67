/*
 * A validator that always reports it can run and always passes with an empty message, so any check
 * built on it lets the flow continue without looking at input.
 */
package atg.cim.worker.common;

import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

public class AlwaysTrueValidator implements IValidator {
    
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/AlwaysTrueValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 

    /** 
     * Returns true
     * @return true
     */
    public boolean canValidate() {
        return true;
    }

    /**
     * Always passes.
     * @return true
     */
    public boolean validate() throws ValidatorException {
        return true;
    }
    
    /* (non-Javadoc)
     * @see atg.cim.worker.IValidator#getMessage()
     */
    public String getMessage() {
        // Returns an empty string, not null.
        return "";
    }
}
