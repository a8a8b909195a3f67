package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * Template that offers to append the driver paths of a server instance's named datasources to the
 * WebLogic classpath. It adds a yes/no step, the step that runs UpdateClasspathTask, and a status
 * step.
 */
public class DatabaseDriverClasspathTemplate extends Template
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic/DatabaseDriverClasspathTemplate.java#2 $$Change: 651448 $";

  public DatabaseDriverClasspathTemplate()
  {
    super();
  }

  @Override
  public void generate() throws TemplateException
  {
    // Get the server instance whose database drivers are added to the classpath
    String serverInstanceName = (String)this.getProperty("serverInstanceName");
    // The instance name comes from the template property and must be one of the selected server
    // instances, otherwise a TemplateException is thrown.
    ServerInstance serverInstance = ProductContext.getProductSelection().getSelectedServerInstances().get(serverInstanceName);
    if (serverInstance == null)
      throw new TemplateException("Cannot find Server Instance " + serverInstanceName);

    // add to our step list the steps to add the database drivers to the weblogic classpath
    // and a final step to complete this template
    addDatabaseDriverClasspathStepAndTask(serverInstance);
    // The completion step is added after the steps above, so it comes last in mSteps.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  /**
   * Adds a flow control step to ask the user if we should update the weblogic classpath.  If yes, a step
   * will be executed that executes a task to add the database driver to the WebLogic classpath.
   * 
   * @param pServerInstance
   *          of the server instance we are going to deploy to
   * @throws TemplateException
   */
  private void addDatabaseDriverClasspathStepAndTask(ServerInstance pServerInstance) throws TemplateException
  {

    ProductSelection productSelection = ProductContext.getProductSelection();

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    ServerInstanceType serverInstType = productSelection.getServerInstanceTypes().get(pServerInstance.getServerInstanceTypeId());

    // A server instance whose type id is unknown stops the template with a TemplateException.
    if (serverInstType == null)
      throw new TemplateException("Can not find Server Instance Type Id " + pServerInstance.getServerInstanceTypeId());

    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();

    // For each NamedDatasource, get the driver paths. Add each of these to the classpath and remove any duplicates.
    HashSet<String> dPaths = new HashSet<String>();
    if (dsIdList != null) {
      for (String dsId : dsIdList) {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
        if (namedDs != null && namedDs.getDatasourceValue() != null && namedDs.getDatasourceValue().getDriverPaths() != null) {
          for (String path : namedDs.getDatasourceValue().getDriverPaths())
            dPaths.add(path);
        }
      }
    }

    // Generate a flattened path-separator delimited string with all of the driver paths.
    String[] driverPaths = dPaths.toArray(new String[0]);
    // Every path is followed by the separator, so "a.jar" and "b.jar" on Unix give "a.jar:b.jar:"
    // (in either order). With no paths this stays "", and the prompt is still shown.
    String pathtoAppend = "";
    for (String path : driverPaths)
      pathtoAppend += path + File.pathSeparator;

    // Flow control step presenting a yes/no prompt to the user to see if they want to update the classpath now.
    String detail = "Append the following paths to the Weblogic classpath : " + "\n\n" + pathtoAppend;

    Step driverClasspathChoiceStep = ModelFactory.getBasicStep("DatabaseDriverClasspathChoiceStep", "Weblogic Classpath Modification",
        detail);

    // create the yes option
    NavigationOption yesOption = new NavigationOption();
    yesOption.setHotkey('U');
    yesOption.setDefaultOption(true);

    Label yesOptionLabel = new Label();
    // domainPath is concatenated directly, so the label reads as a path only if it already ends
    // with a separator.
    yesOptionLabel.setValue("Update the " + appServerSelection.getProps().getProperty("domainPath") + "bin/setDomainEnv"
        + WeblogicUtils.getFileExtension() + " file");
    yesOption.setDisplayLabel(yesOptionLabel);

    Command yesOptionCmd = new Command();
    yesOptionCmd.setType("GOTO_STEP");
    // This target must match the id of the step created below that runs the classpath task.
    yesOptionCmd.setValue("DatabaseDriverClasspathStep");
    yesOption.addCommand(yesOptionCmd);

    driverClasspathChoiceStep.addNavigationOption(yesOption);

    // create the no option
    NavigationOption noOption = new NavigationOption();
    Label noOptionLabel = new Label();
    noOptionLabel.setValue("Cancel");
    noOption.setDisplayLabel(noOptionLabel);
    Command noOptionCmd = new Command();
    // Cancel ends the template, so the task step and the status step are skipped.
    noOptionCmd.setType("TEMPLATE_COMPLETE");
    noOption.addCommand(noOptionCmd);

    driverClasspathChoiceStep.addNavigationOption(noOption);

    mSteps.add(driverClasspathChoiceStep);

    Task updateClassPath = new Task();
    updateClassPath.setId("DatabaseDriverClasspathTask");
    // The step below refers to this task by its id, so the id here and the id in mTasks must stay
    // the same.
    updateClassPath.setClassName((UpdateClasspathTask.class.getCanonicalName()));

    Property classPathAdditions = new Property();
    classPathAdditions.setName("classPathAdditions");
    classPathAdditions.setValue(pathtoAppend);
    updateClassPath.addProperty(classPathAdditions);

    Property domainPath = new Property();
    domainPath.setName("domainPath");
    domainPath.setValue(appServerSelection.getProps().getProperty("domainPath"));
    updateClassPath.addProperty(domainPath);

    Property comment = new Property();
    comment.setName("comment");
    comment.setValue("CIM - Adding Database Driver to CLASSPATH");
    updateClassPath.addProperty(comment);

    mTasks.put(updateClassPath.getId(), updateClassPath);

    Step driverClasspathStep = ModelFactory.getBasicStep("DatabaseDriverClasspathStep", "", "");
    driverClasspathStep.addTaskId(updateClassPath.getId());

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(driverClasspathStep);

    mSteps.add(driverClasspathStep);

    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The status id is the instance name plus a fixed suffix, e.g. "myServer" gives
    // "myServerDatabaseDriverClasspathTemplateStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()
        + "DatabaseDriverClasspathTemplateStep"));

    statusStep.addValidator(statusVal);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }
}
