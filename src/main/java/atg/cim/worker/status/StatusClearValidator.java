package atg.cim.worker.status;

import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * The Clear Status Update Validator is a special validator designed to reset
 * the Status Update Monitor.
 * 
 * @see StatusMonitorStore
 * @see Validator
 * @version $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusClearValidator.java#2 $$Change: 651448 $
 * 
 */
public class StatusClearValidator extends Validator {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusClearValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  String mStatusId = null;
  String mStatusMsg = null;

  /**
   * Is able to determine if the status Id is set
   * 
   * @see Validator#canValidate()
   */
  public boolean canValidate() {

    // A blank id makes this false without setting mMessage.
    if (Util.isNullOrBlank(mStatusId))
      return false;

    return true;
  }

  /**
   * Clear the status on the specified queue id and set the status message
   * if one is given. Resets the status id and message afterwards.
   * 
   * @return boolean is validate complete
   * @throws ValidatorException
   * @see Validator#validate()
   */
  public boolean validate() throws ValidatorException {
    // The message is set after the clear, so it applies to the reset status.
    StatusMonitorStore.getInstance().clearStatus(mStatusId);
    
    if (!Util.isNullOrBlank(mStatusMsg))
      StatusMonitorStore.getInstance().setStatusMessage(mStatusId, mStatusMsg);

    boolean doneStatus = StatusMonitorStore.getInstance().isDone(mStatusId);
    
    // Both fields are emptied after every call. The id must be set again before the next use, and
    // canValidate returns false until it is.
    mStatusId = null;
    mStatusMsg = null;

    // Reports whether the status counts as done right after the clear.
    return doneStatus;
  }

  /**
   * @return Returns the mStatusId.
   */
  public String getStatusId() {
    return mStatusId;
  }

  /**
   * @param pStatusId
   *          The mStatusId to set.
   */
  public void setStatusId(String pStatusId) {
    this.mStatusId = pStatusId;
  }

  /**
   * @return Returns the mStatusMsg.
   */
  public String getStatusMsg() {
    return mStatusMsg;
  }

  /**
   * @param pStatusMsg The mStatusMsg to set.
   */
  public void setStatusMsg(String pStatusMsg) {
    this.mStatusMsg = pStatusMsg;
  }

}
