package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared utility methods for the websphere productconfig.
 *
 */
@SuppressWarnings({ "null", "unused" })
public final class WebsphereUtils
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereUtils.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  private WebsphereUtils() {}

  public static String getFileExtension() {

    if (Util.sIsWindows) { return ".bat"; }
    return ".sh";
  }

  /**
   * Returns true if Websphere security is enabled
   */
  public static boolean isWasSecurityEnabled() {
    return isWasSecurityEnabled(false);
  }

  /**
   * Returns true if Websphere security is enabled
   */
  public static boolean isWasSecurityEnabled(boolean pDurringAppServerSelection) {
    // The flag chooses where the selection is read from: AppServerSelectionContext when true,
    // ProductContext when false. addWASPropertiesToTask passes its flag through so both read the
    // same selection.
    AppServerSelection appServerSelection = null;
    if (pDurringAppServerSelection) {
      appServerSelection = AppServerSelectionContext.getAppServerSelection();
    }else {
      appServerSelection = ProductContext.getAppServerSelection();
    }
    String security = appServerSelection.getProps().getProperty("wasSecurity");
    // Only the exact, case-sensitive value "Disabled" turns security off. A missing property or
    // any other value counts as enabled.
    if ("Disabled".equals(security)) {
      return false;
    }else {
      return true;
    }
  }

  /**
   * Returns true if the provided Websphere instance name is a new instance
   * that was not found in list of Websphere servers that belong to the selected node.
   */
  public static boolean isServerCreationRequested(String pServerInstanceName) {

    List<String> serverNames = getWasServerInstanceNames();
    // pServerInstanceName must be a key of the selected server instances, because the lookup
    // result is dereferenced without a check.
    String wasServerName =
      ProductContext.getProductSelection().getSelectedServerInstances().get(pServerInstanceName).getAppServerServerName();

    // The match is exact and case-sensitive. With no selected node the list is empty, so every
    // name counts as a creation request.
    for (String serverName : serverNames) {
      if (serverName.equals(wasServerName)) { return false; }
    }

    return true;
  }

  /**
   * returns a list of Websphere server instance names that belong to the selected Websphere node.
   */
  public static List<String> getWasServerInstanceNames() {

    // loop over the servers of the selected node and add them to the server list
    WebsphereTopology topology = WebsphereTopology.getInstance();
    List<String> serverList = new ArrayList<String>();

    WebsphereTopology.WebSphereNode node = topology.getSelectedNode();
    // if no node is selected then return an empty list
    if (node != null) {
      for (WebsphereTopology.WebSphereServer server : node.getServers()) {
        serverList.add(server.getId());
      }
    }

    // Names come back in natural String order, not in topology order.
    Collections.sort(serverList);
    return serverList;
  }

  /**
   * returns a list Websphere application names that belong to the selected Websphere node.
   */
  public static List<String> getWasApplicationNames() {

    // loop over all servers and add applications to app list
    WebsphereTopology topology = WebsphereTopology.getInstance();
    List<String> applicationList = new ArrayList<String>();

    WebsphereTopology.WebSphereNode node = topology.getSelectedNode();
    // if no node is selected then return an empty list
    if (node != null) {
      for (WebsphereTopology.WebSphereServer server : node.getServers()) {
        // Applications of every server on the node are merged, so an application on two servers is
        // listed twice.
        applicationList.addAll(server.getApplications());
      }
    }


    Collections.sort(applicationList);
    return applicationList;
  }

  /**
   * Returns a string containing a nicely formatted list of Websphere application names that are in the currently selected Websphere node.
   */
  public static String getWasApplicationNamesAsDisplayString() {
    List<String> applicationList = WebsphereUtils.getWasApplicationNames();
    StringBuilder appNames = new StringBuilder();

    for (String appName : applicationList) {
      appNames.append(appName);
      appNames.append("\n");
    }

    // Each name ends with a newline and one more newline is added at the end, e.g. ["a","b"] gives
    // "a\nb\n\n". With no names the result is "\n".
    appNames.append("\n");

    return appNames.toString();

  }

  public static Task addWASPropertiesToTask(Task pTask) {
    return addWASPropertiesToTask(pTask,false);
  }

  /**
   * adds Websphere context properties to the given task.
   */
  public static Task addWASPropertiesToTask(Task pTask,boolean pDurringAppServerSelection) {
    AppServerSelection appServerSelection = null;
    if (pDurringAppServerSelection) {
      appServerSelection = AppServerSelectionContext.getAppServerSelection();
    }else {
      appServerSelection = ProductContext.getAppServerSelection();
    }

    Property wasSecurity = new Property();
    wasSecurity.setName("wasSecurity");

    // Credentials are added only when security is enabled. wasSecurity is always added as a
    // boolean after them.
    if (WebsphereUtils.isWasSecurityEnabled(pDurringAppServerSelection)) {
      Property username = new Property();
      username.setName("username");
      username.setValue(appServerSelection.getProps().getProperty("username"));
      pTask.addProperty(username);

      Property password = new Property();
      password.setName("password");
      password.setValue(appServerSelection.getProps().getProperty("password"));
      pTask.addProperty(password);

      wasSecurity.setValue(true);
    } else {
      wasSecurity.setValue(false);
    }

    pTask.addProperty(wasSecurity);

    Property hostname = new Property();
    hostname.setName("hostname");
    hostname.setValue(appServerSelection.getProps().getProperty("hostname"));
    pTask.addProperty(hostname);

    Property port = new Property();
    port.setName("port");
    port.setValue(appServerSelection.getProps().getProperty("port"));
    pTask.addProperty(port);

    Property wasHomePath = new Property();
    wasHomePath.setName("wasHomePath");
    // The task property is named wasHomePath, but its value comes from the selection property
    // "path".
    wasHomePath.setValue(appServerSelection.getProps().getProperty("path"));
    pTask.addProperty(wasHomePath);

    return pTask;
  }

  public static Task getTopologyRequestTask(String pTaskId) {
    return getTopologyRequestTask(pTaskId, false);
  }

  /**
   * Returns a Task that will cause the GetTopologyTask to be executed
   */
  public static Task getTopologyRequestTask(String pTaskId, boolean pDurringAppServerSelection) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(GetTopologyTask.class.getCanonicalName());

    // The request task is marked long running and carries the WAS connection properties; the
    // deserialize task below has neither.
    task.setLongRunning(true);

    // add properties for the current context to the task
    task = addWASPropertiesToTask(task, pDurringAppServerSelection);

    return task;
  }

  /**
   * Returns a Task that will cause the DeserializeTopologyTask to be executed
   */
  public static Task getDeserializeTopologyTask(String pTaskId) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(DeserializeTopologyTask.class.getCanonicalName());
    return task;
  }

  /**
   * Returns a bare Step that can be used as the topology requesting step
   */
  public static Step getTopologyRequestStep(String pStepId) {

    // create a bare step for the topology request
    Step topologyStep = ModelFactory.getBasicStep(pStepId, "", "");

    // just in case the topology request fails add an error step to handle it
    topologyStep.setErrorStep(getErrorStep(pStepId));

    // we always want to proceed to the next step after the topology request is complete
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(topologyStep);

    return topologyStep;
  }

  /**
   * returns a bare step that can be used as the the topology deserialization step
   */
  public static Step getTopologyDeserializeStep(String pStepId) {

    // Same shape as the request step: errors go to an error step that leads back here, and an
    // always-true validator moves on to the next step.
    Step topologyDeserializeStep = ModelFactory.getBasicStep(pStepId, "", "");
    topologyDeserializeStep.setErrorStep(getErrorStep(pStepId));
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(topologyDeserializeStep);

    return topologyDeserializeStep;
  }

  /**
   * Returns a Step with a generic error message about connecting to Websphere.
   * @param pOriginalStepId - will be used a navigation target back to the original step so the user can try again
   * @return errorStep - a generic error step that will display a warning
   */
  static Step getErrorStep(String pOriginalStepId) {
    String title = "Problem Connecting to Websphere";
    String detail = "There was a problem connecting to Websphere. Please check \nyour Websphere file permissions and make sure your\nWebsphere instance is running.";
    return getErrorStep(pOriginalStepId, title, detail);
  }

  /**
   * Returns a Step with an error message.
   * @param pOriginalStepId - will be used a navigation target back to the original step so the user can try again
   * @param pTitle - the error message title
   * @param pDetail- the error message detail
   * @return errorStep - an error step that will display a warning
   */
  static Step getErrorStep(String pOriginalStepId, String pTitle, String pDetail) {
    String title = pTitle;
    String detail = pDetail;
    // Every error step gets the fixed id "WasErrorStep", whatever the original step is.
    Step errorStep = ModelFactory.getBasicStep("WasErrorStep", title, detail);

    // add a navigation option that allows user to go to a previous pOriginalStepId
    ModelFactory.addGotoStepNavOpt(errorStep, "problem", "Try Again", 'T', true, pOriginalStepId);

    // add a navigation option that completes the template
    NavigationOption wizNavOption = new NavigationOption();
    wizNavOption.setId("wizComplete");
    wizNavOption.setDisplayLabel(new Label("Done"));
    Command wizCompleteCommand = new Command("TEMPLATE_COMPLETE");
    wizNavOption.addCommand(wizCompleteCommand);
    // Done is not the default option. It ends the template with TEMPLATE_COMPLETE instead of going
    // back to the original step.
    wizNavOption.setDefaultOption(false);
    wizNavOption.setHotkey('D');
    errorStep.addNavigationOption(wizNavOption);

    return errorStep;
  }

}
