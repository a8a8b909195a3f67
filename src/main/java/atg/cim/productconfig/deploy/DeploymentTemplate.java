/*
 * Chooses the deployment flow for one selected server instance from the app server type held in
 * ProductContext. generate resolves the instance and appends one type-specific choice step, or for
 * WebSphere two choice steps with a completion step between them. It then always appends a
 * completion step with id deploymentcomplete. Every choice step gets its own freshly built error
 * step, which offers only a cancel option.
 */
package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.deploy.jboss.JbossDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.tomcat.TomcatDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.weblogic.OfflineDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.weblogic.OnlineDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.websphere.WebsphereDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.websphere.WebspherePreDeploymentChoiceTemplate;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class DeploymentTemplate
  extends Template
{
  public static String CLASS_VERSION =
                         "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/DeploymentTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate()
                throws TemplateException
  {
    // The instance is looked up by this property, but the helpers below receive
    // serverInst.getServerInstanceName() rather than this key.
    String serverInstanceName = ((String) getProperty("serverInstanceName"));

    ProductSelection productSelection = ProductContext.getProductSelection();

    ServerInstance serverInst =
      productSelection.getSelectedServerInstances()
                                       .get(serverInstanceName);

    if (serverInst == null)
    {
      throw new TemplateException("Can not find Server Instance Id "
        + serverInstanceName);
    }
    
    AppServerSelection appServerSelection =ProductContext.getAppServerSelection();
    
    // A null getType result makes this first equals call throw NullPointerException. A type that
    // matches none of the branches adds no choice step, only the completion step.
    if(appServerSelection.getType().equals(AppServer.JBOSS))
    {
    	addJBossDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    else if(appServerSelection.getType().equals(AppServer.WEBSPHERE))
    {
    	addWebsphereDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    else if(appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE))
    {
    	addWeblogicProdDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    else if(appServerSelection.getType().equals(AppServer.WEBLOGIC_OFFLINE))
    {
    	addWeblogicDevDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    else if(appServerSelection.getType().equals(AppServer.TOMCAT))
    {
      addTomcatDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    else if(appServerSelection.getType().equals(AppServer.RAW))
    {
    	addRawOutputChoiceTemplateStep(serverInst.getServerInstanceName());
    }
    
    // Runs after whichever branch was taken, including when none matched.
    addTemplateCompleteStep("deploymentcomplete");
  }
  
  private void addJBossDeploymentChoiceTemplateStep(final String pServerInstanceName) 
  {
    final Step jbossDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep("JbossDeploymentChoiceTemplateStep",
                                   JbossDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
    jbossDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(jbossDeploymentChoiceTemplateStep);
  }
  
  private void addWebsphereDeploymentChoiceTemplateStep(final String pServerInstanceName) 
  {
  	// Steps go in this order: the pre-deployment choice first, then a completion step with id
  	// WebSphereErrorTemplateStep, then the deployment choice itself.
  	final Step webspherePreDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep("WebsphereDeploymentChoiceTemplateSteppreTemplate",
      		WebspherePreDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
  	webspherePreDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(webspherePreDeploymentChoiceTemplateStep);
    
    addTemplateCompleteStep("WebSphereErrorTemplateStep");
    
  	final Step websphereDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep("WebsphereDeploymentChoiceTemplateStep",
                                   WebsphereDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
  	websphereDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(websphereDeploymentChoiceTemplateStep);
  }
  
  private void addWeblogicProdDeploymentChoiceTemplateStep(final String pServerInstanceName) 
  {
  	final Step weblogicDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep("WeblogicProdDeploymentChoiceTemplateStep",
                                   OnlineDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
  	weblogicDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(weblogicDeploymentChoiceTemplateStep);
  }
  
  private void addWeblogicDevDeploymentChoiceTemplateStep (final String pServerInstanceName) 
  {
  	final Step weblogicDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep("WeblogicDevDeploymentChoiceTemplateStep",
                                   OfflineDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
  	weblogicDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(weblogicDeploymentChoiceTemplateStep);
  }
  
  /**
   * Public, unlike the other add helpers, so code outside this class can also append the raw
   * output step.
   */
  public void addRawOutputChoiceTemplateStep (final String pServerInstanceName) 
  {
  	final Step rawOutputChoiceTemplateStep =
      ModelFactory.getTemplateStep("RawOutputChoiceTemplateStep",
                                   RawOutputChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
  	rawOutputChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(rawOutputChoiceTemplateStep);
  }

  private void addTomcatDeploymentChoiceTemplateStep(final String pServerInstanceName)
  {
    final Step tomcatDeploymentChoiceTemplateStep =
      ModelFactory.getTemplateStep(TomcatDeploymentChoiceTemplate.class.getSimpleName(),
                                   TomcatDeploymentChoiceTemplate.class.getCanonicalName(),
                                   new Property[]
                                   {new Property("serverInstanceName", pServerInstanceName)});
    tomcatDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
    mSteps.add(tomcatDeploymentChoiceTemplateStep);
  }
  
  private Step getDeploymentErrorStep()
  {
  	// A new error step is built on each call, so no two choice steps share an error step instance.
  	// The message text carries ${error.message} as a literal placeholder.
  	final Step errorStep = 
  			ModelFactory.getBasicStep("deploymentErrorStep", 
  					"Deployment Error",
  					"An error has occurred. Please check the log file for more information. \n${error.message}");
  	final NavigationOption cancelNavOpt = new NavigationOption();
  	cancelNavOpt.setId("cancel");
  	cancelNavOpt.setDisplayLabel(new Label("Cancel"));
  	// The cancel option issues TEMPLATE_COMPLETE and is the only navigation option added to the
  	// error step.
  	cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
  	errorStep.addNavigationOption(cancelNavOpt);
		return errorStep;
  }
}
