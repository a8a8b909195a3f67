package atg.cim.productconfig.deploy.websphere;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This class determines and returns the provider's choices context sensitive.
 */
public class WebsphereServerNavOptProvider implements INavigationOptionProvider {
    /**
     * The version for the class
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerNavOptProvider.java#2 $$Change: 651448 $";

    /**
     * Id of the step for creating a new server; the template names its creation step with this
     * constant.
     */
    public final static String NAME_SERVER_STEP = "nameServerStep";

    /**
     * Suffix of the per-server store step ids, for example "server1" + STORE_STEP =
     * "server1storeStep".
     */
    public final static String STORE_STEP = "storeStep";

    private String mServerInstanceName = "";

    private String mWasServer = "";

    /**
     * Provide a list of navigation options.
     * 
     * @return the list of navigation options
     * @throws CimRuntimeException
     *             if there are issues finding data
     */
    public List<NavigationOption> provide() {
        List<String> serverNames = WebsphereUtils.getWasServerInstanceNames();
        // One option per existing WAS server, plus the create option added last.
        List<NavigationOption> choices = new ArrayList<NavigationOption>(serverNames.size());

        ServerInstance srvInst = ProductContext.getProductSelection()
                .getSelectedServerInstances().get(mServerInstanceName);
        // The name defaults to "", so a provider with no serverInstanceName set fails here.
        if (srvInst == null) {
            throw new CimRuntimeException("Could not find server instance " + mServerInstanceName);
        }

        // This stays true when no existing server matches the instance's current server name. The
        // create option then becomes the default.
        boolean defaultSelected = true;
        String selected = srvInst.getAppServerServerName();
        for (String serverName : serverNames) {
            NavigationOption option = new NavigationOption();
            option.setDisplayLabel(new Label(serverName));
            option.setId(serverName);
            // This must equal the store step id built by WebsphereServerSelectionTemplate, or the
            // GOTO has no target.
            option.addCommand(new Command("GOTO_STEP", serverName
                    + STORE_STEP));
            if (serverName.equals(selected)) {
                option.setDefaultOption(true);
                defaultSelected = false;
            }
            choices.add(option);
        }

        NavigationOption createServer = new NavigationOption();
        createServer.setId("cim_create_server");
        createServer.setDisplayLabel(new Label("CIM should create a new server for me."));
        createServer.addCommand(new Command("GOTO_STEP", NAME_SERVER_STEP));
        createServer.setHotkey('C');
        if (defaultSelected) {
            createServer.setDefaultOption(true);
        }
        choices.add(createServer);

        return choices;
    }

    /**
     * Get the server instance name to use.
     * 
     * @return the server instance name
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * Set the server instance name to use.
     * 
     * @param pServerInstanceName
     *            the server instance name to use
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * Get the was server name.
     * 
     * @return the websphere/was server name
     */
    public String getWasServer() {
        return mWasServer;
    }

    /**
     * The the was server name.
     * 
     * @param pWasServer
     *            the websphere/was server name to set
     */
    public void setWasServer(String pWasServer) {
        mWasServer = pWasServer;
    }
}
