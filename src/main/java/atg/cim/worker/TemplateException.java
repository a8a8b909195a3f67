/*
 * Template failure, declared by ITemplate.generate, built with a message alone or with a message
 * and cause, both passed on to CimException.
 */
package atg.cim.worker;

import atg.cim.CimException;

public class TemplateException
  extends CimException {
  private static final long serialVersionUID = 1L;
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/TemplateException.java#2 $$Change: 651448 $";

  public TemplateException(String msg, Throwable cause) {

    super(msg, cause);
  }

  public TemplateException(String msg) {
    super( msg );
  }
}
