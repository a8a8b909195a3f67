/*
 * For the offline Weblogic choice, generate() builds the wizard from inherited helpers: the
 * install path step, install and version validators, the domain validator and the domain step. Any
 * other choice yields only the completion step.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;

public class WeblogicOfflineAppServerTemplate 
  extends WeblogicPropertiesTemplate
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOfflineAppServerTemplate.java#2 $" +
    "$Change: 651448 $";
  
  public WeblogicOfflineAppServerTemplate()
  {
  }
  
  @Override
  public void generate()
  {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    if(appServerSelection.getType().equals(AppServer.WEBLOGIC_OFFLINE))
    {
      addPathStep(appServerSelection);
      addInstallValidator(appServerSelection);
      addVersionValidator(appServerSelection);
      addDomainValidator();
      addDomainStep(appServerSelection);
    }
    addTemplateCompleteStep("complete");
  }

}
