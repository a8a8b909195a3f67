/*
 * Builds the datasource removal flow. A menu step gets its options from
 * RemoveDatasourceNavOptProvider, and a "customDS1DeleteDSStep" template step runs
 * DeleteCustomDSTemplate with datasource set to "customDS1".
 */
package atg.cim.database;

import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

public class RemoveDatasourceTemplate extends Template {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/RemoveDatasourceTemplate.java#2 $$Change: 651448 $";

    /**
     * Appended directly to the datasource name, with no separator, to form delete step ids; the
     * provider builds its jump targets the same way.
     */
    public static final String DATASOURCE_STEP_SUFFIX = "DeleteDSStep";
    public static final String DATASOURCE_PROP_NAME = "datasource";

    @Override
    public void generate() {
        Step rmvDSStep = ModelFactory.getBasicStep("RemoveDSStep", "Remove Datasource", "");
        NavigationOptionProvider navOptProv = new NavigationOptionProvider();
        navOptProv.setClassName(RemoveDatasourceNavOptProvider.class.getCanonicalName());
        rmvDSStep.setNavigationOptionProvider(navOptProv);
        mSteps.add(rmvDSStep);
        
        Step custDS1Step = ModelFactory.getTemplateStep("customDS1"+ RemoveDatasourceTemplate.DATASOURCE_STEP_SUFFIX , DeleteCustomDSTemplate.class.getCanonicalName(),
                new Property[] { new Property(RemoveDatasourceTemplate.DATASOURCE_PROP_NAME, "customDS1") });
        mSteps.add(custDS1Step);
    }
}
