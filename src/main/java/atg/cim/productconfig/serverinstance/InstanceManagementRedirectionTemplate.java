package atg.cim.productconfig.serverinstance;

import atg.cim.model.Property;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This class is the template that redirects to the instance management template for a server instance type. After the
 * instance management template step completes a redirection occurs.
 */
public class InstanceManagementRedirectionTemplate extends Template {

    /** Version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementRedirectionTemplate.java#2 $$Change: 651448 $";

    /**
     * Read from the "serverInstanceType" property on each generate call, then passed on unchanged
     * to the instance management template step.
     */
    private ServerInstanceType mServerInstanceType = null;

    // this template requires a ServerInstanceType property
    public void generate() throws TemplateException {
        mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");

        // there must be a server instance type specified!
        if (mServerInstanceType == null) {
            // Without a type there is nothing to redirect to, so generation stops here.
            throw new TemplateException("Server Instance Type can not be null");
        }

        // add the first step
        Step redirectStep = ModelFactory.getBasicStep(InstanceManagementRedirectionTemplate.class.getSimpleName(), "",
                "");
        // set the validator
        ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(redirectStep);
        // Steps are added in this order: this entry step, the instance management template, then
        // the completion step.
        mSteps.add(redirectStep);

        // add the instance management template step for this server instance type
        mSteps.add(ModelFactory.getTemplateStep(InstanceManagementTemplate.class.getSimpleName(),
                InstanceManagementTemplate.class.getCanonicalName(),
                new Property[] { new Property("serverInstanceType", mServerInstanceType), }));

        // add the dummy step we use to exit this template with after we remove a
        // server instance
        // $NON-NLS-RedirectionCompleteStep.Name$
        // $NON-NLS-RedirectionCompleteStep.Description$
        Step redirectCompleteStep = ModelFactory.getBasicStep("RedirectionCompleteStep", "", "");
        // set the validator
        ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(redirectCompleteStep);
        // The instance management template's redirect step issues TEMPLATE_COMPLETE naming this
        // class, and it exits through this step.
        mSteps.add(redirectCompleteStep);

        // add the template complete step (we redirect from here)
        addTemplateCompleteStep("redirectionComplete");

    }
}
