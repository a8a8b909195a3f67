/*
 * Reports whether the application server held in the shared selection context is of the WEBSPHERE
 * type.
 */
package atg.cim.worker.appserver;

import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.worker.Validator;

/**
 * <p>
 * This validator checks if the user selected Websphere as application
 * server 
 * 
 */

public class WebsphereValidator extends Validator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/appserver/WebsphereValidator.java#2 $$Change: 651448 $";
  
  public boolean canValidate()
  {
    // With no selection made yet, canValidate is false; validate reads the selection without its
    // own null check, so it depends on this test passing first.
    if (AppServerSelectionContext.getAppServerSelection() == null) {
      return false;
    }
    return true;
  }
  
  public boolean validate()
  {
    if (AppServer.WEBSPHERE.equals(AppServerSelectionContext.getAppServerSelection().getType())) {
      return true;
    }
    return false;
  }
}
