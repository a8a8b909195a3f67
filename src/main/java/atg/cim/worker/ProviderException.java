/*
 * Checked exception carrying a message and cause, which the provider base classes throw after
 * logging the failure.
 */
package atg.cim.worker;

public class ProviderException
  extends Exception {
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ProviderException.java#2 $$Change: 651448 $";

  /** Version Id */
  private static final long serialVersionUID = -3372876890349618258L;

  public ProviderException(String msg, Throwable cause) {

    super(msg, cause);

  }

}
