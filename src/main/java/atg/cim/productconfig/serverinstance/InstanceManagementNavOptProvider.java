/*
 * Builds the option list for one server instance type's management menu. It adds one option per
 * instance recorded for the type in the product selection, then Add, Remove and Done. As a side
 * effect it registers the add-instance status key as a child of the type's
 * InstanceManagementTemplate status. The Add option is the default until that status is done;
 * after that, Done is the default.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides the navigation options of the InstanceManagementTemplate:
 * one per existing server instance, plus add, remove and done.
 */
public class InstanceManagementNavOptProvider implements INavigationOptionProvider 
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementNavOptProvider.java#2 $$Change: 651448 $";

  /**
   * Package-private and null until setServerInstanceType is called. While it is null, provide()
   * returns null rather than an empty list.
   */
  ServerInstanceType mServerInstanceType = null;

  public ServerInstanceType getServerInstance() 
  {
    return mServerInstanceType;
  }

  public void setServerInstanceType(ServerInstanceType pServerInstanceType) 
  {
    mServerInstanceType = pServerInstanceType;
  }

  @Override
  public List<NavigationOption> provide() 
  {
    if (mServerInstanceType == null) return null;
    List<NavigationOption> navOptList = new ArrayList<NavigationOption>();
    ProductSelection prodSelection = ProductContext.getProductSelection();
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();
    boolean defaultSet = false;
    Map<String, List<ServerInstance>> typeInstances = prodSelection.getSelectedServerInstanceTypeMap();
    List<ServerInstance> srvInstList = typeInstances.get(mServerInstanceType.getId());
    if (srvInstList != null)
    {
      for (ServerInstance serverInst : srvInstList)
      {
        // TODO : Do We Want to use blank for invalid?
        String patternName =  prodSelection.getServerInstance(serverInst.getId()).getTitle().getValue();
        NavigationOption instanceNavOpt = new NavigationOption();
        instanceNavOpt.setId(serverInst.getId());
        instanceNavOpt.setDisplayLabel(new Label(serverInst.getServerInstanceName() + " - " + patternName));
        // The jump target is the instance name followed by the simple class name; for example,
        // instance s1 gives "s1ServerInstanceConfigDirTemplate".
        instanceNavOpt.addCommand(new Command("GOTO_STEP", serverInst.getServerInstanceName() + 
                                                           ServerInstanceConfigDirTemplate.class.getSimpleName()));
        navOptList.add(instanceNavOpt);
      }
    }
    String addServerInstanceStatus = mServerInstanceType.getId() + "-" + 
      AddServerInstanceTemplate.class.getSimpleName();
    // Repeated on every call to provide(). It links "typeId-AddServerInstanceTemplate" under
    // "typeId-InstanceManagementTemplate" in the status store.
    statusStore.addChild(mServerInstanceType.getId() + "-" + 
                         InstanceManagementTemplate.class.getSimpleName(), 
                         addServerInstanceStatus);
    NavigationOption addNavOpt = new NavigationOption();
    addNavOpt.setId("addServerInstance");
    addNavOpt.setDepth(-1);
    addNavOpt.setDisplayLabel(new Label("Add Server Instance"));
    addNavOpt.setHotkey('A');
    // The target step id is the same string as the status key built above,
    // "typeId-AddServerInstanceTemplate", and it matches the status id set by
    // AddServerInstanceTemplate's status update step.
    addNavOpt.addCommand(new Command("GOTO_STEP", mServerInstanceType.getId() + "-" + 
                         AddServerInstanceTemplate.class.getSimpleName()));
    // Exactly one option is marked default: Add while the add status is not done, otherwise Done,
    // tracked through defaultSet.
    if(!statusStore.isDone(addServerInstanceStatus)) {
      defaultSet = true;
      addNavOpt.setDefaultOption(true);
    }
    navOptList.add(addNavOpt);
    NavigationOption rmvNavOpt = new NavigationOption();
    rmvNavOpt.setId("removeServerInstance");
    rmvNavOpt.setHotkey('R');
    rmvNavOpt.setDisplayLabel(new Label("Remove Server Instance"));
    rmvNavOpt.addCommand(new Command("GOTO_STEP", mServerInstanceType.getId() + "-" + 
                                     RemoveServerInstanceTemplate.class.getSimpleName()));
    navOptList.add(rmvNavOpt);
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setDisplayLabel(new Label("Done"));
    doneNavOpt.setHotkey('D');
    if(!defaultSet) {
      doneNavOpt.setDefaultOption(true);
    }
    // Done ends the template, passing "RedirectionCompleteStep" as the command's argument.
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE", "RedirectionCompleteStep"));
    navOptList.add(doneNavOpt);
    return navOptList;
  }
}
