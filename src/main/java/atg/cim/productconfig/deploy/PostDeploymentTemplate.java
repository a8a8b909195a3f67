package atg.cim.productconfig.deploy;

import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template runs each of the steps associated with a Post Deployment Option
 */
public class PostDeploymentTemplate extends Template
{

  /**
   * Class version String
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentTemplate.java#2 $$Change: 651448 $";

  /** Name for the POST_DEPOLOYMENT_OPTION property. */
  public static final String POST_DEPOLOYMENT_OPTION_PROP_NAME = "postDeploymentOption";

  /** Name for the serverInstance property. */
  public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";

  /**
   * Both properties are supplied by PostDeploymentOptionChoiceTemplate; either one missing stops
   * generation.
   */
  @Override
  public void generate() throws TemplateException {

    ServerInstance serverInstance =
      (ServerInstance) getProperty(SERVER_INSTANCE_PROP_NAME);

    if (serverInstance == null) {
      throw new TemplateException("serverInstance cannot be null");
    }

    PostDeploymentOption postDeployOption =
      (PostDeploymentOption) getProperty(POST_DEPOLOYMENT_OPTION_PROP_NAME);

    if (postDeployOption == null) {
      throw new TemplateException("postDeployOption cannot be null");
    }
    
    addPostDeploymentOptionSteps(serverInstance, postDeployOption);

  }

  // --------------------------------------
  /**
   * Adds steps for each step in pPostDeployOption
   *
   * @param pSelectedServerInstance the selected server instance
   * @param pPostDeploymentOption the option in scope to add steps for
   */
  private void addPostDeploymentOptionSteps(ServerInstance pSelectedServerInstance,
                                            PostDeploymentOption pPostDeploymentOption)
  {
    Step templateStep;
    // Steps whose type is not "template" are skipped without notice.
    for (Step step : pPostDeploymentOption.getSteps()) {

      // only template steps are added
      if (step.getType().equals("template")) {
        Property[] props = null;
        if (step.getProperties() != null) {
          // toArray copies only the references, so the expansion below rewrites the Property
          // objects held by the option's own steps.
          props = step.getProperties().toArray(new Property[0]);
          for (Property prop : props) {
            Object obj =
              ServerInstanceConfigDirTemplate.replaceValues(prop.getStringValue(),
                                                            pSelectedServerInstance.getServerInstanceName());
            // Both the string value and the value are set, so either accessor returns the expanded
            // text.
            prop.setStringValue((String) obj);
            prop.setValue(obj);
          }
        }
        // props stays null when the step declares no properties.
        templateStep = ModelFactory.getTemplateStep(step.getId(), step.getTemplateClassName(), props);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(templateStep);
        mSteps.add(templateStep);
      }

    }

    // The complete step is added even when no template step was added.
    addTemplateCompleteStep("postDeploymentComplete");
  }

}
