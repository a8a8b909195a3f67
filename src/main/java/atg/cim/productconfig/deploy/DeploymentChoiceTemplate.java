/*
 * Adds the first step of a per-instance deployment flow. generate looks up the server instance
 * named by its serverInstanceName property among the selected instances, then appends an
 * EarFileNameTemplate step whose id is the instance name plus "-DeployStep". Two helpers append
 * the app assembly option and option-value steps, and the post-deployment step, to the same mSteps
 * list.
 */
package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.EarFileNameTemplate;
import atg.cim.productconfig.appassembly.OptionValuesSelectTemplate;
import atg.cim.productconfig.appassembly.OptionsSelectTemplate;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * Adds the ear file name step for the selected server instance at the deploy step,
 * and offers helpers to add app assembly option steps and post deployment steps.
 **/
public class DeploymentChoiceTemplate extends Template
{
	public static String CLASS_VERSION =
		    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/DeploymentChoiceTemplate.java#2 $$Change: 651448 $";
		  
	private String serverInstanceName = null;

	/**
	 * @return the server instance name
	 */
	public String getServerInstanceName()
	{
		return serverInstanceName;
	}

	/**
	 * @param pServerInstanceName the server instance name to set
	 */
	public void setServerInstanceName(
			String pServerInstanceName)
	{
		this.serverInstanceName = pServerInstanceName;
	}

	private ServerInstance mServerInstance = null;

	/**
	 * @return the serverInstance
	 */
	public ServerInstance getServerInstance()
	{
		return mServerInstance;
	}

	/**
	 * @param pServerInstance the serverInstance to set
	 */
	public void setServerInstance(
			ServerInstance pServerInstance)
	{
		mServerInstance = pServerInstance;
	}

	@Override
  public void generate() 
          throws TemplateException 
  {
    // The field is overwritten from the template property, so any value set through
    // setServerInstanceName before generate is replaced.
    serverInstanceName = (String) getProperty("serverInstanceName");
    
    if (Util.isNullOrBlank(serverInstanceName)) {
      throw new TemplateException("ServerInstanceName cannot be null");
    }

		final ProductSelection productSelection = ProductContext.getProductSelection();
		// A name that is not among the selected instances fails generation instead of producing a
		// step with no instance.
		mServerInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);

		if (mServerInstance == null) {
			throw new TemplateException("Could not find Server Instance " + serverInstanceName);
		}
		
		// DeployNavOptProvider uses this id as the parent key when it attaches each step's status
		// monitor.
		final Step earStep = ModelFactory.getTemplateStep(mServerInstance.getServerInstanceName() + "-" + "DeployStep",
    			EarFileNameTemplate.class.getCanonicalName(),
    			new Property[]{new Property("serverInstanceName", serverInstanceName)});
    mSteps.add(earStep);
	} 
    
    public void addAppAssemblyOptionsTemplateSteps(String pServerInstanceId)
    {
		// Both steps share this single property array, and their ids carry no instance prefix,
		// unlike the other steps here.
		Property[] props = {new Property("serverInstanceId", pServerInstanceId)};

		Step appAssemblyOptionsTemplateStep = ModelFactory.getTemplateStep("EditAppAssemblyOptionsTemplateStep",
				OptionsSelectTemplate.class.getCanonicalName(),
				props);
		mSteps.add(appAssemblyOptionsTemplateStep);

		Step appAssemblyOptionsValuesTemplateStep = ModelFactory.getTemplateStep("EditAppAssemblyOptionValuesTemplateStep",
				OptionValuesSelectTemplate.class.getCanonicalName(),
				props);
		mSteps.add(appAssemblyOptionsValuesTemplateStep);
    }
    
    protected void addPostDeploymentOptionsStep(ServerInstance pSelectedServerInstance)
    {
        Property[] props = new Property[1];
        // The instance object itself is passed as the property value, not its name as in the other
        // steps.
        props[0] = new Property("serverInstance", pSelectedServerInstance);

        // The id prefix matches the GOTO target that DeployNavOptProvider gives its
        // post-deployment option.
        final Step templateStep = ModelFactory.getTemplateStep(pSelectedServerInstance.getServerInstanceName()
        		+ "ExecutePostDeploymentFromDeclaredTemplateStep",
                        PostDeploymentOptionChoiceTemplate.class.getCanonicalName(),
                        props);

        mSteps.add(templateStep);
        ProductContext.loadPluginClasspath();
    }
}
