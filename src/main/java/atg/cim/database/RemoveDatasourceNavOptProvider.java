/*
 * Supplies a fixed removal menu: one option for "customDS1" that jumps to its delete step, and a
 * default Cancel option, with hotkey C, that completes the template.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.worker.INavigationOptionProvider;

import java.util.LinkedList;
import java.util.List;

public class RemoveDatasourceNavOptProvider
        implements INavigationOptionProvider {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/RemoveDatasourceNavOptProvider.java#2 $$Change: 651448 $";

    @Override
    public List<NavigationOption> provide() {
        List<NavigationOption> navOptList = new LinkedList<NavigationOption>();

        // adding custom datasources
        NavigationOption custDSNavOpt = new NavigationOption();
        custDSNavOpt.setDisplayLabel(new Label("CustomDS1"));
        custDSNavOpt.setId("customDS1");
        // Resolves to "customDS1DeleteDSStep", the id of the step created by
        // RemoveDatasourceTemplate; the two must match.
        custDSNavOpt.addCommand(new Command("GOTO_STEP", "customDS1" + RemoveDatasourceTemplate.DATASOURCE_STEP_SUFFIX));
        navOptList.add(custDSNavOpt);

        NavigationOption cancelNavOpt = new NavigationOption();
        cancelNavOpt.setDefaultOption(true);
        cancelNavOpt.setHotkey('C');
        cancelNavOpt.setDisplayLabel(new Label("Cancel"));
        cancelNavOpt.setId("cancelNavOpt");
        cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        navOptList.add(cancelNavOpt);
        return navOptList;
    }
}
