/*
 * A validator that always reports it can run and then always fails with an empty message, so any
 * check built on it blocks the flow whatever the input.
 */
package atg.cim.worker.common;

import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

public class AlwaysFalseValidator implements IValidator {
    
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/AlwaysFalseValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    /** 
     * Returns true
     * @return true
     */
    public boolean canValidate() {
        return true;
    }

    /**
     * Always fails.
     * @return false
     */
    public boolean validate() throws ValidatorException {
        return false;
    }
    
    /**
     * Returns an empty string, not null.
     */
    public String getMessage() {
        return "";
    }

}
