package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.model.Detail;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.deploy.DeploymentTemplate;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.Collection;

/**
 * This template will ask customers to choose which server instances should be deployed to their associated application servers (ear/war
 * files).
 * 
 */
public class DeployServerInstanceTemplate extends Template {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/DeployServerInstanceTemplate.java#2 $$Change: 651448 $";

  // Suffix used as part of the identifier used to key this server instance deploy status in the StatusMonitorStore
  public static final String SERVER_INSTANCE_DEPLOY_SUFFIX        = "DeployStep";

  /**
   * The loop redirect step targets this id, so both must stay equal.
   */
  public static final String SERVER_INSTANCE_SELECTION_STEP_ID    = "ServerInstanceSelectionStep";

  /**
   * Appended to an instance name to form its deploy step id. DeployServerInstanceNavOptProvider
   * builds the same ids for its GOTO_STEP commands, so both must change together.
   */
  public static final String SERVER_INSTANCE_CHOICE_SUFFIX       = "-DeploymentChoiceStep";


  /**
   * Constructor.
   */
  public DeployServerInstanceTemplate() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {

    Step deployServerInstanceStep = ModelFactory.getBasicStep(SERVER_INSTANCE_SELECTION_STEP_ID, "Deployment Server Instance Selection", "");
    NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
    // Only the class name is stored; the provider is created from it when the step is shown.
    navOptProvider.setClassName(DeployServerInstanceNavOptProvider.class.getCanonicalName());
    deployServerInstanceStep.setNavigationOptionProvider(navOptProvider);

    mSteps.add(deployServerInstanceStep);

    // Redirects back to the selection step so that, after one deploy, the user can pick the next
    // instance.
    Step loopStep = ModelFactory.getRedirectStep("loopStep", SERVER_INSTANCE_SELECTION_STEP_ID);

    // pull the list of selected server instances from the ProductContext
    ProductSelection productSelection = ProductContext.getProductSelection();
    Collection<ServerInstance> serverInstances = productSelection.getSelectedServerInstances().values();
    // With no selected instances, only the selection step is added, carrying an explanatory detail
    // and no deploy or loop steps.
    if (serverInstances == null || serverInstances.size() == 0) {

      // display details in deploy server instance page that no serverInstances configured
      Detail detail = new Detail();
      detail.setValue("No server instances have been configured.");
      deployServerInstanceStep.setDetail(detail);

    } else {
      for (ServerInstance serverInst : productSelection.getSelectedServerInstances().values()) {

        // Add the step to the template
        Step deployStep =
          ModelFactory.getTemplateStep(serverInst.getServerInstanceName() + SERVER_INSTANCE_CHOICE_SUFFIX,
            DeploymentTemplate.class.getCanonicalName(), new Property[]{ new Property(
              "serverInstanceName", serverInst.getServerInstanceName()) });

        mSteps.add(deployStep);
        // The redirect follows each deploy step, so finishing any instance returns to the
        // selection list.
        mSteps.add(loopStep);

      }
      // Add a loop step.
      mSteps.add(loopStep);
    }
  }

}
