/*
 * Builds the step sequence for configuring one datasource, after the superclass generate has run.
 * A menu step, "ConfigDSStep", gets its navigation options from ConfigureDatasourceNavOptProvider,
 * which is handed the datasource. Template steps follow for reuse-connection, connection details,
 * test connection, create schema, import data and drop schema. Each template step gets the same
 * datasource property. A redirect back to the menu step is appended after every step from
 * connection details onward.
 */
package atg.cim.database;

import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;

public class ConfigureDatasourceTemplate extends DatasourceTemplate {

  /**
   * The Class version.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ConfigureDatasourceTemplate.java#2 $$Change: 651448 $";


  /* (non-Javadoc)
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException{
    super.generate();
    // The id "ConfigDSStep" is the redirect target named in loopStep below, so renaming it means
    // changing both strings.
    Step configDSStep = ModelFactory.getBasicStep("ConfigDSStep", "Configure Datasource " + mCIMDS.getTitle().getValue(), "");
    NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
    navOptProvider.setClassName(ConfigureDatasourceNavOptProvider.class.getCanonicalName());
    // The navigation option provider receives the whole datasource object under the key "cimDS".
    navOptProvider.addProperty(new Property("cimDS", mCIMDS));
    configDSStep.setNavigationOptionProvider(navOptProvider);
    mSteps.add(configDSStep);

    // One redirect instance is created and appended several times, so every return to the menu
    // step shares this single Step object.
    Step loopStep = ModelFactory.getRedirectStep("loopStep", "ConfigDSStep");

    // A single array, keyed "datasource", is passed to every template step, so all of them act on
    // the same datasource.
    Property[] dsProps = {
       new Property("datasource", mCIMDS)     
    };

    // each datasource step is followed by a redirect back to the ConfigDSStep
    mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceConnectionTemplateStep", ReuseConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
	// No redirect sits between the reuse-connection step and this step, so the two always run back
	// to back before the first return to the menu.
	mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceConnectionDetailsTemplateStep", ConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
	mSteps.add(loopStep);
	mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceTestConnectionTemplateStep", TestConnectionTemplate.class.getCanonicalName(), dsProps));
	mSteps.add(loopStep);
	mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceCreateSchemaTemplateStep", CreateSchemaTemplate.class.getCanonicalName(), dsProps));
	mSteps.add(loopStep);
	mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceImportDataTemplateStep", ImportDataTemplate.class.getCanonicalName(), dsProps));    
	mSteps.add(loopStep);
	mSteps.add(ModelFactory.getTemplateStep(mCIMDS.getId() + "-" + "DatasourceDropSchemaTemplateStep", DropSchemaTemplate.class.getCanonicalName(), dsProps));
	mSteps.add(loopStep);
  }


}
