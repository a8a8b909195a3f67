/*
 * Builds the wizard model that copies JDBC driver jars into Tomcat for one named server instance.
 * generate checks the serverInstanceName property and looks up the selected instance.
 * addCopyJdbcDriverJarStepAndTask then gathers the driver paths of every named datasource that the
 * instance's type uses. With no datasources it adds a single informational step. Otherwise it
 * registers a TomcatCopyJdbcDriverJarTask with the distinct paths and adds a choice step plus a
 * step that runs the task. Both branches end with a status update step, and generate then appends
 * a completion step.
 */
package atg.cim.productconfig.deploy.tomcat;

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
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.HashSet;
import java.util.List;

public class DatabaseDriverClasspathTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/DatabaseDriverClasspathTemplate.java#2 $$Change: 651448 $";


  public void generate() throws TemplateException
  {
    // Read from this template's properties; a blank or missing value stops generation with a
    // TemplateException.
    String serverInstanceName = (String) getProperty("serverInstanceName");

    if (Util.isNullOrBlank(serverInstanceName))
    {
      throw new TemplateException("ServerInstanceName cannot be null");
    }

    ProductSelection productSelection = ProductContext.getProductSelection();
    // Only instances in the selected set are found, keyed by name, so an unselected name fails
    // here rather than later.
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
    if (serverInstance == null)
    {
      throw new TemplateException("Could not find Server Instance " + serverInstanceName);
    }

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    addCopyJdbcDriverJarStepAndTask(appServerSelection, serverInstance);

    // Appended after the steps built below, so it is the last step.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  private void addCopyJdbcDriverJarStepAndTask(AppServerSelection pAppServerSelection, ServerInstance pServerInstance)
  {
    ProductSelection productSelection = ProductContext.getProductSelection();
    Task copyJdbcDriver = new Task();
    // Concatenating the Class object uses its toString, so the id is "class " plus the task's
    // class name followed by the server instance id. This keeps ids distinct per instance, and the
    // same id is the mTasks key and the task id of the run step.
    copyJdbcDriver.setId(TomcatCopyJdbcDriverJarTask.class + pServerInstance.getId());
    copyJdbcDriver.setClassName(TomcatCopyJdbcDriverJarTask.class.getCanonicalName());
    Property tomcatPath = new Property();
    tomcatPath.setName("tomcatHome");
    // The Tomcat home is the app server selection's path property.
    tomcatPath.setStringValue(pAppServerSelection.getProps().getProperty("path"));
    copyJdbcDriver.addProperty(tomcatPath);

    // property - serverInstanceName
    Property serverInstanceNameProp = new Property();
    serverInstanceNameProp.setName("serverInstanceName");
    serverInstanceNameProp.setStringValue(pServerInstance.getServerInstanceName());
    copyJdbcDriver.addProperty(serverInstanceNameProp);

    // enumerate the jdbc connection files
    ServerInstanceType serverInstanceType = productSelection.getServerInstanceTypes().get(
        pServerInstance.getServerInstanceTypeId());
    // Ids of the named datasources used by this instance's type, where the type is looked up by
    // the instance's type id.
    List<String> namedDsIds = serverInstanceType.getCalculatedNamedDatasourceIds();

    // if there are no connections, there is really no jdbc driver to copy
    if (namedDsIds.size() <= 0)
    {
      // return a step that reports there is nothing to copy
      Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep(DatabaseDriverClasspathTemplate.class.getSimpleName(),
          "Tomcat JDBC Driver Jar Copy", "There are no jdbc drivers to copy to Tomcat");
      // Continue on to the status update step
      NavigationOption noOption = new NavigationOption();
      Label noOptionLabel = new Label();
      noOptionLabel.setValue("Continue");
      noOption.setDisplayLabel(noOptionLabel);
      Command noOptionCmd = new Command();
      // Moves on to the status step by its id, so this value must match the "statusUpdateStep" id
      // below.
      noOptionCmd.setType("EXECUTE_NEXT");
      noOptionCmd.setValue("statusUpdateStep");
      noOption.addCommand(noOptionCmd);
      copyJdbcDriverChoiceStep.addNavigationOption(noOption);
      mSteps.add(copyJdbcDriverChoiceStep);
    }
    else
    {
      // The set drops duplicates, so two datasources sharing one driver jar path give one entry
      // and the jar is copied once; the resulting array order is not defined.
      HashSet<String> dPaths = new HashSet<String>();
      for (String namedDsId : namedDsIds)
      {
        NamedDatasource namedDs = productSelection.getNamedDatasource(namedDsId);
        for (String driverPath : namedDs.getDatasourceValue().getDriverPaths())
        {
          dPaths.add(driverPath);
        }
      }
      String[] driverPaths = dPaths.toArray(new String[0]);
      Property driverPathsProp = new Property();
      driverPathsProp.setName("driverPaths");
      driverPathsProp.setValue(driverPaths);
      copyJdbcDriver.addProperty(driverPathsProp);

      // Registered only after driverPaths is set, under the same id the run step uses.
      mTasks.put(copyJdbcDriver.getId(), copyJdbcDriver);

      Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep(DatabaseDriverClasspathTemplate.class.getSimpleName(),
          "Tomcat JDBC Driver Jar Copy", "Copy jdbc driver to Tomcat");

      // Yes to perform the task
      NavigationOption yesOption = new NavigationOption();
      yesOption.setHotkey('C');
      // Copy is the default choice; Cancel below issues TEMPLATE_COMPLETE instead of going to the
      // run step.
      yesOption.setDefaultOption(true);
      Label yesOptionLabel = new Label();
      yesOptionLabel.setValue("Copy file");
      yesOption.setDisplayLabel(yesOptionLabel);
      Command yesOptionCmd = new Command();
      yesOptionCmd.setType("GOTO_STEP");
      // The target is the run step's id, built the same way below, so the two expressions must
      // stay in step.
      yesOptionCmd.setValue(TomcatCopyJdbcDriverJarTask.class.getSimpleName() + "Step");
      yesOption.addCommand(yesOptionCmd);
      copyJdbcDriverChoiceStep.addNavigationOption(yesOption);

      NavigationOption noOption = new NavigationOption();
      Label noOptionLabel = new Label();
      noOptionLabel.setValue("Cancel");
      noOption.setDisplayLabel(noOptionLabel);
      Command noOptionCmd = new Command();
      noOptionCmd.setType("TEMPLATE_COMPLETE");
      noOption.addCommand(noOptionCmd);
      copyJdbcDriverChoiceStep.addNavigationOption(noOption);

      mSteps.add(copyJdbcDriverChoiceStep);

      Step copyJdbcDriverStep = ModelFactory.getBasicStep(TomcatCopyJdbcDriverJarTask.class.getSimpleName() + "Step",
          "", "");
      copyJdbcDriverStep.addTaskId(copyJdbcDriver.getId());
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(copyJdbcDriverStep);
      mSteps.add(copyJdbcDriverStep);

    }
    // step to update the status
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The status id joins the instance name with a fixed suffix, e.g. instance store1 gives
    // store1DatabaseDriverClasspathTemplateStep, so each instance tracks its own status.
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);

  }
}
