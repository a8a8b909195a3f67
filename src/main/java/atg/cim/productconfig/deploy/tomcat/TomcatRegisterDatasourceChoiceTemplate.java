/*
 * For one named server instance, builds a template step that runs
 * TomcatRegisterDatasourceTemplate, then a status-update step, then a template-complete step.
 * generate reads the "serverInstanceName" property and looks that instance up among the product
 * selection's selected server instances, failing with TemplateException when it is absent.
 * addRegisterDatasourcesStep then appends its two steps to mSteps in order.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * 
 * This template adds the steps that register datasources for a server instance on Tomcat.
 *
 */
public class TomcatRegisterDatasourceChoiceTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceChoiceTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate() throws TemplateException {
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(
      serverInstanceName);
    if (serverInstance == null) {
      throw new TemplateException("Can cannot find Server Instance " + serverInstanceName);
    }
    addRegisterDatasourcesStep(serverInstance);
    // Added after addRegisterDatasourcesStep so the completion step follows both the registration
    // and status steps.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  /**
   * Adds the step to register datasources with tomcat.
   * 
   * @param pServerInstance the server instance object which contains information about the
   *          selected server instance.
   */
  private void addRegisterDatasourcesStep(ServerInstance pServerInstance) {
    Property[] props =
      new Property[] { new Property("serverInstanceName", pServerInstance.getServerInstanceName()) };
    // The step id joins the class's simple name and the instance name, so "a1" gives
    // "TomcatRegisterDatasourceTemplatea1", keeping ids distinct per instance.
    Step registerTemplateStep = ModelFactory.getTemplateStep(TomcatRegisterDatasourceTemplate.class.getSimpleName() + pServerInstance
        .getServerInstanceName(), TomcatRegisterDatasourceTemplate.class.getCanonicalName(), props);
    mSteps.add(registerTemplateStep);
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal =
      ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The status id is the instance name plus "RegisterDatasourceChoiceTemplateStep", following
    // the same naming pattern as the "DeployStep" status id.
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance
        .getServerInstanceName()
        + "RegisterDatasourceChoiceTemplateStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }
}
