package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.List;
import java.util.Map;

/**
 * Builds a looping menu for one server instance type. The menu is followed by one edit template
 * per selected instance, an add template, a status update, a redirect out and a remove template.
 * The edit and remove paths lead back to the menu through loopStep redirects.
 */
public class InstanceManagementTemplate extends Template {

    /** Version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementTemplate.java#2 $$Change: 651448 $";

    /**
     * Both loopStep redirects point back to the menu through this id, so the menu step and the
     * redirects must use the same constant.
     */
    private static final String SERVER_INSTANCE_CONFIG_MENU_STEP_ID = "serverInstanceConfigurationMenuStep";

    private ServerInstanceType mServerInstanceType = null;

    // this template requires a ServerInstanceType property
    public void generate() throws TemplateException {
        mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");

        // there must be a server instance type specified!
        if (mServerInstanceType == null) {
            // Every step id and status id below is built from the type id, so a missing type stops
            // generation.
            throw new TemplateException("Server Instance Type can not be null");
        }

        // $NON-NLS-serverInstanceConfigurationMenuStep.Name$
        // $NON-NLS-serverInstanceConfigurationMenuStep.Description$
        Step menuStep = ModelFactory.getBasicStep(SERVER_INSTANCE_CONFIG_MENU_STEP_ID, "Instance Management",
                "Select A Server Instance To Edit, Add a new server instance, or remove a server instance");

        // add the nav option provider to the menu step (this dynamically adds a
        // step for each
        // server instance in the current product selection)
        NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
        // The provider gets the same type as this template, so the menu options match the steps
        // generated for that type.
        navOptProvider.setClassName(InstanceManagementNavOptProvider.class.getCanonicalName());
        navOptProvider.addProperty(new Property("serverInstanceType", mServerInstanceType));
        menuStep.setNavigationOptionProvider(navOptProvider);

        // add the menu step
        mSteps.add(menuStep);

        // for each of the selected server instances of this type add a wizard step to edit the
        // server instance
        Map<String, List<ServerInstance>> selectedServerInstances =
            ProductContext.getProductSelection().getSelectedServerInstanceTypeMap();

        // Keyed by type id. This is null when no instance of the type is selected, and then the
        // menu is followed only by the add, status, redirect and remove steps.
        List<ServerInstance> selectedServerInstancesForType =
            selectedServerInstances.get(mServerInstanceType.getId());

        // loop through all of the server instances of this type
        if (selectedServerInstancesForType != null) {
            // Each instance adds two steps: its config template, then a loopStep back to the menu.
            for (ServerInstance serverInstanceToEdit : selectedServerInstancesForType) {
                // add the server instance steps for editing each server
                // instance
                addServerInstanceStep(serverInstanceToEdit.getServerInstanceName(), serverInstanceToEdit.getId());
            }
        }

        // add a step to add a new server instance
        mSteps.add(ModelFactory.getTemplateStep(mServerInstanceType.getId() + "-"
            + AddServerInstanceTemplate.class.getSimpleName(), AddServerInstanceTemplate.class.getCanonicalName(),
            new Property[] { new Property("serverInstanceType", mServerInstanceType), }));

        // add a dummy step to update the status of this template for the server instance type
        // $NON--NLS-ServerInstanceTypeStatusUpdate.Name$
        // $NON--NLS-ServerInstanceTypeStatusUpdate.Description$
        Step typeStatusStep = ModelFactory.getBasicStep("ServerInstanceTypeStatusUpdate", "", "");

        // add the validator to do the actual updating of the template status
        ValidatorHolder typeStatusUpdateVal = new ValidatorHolder();
        // The status id is "<typeId>-InstanceManagementTemplate". For type id "a" that is
        // "a-InstanceManagementTemplate".
        typeStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
        // Runs before the step, so the status is updated as this invisible step is reached.
        typeStatusUpdateVal.setPhase("PRESTEP");
        // status id for the value of the templates status
        typeStatusUpdateVal.addAbstractProperty(new Property("statusId", mServerInstanceType.getId() + "-"
            + InstanceManagementTemplate.class.getSimpleName()));

        // add the validator to the step
        typeStatusStep.addValidator(typeStatusUpdateVal);

        // navigation with this step is always allowed
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeStatusStep);
        mSteps.add(typeStatusStep);

        // the template complete step (redirects to the instance management redirection template)
        // $NON--NLS-redirectStep.Name$
        // $NON--NLS-redirectStep.Description$
        Step templateCompleteStep = ModelFactory.getBasicStep("redirectStep", "", "");
        // navigation with this step is always allowed
        ValidatorHolder redirectValidator = new ValidatorHolder();
        // Always passes, so navigating from this step always runs the completion command.
        redirectValidator.setId("AlwaysTrueValidator");
        redirectValidator.setPhase("PRENAVIGATION");
        // Ends this template with a command naming InstanceManagementRedirectionTemplate, which
        // sends control to that template's completion step.
        redirectValidator.addOnPassCommand(new Command("TEMPLATE_COMPLETE",
            InstanceManagementRedirectionTemplate.class.getSimpleName()));
        // add the validator to the step
        templateCompleteStep.addValidator(redirectValidator);

        mSteps.add(templateCompleteStep);

        // add the template step for removing an existing server instance
        mSteps.add(ModelFactory.getTemplateStep(mServerInstanceType.getId() + "-"
            + RemoveServerInstanceTemplate.class.getSimpleName(), RemoveServerInstanceTemplate.class.getCanonicalName(),
            new Property[] { new Property("serverInstanceType", mServerInstanceType), }));

        // the redirect step that redirects back to the menu step of this template
        // $NON--NLS-loopStep.Name$
        // $NON--NLS-loopStep.Description$
        mSteps.add(ModelFactory.getRedirectStep("loopStep", SERVER_INSTANCE_CONFIG_MENU_STEP_ID));
    }

    // adds a step for the server instance id and the server instance name
    public void addServerInstanceStep(String pServerInstanceName, String pPatternId) {
        // The step id is the instance name followed by "ServerInstanceConfigDirTemplate", e.g.
        // "s1ServerInstanceConfigDirTemplate". instancePatternId carries the instance's own id.
        mSteps.add(ModelFactory.getTemplateStep(
            pServerInstanceName + ServerInstanceConfigDirTemplate.class.getSimpleName(),
            ServerInstanceConfigDirTemplate.class.getCanonicalName(), new Property[] {
                new Property("serverInstanceType", mServerInstanceType),
                new Property("serverInstanceName", pServerInstanceName),
                new Property("instancePatternId", pPatternId), }));

        // the redirect step that redirects back to the menu step of this template
        // $NON--NLS-loopStep.Name$
        // $NON--NLS-loopStep.Description$
        mSteps.add(ModelFactory.getRedirectStep("loopStep", SERVER_INSTANCE_CONFIG_MENU_STEP_ID));

    }
}
