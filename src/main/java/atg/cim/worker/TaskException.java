/*
 * Task failure carrying a message and cause; Task.handleException logs before throwing it, and
 * AntTask throws it when its script file is absent.
 */
package atg.cim.worker;

import atg.cim.CimException;

public class TaskException
  extends CimException {
  /** Version Id */
  private static final long serialVersionUID = 443371433215470912L;
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/TaskException.java#2 $$Change: 651448 $";

  /**
   * Constructor
   * @param msg
   * @param cause
   */
  public TaskException(String msg, Throwable cause) {

    super(msg, cause);
  }

}
