/*
 * Builds the deployment menu for one server instance, in this order: deploy the ear, register
 * datasources, add the database driver, an optional post-deployment entry, an assembly-edit entry
 * and a done entry. Each getter creates a status monitor keyed by the instance name plus a step
 * name, attaches it as a child of the instance's "-DeployStep" monitor, and labels its option
 * "Done" when that monitor is done. provide then reads the same keys to make the first unfinished
 * step the default option. The post-deployment entry appears only when the post-deployment
 * provider offers more than one option; otherwise its status is cleared and the chain skips it.
 */
package atg.cim.productconfig.deploy;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.status.StatusMonitorStore;

import java.util.LinkedList;
import java.util.List;

public class DeployNavOptProvider
  extends RawDeployNavOptProvider
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/DeployNavOptProvider.java#2 $$Change: 651448 $";
  
  public final static String APP_SERVER_TYPE_PROP_NAME = "appServerType";

  /**
   * @return the appServerType
   */
  public String getAppServerType()
  {
    return mAppServerType;
  }

  /**
   * @param pAppServerType the appServerType to set
   */
  public void setAppServerType(
    String pAppServerType)
  {
    mAppServerType = pAppServerType;
  }

  /**
   * Compared against AppServer names and joined into option labels; it stays null until
   * setAppServerType is called, and string concatenation would then print "null" in those labels.
   */
  private String mAppServerType = null;

  @Override
  public List<NavigationOption> provide() {
    List<NavigationOption> navOptList = new LinkedList<>();
    boolean deployDone = false;
    boolean datasourceDone = false;
    boolean jdbcDone = false;
    boolean postDone = false;
    
    // Each getter runs before its isDone query, so the monitor it registers already exists when
    // provide asks about it.
    final NavigationOption deployEar = getDeployNavOpt();
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DeployStep"))
   	  deployDone = true;
    navOptList.add(deployEar);
    
    final NavigationOption registerDatasourceAction = getRegisterDatasourcesNavOpt();
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep"))
      datasourceDone = true;
    navOptList.add(registerDatasourceAction);
    
    final NavigationOption addDatabaseDriverAction = getJdbcDriverNavOpt();
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"))
      jdbcDone = true;
    navOptList.add(addDatabaseDriverAction);
    
    final NavigationOption postDeploymentActions = getPostDeploymentNavOpt();
    // A null option means the post-deployment provider offered one option or fewer; the step then
    // counts as done, so the default can fall through to the done entry.
    if (postDeploymentActions != null)
    {
      navOptList.add(postDeploymentActions);
      if( StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep"))
        postDone = true;
    }
    else 
    {
      postDone = true;
      // Clears the same key that getPostDeploymentNavOpt already cleared on its null path.
      StatusMonitorStore.getInstance().clearStatus(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
    }
    
    navOptList.add(getEditAssemblyOptionNavigationOption());

    final NavigationOption doneNavOpt = getDoneNavOpt();
    navOptList.add(doneNavOpt);
    
    // make the first step that is not yet done the default option
		if (deployDone) {
			registerDatasourceAction.setDefaultOption(true);

			if (datasourceDone) {
				registerDatasourceAction.setDefaultOption(false);
				addDatabaseDriverAction.setDefaultOption(true);

				if (jdbcDone) {
					addDatabaseDriverAction.setDefaultOption(false);

					// Without a post-deployment entry, a finished driver step makes the done entry
					// the default directly.
					if (postDeploymentActions == null) {
						doneNavOpt.setDefaultOption(true);
					} else {

						postDeploymentActions.setDefaultOption(true);

						if (postDone) {
							postDeploymentActions.setDefaultOption(false);
							doneNavOpt.setDefaultOption(true);
						}
					}
				}
			}
		}
    
    return navOptList;
  }
  
  @Override
  protected NavigationOption getDeployNavOpt() {
    final NavigationOption deployEar = new NavigationOption();
    deployEar.setId("deploy");
    final Label deployEarLabel = new Label();
    deployEarLabel.setValue("Deploy " + getServerInstance().getTitle().getValue() + " " + getServerInstance().getEarFileName() + " to " + getAppServerType());
    deployEar.setDisplayLabel(deployEarLabel);
    deployEar.setHotkey('D');
    final Command deployEarCmd = new Command();
    deployEarCmd.setType("GOTO_STEP");
    // The GOTO target carries the instance name prefix, matching the status key below. WebLogic
    // Online enters at the existing-deployment check that OnlineDeploymentChoiceTemplate puts
    // before its deploy step.
    deployEarCmd.setValue(getServerInstance().getServerInstanceName()
        + (AppServer.WEBLOGIC_ONLINE.getName().equals(getAppServerType()) ? "CheckStep" : "DeployStep"));
    deployEar.addCommand(deployEarCmd);
    // The monitor key matches the one provide checks. Its parent key, instance name plus
    // "-DeployStep", is the step id that DeploymentChoiceTemplate gives the ear file name step.
    StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "DeployStep");
    StatusMonitorStore.getInstance().addChild((getServerInstance().getServerInstanceName() + "-" + "DeployStep"), (getServerInstance().getServerInstanceName() + "DeployStep"));
    
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DeployStep"))
    {
      deployEar.setDescription(new Label("Done"));
    }
   
    return deployEar;
  }
  
  protected NavigationOption getRegisterDatasourcesNavOpt() {
    final NavigationOption registerDatasourceAction = new NavigationOption();
    registerDatasourceAction.setId("datasource");
    final Label registerDatasourceActionLabel = new Label();
    registerDatasourceActionLabel.setValue("Register Datasources on " + getAppServerType());
    registerDatasourceAction.setDisplayLabel(registerDatasourceActionLabel);
    registerDatasourceAction.setHotkey('R');
    final Command registerDatasourceActionCmd = new Command();
    registerDatasourceActionCmd.setType("GOTO_STEP");
    // Unlike the deploy and post-deployment targets, this step id has no instance-name prefix;
    // only the status key below carries one.
    registerDatasourceActionCmd.setValue("RegisterDatasourceChoiceTemplateStep");
    registerDatasourceAction.addCommand(registerDatasourceActionCmd);
    StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep");
    StatusMonitorStore.getInstance().addChild((getServerInstance().getServerInstanceName() + "-" + "DeployStep"), (getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep"));
    
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep"))
    {
      registerDatasourceAction.setDescription(new Label("Done"));
    }
    
    return (registerDatasourceAction);
  }
  
  protected NavigationOption getJdbcDriverNavOpt() {
    final NavigationOption addDatabaseDriverAction = new NavigationOption();
    addDatabaseDriverAction.setId("jdbcDriver");
    final Label addDatabaseDriverActionLabel = new Label();
    addDatabaseDriverActionLabel.setValue("Add database driver to app server classpath");
    addDatabaseDriverAction.setDisplayLabel(addDatabaseDriverActionLabel);
    addDatabaseDriverAction.setHotkey('A');
    final Command addDatabaseDriverActionCmd = new Command();
    addDatabaseDriverActionCmd.setType("GOTO_STEP");
    addDatabaseDriverActionCmd.setValue("DatabaseDriverClasspathTemplateStep");
    addDatabaseDriverAction.addCommand(addDatabaseDriverActionCmd);
    StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep");
    StatusMonitorStore.getInstance().addChild((getServerInstance().getServerInstanceName() + "-" + "DeployStep"), (getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"));
    
    if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"))
    {
      addDatabaseDriverAction.setDescription(new Label("Done"));
    }
    return (addDatabaseDriverAction);
  }
  
  protected NavigationOption getPostDeploymentNavOpt() {
   final NavigationOption postDeploymentActions = new NavigationOption();
   // A fresh provider for the same server instance is asked for its options only so they can be
   // counted; the list itself is not kept.
   final PostDeploymentNavOptProvider navOptProvider = new PostDeploymentNavOptProvider();
   navOptProvider.setServerInstance(getServerInstance());
   final List<NavigationOption> navOptions = navOptProvider.provide();
   // The entry is offered only when there are at least two options; a null list, an empty list or
   // a list of one falls to the else branch.
   if(navOptions != null && navOptions.size() > 1)
   {
      postDeploymentActions.setId("postDeploy");
      final Label postDeploymentActionsLabel = new Label();
      postDeploymentActionsLabel.setValue("Post Deployment Actions on " + getAppServerType());
      postDeploymentActions.setDisplayLabel(postDeploymentActionsLabel);
      postDeploymentActions.setHotkey('P');
      final Command postDeploymentActionsCmd = new Command();
      postDeploymentActionsCmd.setType("GOTO_STEP");
      // This id matches the step id that addPostDeploymentOptionsStep in DeploymentChoiceTemplate
      // builds for the same instance.
      postDeploymentActionsCmd.setValue(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
      postDeploymentActions.addCommand(postDeploymentActionsCmd);
      StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");            
      StatusMonitorStore.getInstance().addChild((getServerInstance().getServerInstanceName() + "-" + "DeployStep"), (getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep"));
      
      if(StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep"))
      {
        postDeploymentActions.setDescription(new Label("Done"));
      }
      
      return (postDeploymentActions);
   } 
   else
   {
     StatusMonitorStore.getInstance().clearStatus(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
     // provide tests for this null to leave the entry out and to treat the post-deployment step as
     // done.
     return null;
   }
}

}
