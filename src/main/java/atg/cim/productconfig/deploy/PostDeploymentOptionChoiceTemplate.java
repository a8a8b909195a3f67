package atg.cim.productconfig.deploy;

import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template generates the step to choose an Post Deployment Option to execute.
 * Creates an step for each post deployment option.  Each step it creates calls the
 * PostDeploymentTemplate template.  Returns a redirect step back to the choice step.
 * Options that are not supposed to be available are filtered out via
 * PostDeploymentNavOptProvider.shouldIncludePostDeployOption.
 */
public class PostDeploymentOptionChoiceTemplate extends Template
{

  /**
   * Class version String
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentOptionChoiceTemplate.java#2 $$Change: 651448 $";

  /** Name for the serverInstance property. */
  public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";

  /**
   * The choice step is added before the per-option steps; their redirect steps point back to it by
   * id.
   */
  @Override
  public void generate() throws TemplateException {

    ServerInstance serverInstance =
      (ServerInstance) getProperty(SERVER_INSTANCE_PROP_NAME);

    if (serverInstance == null) {
      throw new TemplateException("serverInstance cannot be null");
    }

    // Create Post-Deployment choices step
    Step choiceStep = ModelFactory.getBasicStep("PostDeploymentOptionChoiceStep", "Post Deployment Options", null);
    NavigationOptionProvider navOptPro = new NavigationOptionProvider();

    // The provider is created from this class name. The property name below must match its
    // serverInstance property so the instance gets set.
    navOptPro.setClassName(PostDeploymentNavOptProvider.class.getCanonicalName());
    navOptPro.addProperty(new Property(SERVER_INSTANCE_PROP_NAME, serverInstance));
    choiceStep.setNavigationOptionProvider(navOptPro);
    mSteps.add(choiceStep);

    // add the actual steps to execute if the user goes down that path
    addPostDeploymentOptionsStep(serverInstance);

  }

  // --------------------------------------
  /**
   * Adds steps for each post deployment option and loops back to the choice step
   *
   * @param pSelectedServerInstance the selected server instance
   */
  protected void addPostDeploymentOptionsStep(ServerInstance pSelectedServerInstance)
  {
    if (pSelectedServerInstance.getPostDeploymentOptions() == null) {
      return;
    }

    // This uses the same filter as PostDeploymentNavOptProvider, so every option it shows has a
    // matching step to go to.
    for (PostDeploymentOption postDeploymentOption : pSelectedServerInstance.getPostDeploymentOptions()) {

      if (!PostDeploymentNavOptProvider.shouldIncludePostDeployOption(postDeploymentOption)) {
        continue;
      }

      Property[] props =
        new Property[] { new Property(PostDeploymentTemplate.POST_DEPOLOYMENT_OPTION_PROP_NAME, postDeploymentOption),
                         new Property(SERVER_INSTANCE_PROP_NAME, pSelectedServerInstance) };

      // This must expand the id exactly as the provider does. The provider's GOTO_STEP command and
      // isDone check use this value.
      String postDeployId =
        ServerInstanceConfigDirTemplate.replaceValues(postDeploymentOption.getId(),
                                                      pSelectedServerInstance.getServerInstanceName());
      Step templateStep =
        ModelFactory.getTemplateStep(postDeployId, PostDeploymentTemplate.class.getCanonicalName(), props);
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(templateStep);
      mSteps.add(templateStep);

      // need a redirect back here
      returnToChoiceStep(postDeployId + "Complete");
      // The monitor key is the same expanded id the provider checks with isDone. It is filed under
      // "<serverInstanceName>ExecutePostDeploymentFromDeclaredTemplateStep".
      StatusMonitorStore.getInstance().newStatusMonitor(postDeployId);
      StatusMonitorStore.getInstance()
                        .addChild(pSelectedServerInstance.getServerInstanceName()
        + "ExecutePostDeploymentFromDeclaredTemplateStep", postDeployId);

    }
  }

  /**
   * Adds a redirect step back to the choice step
   *
   * @param pStepId the id of the new step
   */
  private void returnToChoiceStep(String pStepId)
  {
    // The target must equal the id given to the choice step in generate.
    mSteps.add(ModelFactory.getRedirectStep(pStepId, "PostDeploymentOptionChoiceStep"));
  }

}
