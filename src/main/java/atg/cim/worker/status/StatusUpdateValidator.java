package atg.cim.worker.status;

import atg.cim.SessionContext;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * The Status Update Validator is a special validator that can be used to record
 * one unit of work done on a queue id, if the id isn't complete yet.
 * 
 * @see StatusMonitorStore
 * @see Validator
 * @version $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusUpdateValidator.java#2 $$Change: 651448 $
 * 
 */
public class StatusUpdateValidator extends Validator {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/status/StatusUpdateValidator.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  String mStatusId = null;
  String mStatusMsg = null;

  /**
   * Is able to determine if the status Id is set
   * 
   * @see Validator#canValidate()
   */
  public boolean canValidate() {

    if (Util.isNullOrBlank(mStatusId))
      return false;

    return true;
  }

  /**
   * Records one unit of work on the specified queue id, if it isn't done yet. It doesn't
   * wait if the queue id isn't done.
   * 
   * @return boolean is validate complete
   * @throws ValidatorException
   * @see Validator#validate()
   */
  public boolean validate() throws ValidatorException {

    // Notify if the status doesn't exist yet. This is a note to help
    // scripters determine when a status hasn't been declared.
    if (!StatusMonitorStore.getInstance().exists(mStatusId)) {
      // An unknown id only produces a warning, and the update below still runs.
      if (SessionContext.getLogger().isLoggingWarning()) {
        SessionContext.getLogger().logWarning("Status id " + mStatusId + " is unknown.", this); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    
    // Exactly one unit is added per call, and only while the status is not done. Calls after
    // completion add nothing.
    if (!StatusMonitorStore.getInstance().isDone(mStatusId)) {
      StatusMonitorStore.getInstance().performedWork(mStatusId, 1 );
    }
    
    if (!Util.isNullOrBlank(mStatusMsg))
      StatusMonitorStore.getInstance().setStatusMessage(mStatusId, mStatusMsg);

    // Done is read after recording the work, so the call that completes the status returns true.
    boolean doneStatus = StatusMonitorStore.getInstance().isDone(mStatusId);
    
    // Both fields are emptied after every call. The id must be set again, and canValidate returns
    // false until it is.
    mStatusId = null;
    mStatusMsg = null;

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
