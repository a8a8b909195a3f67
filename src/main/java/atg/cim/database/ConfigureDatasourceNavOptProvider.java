/*
 * Builds the menu for configuring one CIMDatasource: connection details, test connection, create
 * schema, import data, drop schema, and configure another. Each call registers status monitors
 * whose ids are the datasource id plus a step name. These monitors are linked under the
 * datasource's own monitor, which in turn is a child of DatasourceConfigWizard. The monitors are
 * then read back to label finished steps Done and to pick the default option. setCimDS must be
 * called before provide.
 */
package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.worker.INavigationOptionProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides context sensitive navigation options.
 */
public class ConfigureDatasourceNavOptProvider implements
		INavigationOptionProvider {


	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/ConfigureDatasourceNavOptProvider.java#2 $$Change: 651448 $";
	
	public static final String CIM_DATASOURCE_PROP_ID = "cimDS";
    
	/**
	 * Its id prefixes every step id built in provide, so it must be set before provide runs.
	 */
	private CIMDatasource mCimDS = null;
	
	/**
	 * Provides the navigation options for configuring the datasource, based on the status of each configuration step.
	 */
	@Override
	public List<NavigationOption> provide() {
		
		// Fails fast because every monitor id and every GOTO_STEP target is derived from the
		// datasource id.
		if (mCimDS == null) {
			throw new CimRuntimeException("CimDatasource for ConfigureDatasourceNavOptProvier cannot be null.");
		}
		
		List<NavigationOption> navOptList = new LinkedList<NavigationOption>();
		
		// create status monitor for datasource connection info screen
		
		String dsConStatusId = mCimDS.getId() + "-" + "DatasourceConnectionTemplateStep";
		// The monitor id doubles as the GOTO_STEP target; a datasource id "core" gives
		// "core-DatasourceConnectionTemplateStep".
		StatusMonitorStore.getInstance().newStatusMonitor(dsConStatusId);
		
		// The datasource's monitor goes under the wizard's monitor, then the step monitor under
		// the datasource's, forming a three-level tree.
		StatusMonitorStore.getInstance().addChild("DatabaseConfigWizard", mCimDS.getId());
		
		StatusMonitorStore.getInstance().addChild(mCimDS.getId(), dsConStatusId);
		
		NavigationOption conDetailsNavOpt = new NavigationOption();
		conDetailsNavOpt.setId("conDetailsNavOpt");
		String dsConnLblStr = "Connection Details";
		// Connection details count as Done once any work has been recorded, whereas the other
		// steps rely on isDone.
		if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId) > 0) {
			conDetailsNavOpt.setDescription(new Label("Done"));
		}
		conDetailsNavOpt.setDisplayLabel(new Label(dsConnLblStr));
		conDetailsNavOpt.addCommand(new Command("GOTO_STEP", dsConStatusId));
		
		// create status monitor for datasource connection test 
		
		String dsTestStatusId = mCimDS.getId() + "-" + "DatasourceTestConnectionTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsTestStatusId);
		
		StatusMonitorStore.getInstance().addChild(mCimDS.getId(), dsTestStatusId);
		
		NavigationOption testConNavOpt = new NavigationOption();
		testConNavOpt.setId("testConNavOpt");
		String dsTestLblStr = "Test Connection";
		if (StatusMonitorStore.getInstance().isDone(dsTestStatusId)) {
			testConNavOpt.setDescription(new Label("Done"));
		}
		testConNavOpt.setDisplayLabel(new Label(dsTestLblStr));
		testConNavOpt.addCommand(new Command("GOTO_STEP", dsTestStatusId));
		
		// create status monitor for create schema
		
		String dsSchemaStatusId = mCimDS.getId() + "-" + "DatasourceCreateSchemaTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsSchemaStatusId);
		
		StatusMonitorStore.getInstance().addChild(mCimDS.getId(), dsSchemaStatusId);
		
		NavigationOption createSchemaNavOpt = new NavigationOption();
		createSchemaNavOpt.setId("createSchemaNavOpt");
		createSchemaNavOpt.setDisplayLabel(new Label("Create Schema"));
		if (StatusMonitorStore.getInstance().isDone(dsSchemaStatusId)) {
			createSchemaNavOpt.setDescription(new Label("Done"));
		}
		createSchemaNavOpt.addCommand(new Command("GOTO_STEP", dsSchemaStatusId));
		
		// create status monitor for import data

		String dsImportStatusId = mCimDS.getId() + "-" + "DatasourceImportDataTemplateStep";
		StatusMonitorStore.getInstance().newStatusMonitor(dsImportStatusId);
		
		StatusMonitorStore.getInstance().addChild(mCimDS.getId(), dsImportStatusId);
		
		NavigationOption dataImportNavOpt = new NavigationOption();
		dataImportNavOpt.setId("dataImportNavOpt");
		dataImportNavOpt.setDisplayLabel(new Label("Import Initial Data"));
		if (StatusMonitorStore.getInstance().isDone(dsImportStatusId)) {
			dataImportNavOpt.setDescription(new Label("Done"));
		}
		dataImportNavOpt.addCommand(new Command("GOTO_STEP", dsImportStatusId));
		
		// configure another datasource
		
		NavigationOption otherDSNavOpt = new NavigationOption();
		otherDSNavOpt.setId("otherDSNavOpt");
		otherDSNavOpt.setDisplayLabel(new Label("Configure Another Datasource"));
		otherDSNavOpt.setHotkey('O');
		otherDSNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
		
        //Drop Schema
		
  		String dsDropStatusId = mCimDS.getId() + "-" + "DatasourceDropSchemaTemplateStep";
        
        // Drop Schema has no status monitor, so it never shows Done and is never made the default.
        NavigationOption dropSchemaNavOpt = new NavigationOption(); 
        dropSchemaNavOpt.setId("dropSchemaNavOpt");
        dropSchemaNavOpt.setDisplayLabel(new Label("Drop Schema"));
        dropSchemaNavOpt.addCommand(new Command("GOTO_STEP", dsDropStatusId));
        
        
        // Connection details always come first. Test, schema, import and drop appear only after
        // connection work has been recorded.
        navOptList.add(conDetailsNavOpt);
        
        //enable way to move forward based on computed status
        if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId) > 0){
        	testConNavOpt.setDefaultOption(true);
        	navOptList.add(testConNavOpt);
        	navOptList.add(createSchemaNavOpt);
        	navOptList.add(dataImportNavOpt);
        	navOptList.add(dropSchemaNavOpt);
        }
        
        
        // The default advances along a chain: test, then schema, then import, then another
        // datasource. Each later check overrides the earlier one, so with test and schema done but
        // import not done, Import Initial Data ends up as the default.
        if (StatusMonitorStore.getInstance().isDone(dsTestStatusId)){
        	testConNavOpt.setDefaultOption(false);
        	createSchemaNavOpt.setDefaultOption(true);
        }
        if (StatusMonitorStore.getInstance().isDone(dsSchemaStatusId)) {
        	createSchemaNavOpt.setDefaultOption(false);
        	dataImportNavOpt.setDefaultOption(true);
        }
        if (StatusMonitorStore.getInstance().isDone(dsImportStatusId)){
        	dataImportNavOpt.setDefaultOption(false);
        	otherDSNavOpt.setDefaultOption(true);
        }
		
        // Configure Another Datasource is always listed last. Its TEMPLATE_COMPLETE carries no
        // value, so the parent runner, if any, receives NEXT_STEP.
        navOptList.add(otherDSNavOpt);
        
		return navOptList;
	}

	/**
	 * Gets the value of the mCimDS property.
	 * @return the mCimDS
	 */
	public CIMDatasource getCimDS() {
		return mCimDS;
	}

	/**
	 * Sets the value of the mCimDS property.
	 * @param pCimDS the mCimDS to set
	 */
	public void setCimDS(CIMDatasource pCimDS) {
		mCimDS = pCimDS;
	}
}
