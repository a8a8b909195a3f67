/*
 * For a named server instance, adds a step saying no classpath work is needed on WebSphere, whose
 * one Continue option jumps to a status step. The status step comes next, then the
 * template-complete step. If the name does not match a selected server instance, a
 * TemplateException is thrown and no step is added.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class DatabaseDriverClasspathTemplate extends Template {

  /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/DatabaseDriverClasspathTemplate.java#2 $$Change: 651448 $";

  public void generate() throws TemplateException {

    String serverInstanceName = (String) this.getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance =
                       productSelection.getSelectedServerInstances().get(serverInstanceName);

    // if there is not a server instance with this name in the selected installation units..
    if (serverInstance == null) {
      // Only instances among the selected server instances are found; any other name, including a
      // missing property, ends here when the lookup returns null.
      throw new TemplateException("Cannot find Server Instance " + serverInstanceName);
    }
    
    addDriverStep(serverInstance);
    this.addTemplateCompleteStep("registerdatasourcecomplete");
  }

  private void addDriverStep(ServerInstance pServerInstance) {

    // The text tells the user to press C, but the Continue option built below is given no key
    // here.
    Step noCopyDriverChoiceStep = ModelFactory.getBasicStep("WebsphereAppendDatasourceStep",
        "Websphere App Server Classpath",
        "This task is not needed on Websphere. Press [C] to Continue.");

    NavigationOption noOption = new NavigationOption();
    Label noOptionLabel = new Label();

    noOptionLabel.setValue("Continue");
    noOption.setDisplayLabel(noOptionLabel);

    Command noOptionCmd = new Command();
    // EXECUTE_NEXT targets the status step by its id "statusUpdateStep", so renaming that step's
    // id would break this link.
    noOptionCmd.setType("EXECUTE_NEXT");
    noOptionCmd.setValue("statusUpdateStep");
    noOption.addCommand(noOptionCmd);
    noCopyDriverChoiceStep.addNavigationOption(noOption);

    mSteps.add(noCopyDriverChoiceStep);

    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "" , "");

     
   ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");

    // The statusId is the instance name plus "DatabaseDriverClasspathTemplateStep", e.g.
    // "server1DatabaseDriverClasspathTemplateStep"; it does not use this step's own id
    // "WebsphereAppendDatasourceStep".
    statusVal.addAbstractProperty(new Property("statusId", 
                                  pServerInstance.getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"));
    statusStep.addValidator(statusVal);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }
}
