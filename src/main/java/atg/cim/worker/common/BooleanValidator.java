package atg.cim.worker.common;

import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

// Worker will call canValidate() initially to validate whether the worker can be
// executed with given data. If canValidate() returns true, validate() method will be called.
public class BooleanValidator extends Validator {
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/BooleanValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$ 

	// the validator passes only if set
	private boolean mBoolean = false;

	public boolean isBoolean()
	{
		return mBoolean;
	}

	public void setBoolean(boolean pB)
	{
		mBoolean = pB;
	}

	@Override
	public boolean canValidate() {
		return true;
	}

	@Override
	public boolean validate() throws ValidatorException {
		// The result is just the configured flag, so the validator fails unless setBoolean(true)
		// was called. This method sets no message.
		return mBoolean;
	}
	
}
