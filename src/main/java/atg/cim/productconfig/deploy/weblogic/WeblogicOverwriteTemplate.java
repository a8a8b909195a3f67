/*
 * Builds a short step sequence that can ask whether an already deployed ear file should be
 * overwritten. generate resolves the server instance named by the serverInstanceName property and
 * adds the question card only when the app server selection's check property is the string true. A
 * template completion step is added afterwards whether or not the question was added. The question
 * card takes its Yes and No options from WeblogicOverwriteNavOptProvider, which receives the
 * server instance name.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * Template that asks the user whether a deployed ear file with the same name should be overwritten
 * 
 */
public class WeblogicOverwriteTemplate
  extends Template
{
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/"
                                       + "deploy/weblogic/WeblogicOverwriteTemplate.java#2 $$Change: 651448 $";
  
  @Override
  public void generate()
    throws TemplateException
  {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ServerInstance serverInstance = ProductContext.getProductSelection().getSelectedServerInstances()
                              .get(serverInstanceName);
    
    String shouldOverwrite = appServerSelection.getProps().getProperty("check");
    
    // Comparing from the literal side means a missing check property gives false instead of a
    // NullPointerException, and the match is case-sensitive, so TRUE also skips the question.
    if("true".equals(shouldOverwrite)) {
      addOverwriteQuestionStep(serverInstance);
    }
    
    addTemplateCompleteStep("weblogicoverwritecomplete");

  }

  /**
   * Adds The step card that asks the user if they want to overwrite the deployed ear file
   * @param pServerInstance - ServerInstance model object
   */

  private void addOverwriteQuestionStep(ServerInstance pServerInstance)
  {
    String detail = "CIM has detected a deployed ear file with the same"+
                    " name. Should CIM overwrite this earfile?" ;
  
    Step overwriteStep = ModelFactory.getBasicStep("overwriteStep", "Ear file Overwrite?", detail);
    
    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
    navOpProvider.setClassName(WeblogicOverwriteNavOptProvider.class.getCanonicalName());
    // The provider uses this name to look up the ear file name for its labels and to build the Yes
    // target, for example prod becomes prodDeployStep.
    navOpProvider.addProperty(new Property("serverInstanceName", pServerInstance.getServerInstanceName()));
    overwriteStep.setNavigationOptionProvider(navOpProvider);

    mSteps.add(overwriteStep);

  }

}
