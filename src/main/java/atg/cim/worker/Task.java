package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * The class which implements the {@code ITask} interface.
 * 
 * @see ITask
 * 
 */
public abstract class Task
  extends Worker
  implements ITask {

  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/Task.java#2 $$Change: 651448 $";

  /*****
   * <p>
   * A helper to handle exception. Log the exception with logError() and throw a
   * {@linkplain TaskException}. This method assumes that an exception needs to
   * be logged and thrown.
   * </p>
   */
  protected void handleException (String pMsg, Exception pExp)
                                                              throws TaskException {

    // A null cause becomes a CimRuntimeException carrying pMsg, so the logged error and the thrown
    // cause always exist.
    if ( pExp == null ) {
      pExp = new CimRuntimeException( pMsg );
    }
    // The error is logged before the throw, so callers catching TaskException need not log it
    // again.
    getLogger().logError( pExp, this );
    throw new TaskException( pMsg, pExp );
  }

}
