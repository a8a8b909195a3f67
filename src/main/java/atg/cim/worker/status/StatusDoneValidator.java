package atg.cim.worker.status;

import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * The Status Done Validator is a special validator that checks whether
 * a status id is done.
 * 
 * @see StatusMonitorStore
 * @see Validator
 * @version $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusDoneValidator.java#2 $$Change: 651448 $
 */
public class StatusDoneValidator extends Validator {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusDoneValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /**
   * The status Id.
   */
  private String mStatusId = null;

  /**
   * Getter for internal status Id.
   * 
   * @return the mStatusId String
   */
  public String getStatusId() {
    return mStatusId;
  }

  /**
   * Setter for internal status Id.
   * 
   * @param pStatusId
   */
  public void setStatusId(String pStatusId) {
    this.mStatusId = pStatusId;
  }

  /**
   * Is able to determine if the status Id is set
   * 
   * @see Validator#canValidate()
   */
  public boolean canValidate() {
    if (Util.isNullOrBlank(mStatusId)) {
      // Unlike the clear and update validators, this one explains a blank id in mMessage.
      mMessage = "Status Id cannot be null"; //$NON-NLS-1$
      return false;
    }
    return true;
  }

  /**
   * Checks if the status id is done.
   * 
   * @return boolean. If this status id is done then returns true else false
   * @throws ValidatorException In case of generic errors
   * @see Validator#validate()
   */
  public boolean validate() throws ValidatorException {
    // Read-only check. No work is recorded and mStatusId is kept, so the same id can be polled
    // repeatedly.
    return StatusMonitorStore.getInstance().isDone(mStatusId);
  }
}
