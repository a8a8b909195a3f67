/*
 * Adds post-deployment steps that copy protocol.jar from DAS/lib under the Dynamo root into the
 * WebLogic domain's lib folder and prepend it to the domain CLASSPATH. generate looks up the
 * server instance and stops with a TemplateException if it is missing. It then adds a choice card,
 * an install step that runs a copy task and a classpath-prepend task, a status step and a
 * completion step, in that order in mSteps. The choice card's option jumps to ProtocolJarStep, and
 * its template-complete option lets the user leave without installing.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.weblogic.PrependClasspathTask;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;

/** 
 *  This Template is used to copy the protocol.jar file to the domain's lib folder, and make sure it is the
 *  first in the CLASSPATH  
 */
public class WeblogicProtocolJarPostDeploymentTemplate extends Template
{
  /** Class version string * */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/"
                                       + "weblogic/WeblogicProtocolJarPostDeploymentTemplate.java#2 $$Change: 651448 $";
  
  public static final String PROTOCOL_JAR_FILE = "protocol.jar";

  @Override
  public void generate() throws TemplateException
  {
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
    
    // Failing here keeps the label and statusId code below from running on a null server instance.
    if(serverInstance == null) {
      throw new TemplateException("Cannot find Server Instance "+serverInstanceName);
    }
    
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    
    // Add Choice 
    addChoiceStep(appServerSelection, serverInstance);

    // copy protocol.jar to the server domain lib folder and modify setDomainEnv.sh so 
    // it is the first in the classpath
    addProtocolJarInstallStepandTasks(appServerSelection, serverInstance);
    
    
    // Add template Complete Step
    addTemplateCompleteStep("weblogicpostdeploymentcomplete");


  }

  @SuppressWarnings("boxing")
  private void addProtocolJarInstallStepandTasks(AppServerSelection pAppServerSelection, ServerInstance pServerInstance) throws TemplateException
  {
    
    // The lib folder is derived from the domainPath property with a forward slash ensured before
    // lib/ is appended. For example, /opt/base becomes /opt/base/lib/.
    String libPath = Util.ensureEndsWithForwardSlash(pAppServerSelection.getProps().getProperty("domainPath")) + "lib/";
    

    Task copyJarTask = new Task();
    copyJarTask.setId("CopyProtocolJarTask");
    copyJarTask.setClassName(CopyFileTask.class.getCanonicalName());
  
    Property srcFilePath = new Property();
    srcFilePath.setName("srcFilePath");
    
    // Plain concatenation places the source at DAS/lib/protocol.jar under the Dynamo root.
    srcFilePath.setValue(SessionContext.getDynamoRoot()+"DAS/lib/"+PROTOCOL_JAR_FILE);
    
    copyJarTask.addProperty(srcFilePath);
  
    Property targetFilePath = new Property();
    targetFilePath.setName("targetFilePath");
    targetFilePath.setValue(libPath+PROTOCOL_JAR_FILE);
    
    copyJarTask.addProperty(targetFilePath);
  
    mTasks.put(copyJarTask.getId(), copyJarTask);
    
    // Prepend classpath
    Task prependClassPath = new Task();
    prependClassPath.setId("PrependProtocolJarTask");
    prependClassPath.setClassName(PrependClasspathTask.class.getCanonicalName());
    
    
    Property classPathAdditions = new Property();
    classPathAdditions.setName("classPathAdditions");
    // This is the same path as the copy target, so the CLASSPATH entry points at the copied jar,
    // and a change to libPath moves both.
    classPathAdditions.setValue(libPath+PROTOCOL_JAR_FILE);
    prependClassPath.addProperty(classPathAdditions);
    
    Property domainPath = new Property();
    domainPath.setName("domainPath");
    // The prepend task gets the raw domainPath, not libPath, so this value carries no appended
    // lib/.
    domainPath.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
    prependClassPath.addProperty(domainPath);
    
    Property comment = new Property();
    comment.setName("comment");
    comment.setValue("CIM - Prepending protocol.jar CLASSPATH");
    prependClassPath.addProperty(comment);
    
    
    mTasks.put(prependClassPath.getId(), prependClassPath);
    
    
      
    // install Steps
    
    Step installProtocolJarStep = ModelFactory.getBasicStep("ProtocolJarStep", "", "");
    // Task ids are added copy first and prepend second, so that order is kept in the step.
    installProtocolJarStep.addTaskId(copyJarTask.getId());
    installProtocolJarStep.addTaskId(prependClassPath.getId());
    
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(installProtocolJarStep);
    mSteps.add(installProtocolJarStep);

    
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The status id joins the instance name and jar name. For example, prod gives
    // prod-Weblogic_protocol.jar.
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName() + "-Weblogic_" + PROTOCOL_JAR_FILE));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
    
  }
  
  /**
   * This method adds the Weblogic Post Deployment Options choice card
   */

  private void addChoiceStep(AppServerSelection pAppServerSelection, ServerInstance pServerInstance)
  {
    String title = "Weblogic Post Deployment Options";

    // Build the detail message for the Choice card
    String detail = "Choose Action: : \n\n";

    Step choiceStep = ModelFactory.getBasicStep("WeblogicPostDeploymentActionsChoiceStep", title, detail);

    NavigationOption deployEar = new NavigationOption();
    Label deployEarLabel = new Label();
    // The label is assembled from the instance title, the ear file name and the app server type,
    // for example Copy protocol.jar to Store store.ear to the selected type.
    deployEarLabel.setValue("Copy protocol.jar to "+pServerInstance.getTitle().getValue() +" "
                             +pServerInstance.getEarFileName()+" to "+pAppServerSelection.getType());
    deployEar.setDisplayLabel(deployEarLabel);
    deployEar.setHotkey('C');

    Command deployEarCmd = new Command();
    deployEarCmd.setType("GOTO_STEP");
    deployEarCmd.setValue("ProtocolJarStep");

    deployEar.addCommand(deployEarCmd);
    choiceStep.addNavigationOption(deployEar);

    // The second option on this card completes the template directly and skips ProtocolJarStep.
    ModelFactory.addTemplateCompleteNavOpt(choiceStep, false, null);
    mSteps.add(choiceStep);
  }



}
