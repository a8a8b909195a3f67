/*
 * Builds the menu of datasources to configure. provide orders the selected named datasources so
 * that required datasources come before the ones that need them. It then adds one option per
 * datasource, each jumping to that datasource's configuration template step, plus a final Done
 * option. Each datasource gets a status monitor under the database wizard, and options whose
 * monitor reports done are labelled "Done" and are not offered as the default.
 */
package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Navigation option provider which determines the datasources required for the current configuration and examines whether or not the user has
 * previously set a configuration for this named datasource. Default selection will be made based on whether use has configured the configuration
 * 
 */
public class NamedDatasourceNavOptProvider
        implements INavigationOptionProvider {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/NamedDatasourceNavOptProvider.java#2 $$Change: 651448 $";

    @Override
    public List<NavigationOption> provide() {
        ArrayList<NavigationOption> navOptList = new ArrayList<NavigationOption>();
        boolean foundDefault = false;
        
        // Read each time the menu is built, so the options follow the current product selection.
        List<NamedDatasource> orderedDS = orderNamedDatasources(ProductContext.getProductSelection().getSelectedNamedDatasources().values());
        
        for (NamedDatasource namedDS : orderedDS){
            NavigationOption navOpt = new NavigationOption();
            navOpt.setId(namedDS.getId());
            navOpt.setDisplayLabel(new Label(namedDS.getTitle().getValue()));
            navOptList.add(navOpt);
            // The target is built the same way as the template step ids in
            // NamedDatasourceSelectionTemplate: the datasource id, "-", then the suffix constant.
            navOpt.addCommand(new Command("GOTO_STEP", namedDS.getId() + "-" + NamedDatasourceSelectionTemplate.DATASOURCE_TEMPLATE_SUFFIX));
            // Each datasource's monitor is created and attached under DatabaseConfigWizard before
            // its done state is read below.
            StatusMonitorStore.getInstance().newStatusMonitor(namedDS.getId());
            StatusMonitorStore.getInstance().addChild("DatabaseConfigWizard", namedDS.getId());
            
            if (StatusMonitorStore.getInstance().isDone(namedDS.getId())){
                navOpt.setDescription(new Label("Done"));
                navOpt.setDefaultOption(false);
            } else {
                // Every unfinished datasource is flagged default, so more than one option can
                // carry the flag.
                navOpt.setDefaultOption(true);
                foundDefault = true;
            }
        }
        
        NavigationOption doneNavOpt = new NavigationOption();
        doneNavOpt.setId("doneNavOpt");
        doneNavOpt.setDisplayLabel(new Label("Done"));
        doneNavOpt.setHotkey('D');
        // Done becomes the default only when every listed datasource is already done, which
        // includes the case where none are selected.
        if (!foundDefault){
            doneNavOpt.setDefaultOption(true);
        }
        doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        navOptList.add(doneNavOpt);
        
        return navOptList;
    }
    
    private void addDatasourceNavOpt(List<NavigationOption> pNavOpts, NavigationOption pNavigationOption){
        CIMDatasource ds = ProductContext.getProductSelection().getSelectedNamedDatasources().get(pNavigationOption.getId());
        if (ds.hasRequiredDatasources()){
            int index = -1;
            for (String requriedDSId : ds.getRequiredDatasourceIds()){
                for (int i = 0; i < pNavOpts.size(); i++){
                    CIMDatasource navOptDatasource = ProductContext.getProductSelection().getNamedDatasource(pNavOpts.get(i).getId());
                    while (navOptDatasource != null && !Util.isNullOrBlank(navOptDatasource.getParentId())){
                        navOptDatasource = ProductContext.getProductSelection().getNamedDatasource(navOptDatasource.getParentId());
                    }
                    if (navOptDatasource != null && requriedDSId.equals(navOptDatasource.getId())){
                        if (i > index){
                            index = i + 1;
                        }
                    }
                }
            }
            
            if ((index > -1) && (index < pNavOpts.size())){
                pNavOpts.add(index, pNavigationOption);
            } else {
                pNavOpts.add(pNavigationOption);
            }
            
        } else {
            pNavOpts.add(0, pNavigationOption);
        }
    }
    
    /**
     * Order the provided list of named datasources such that dependencies would be met.
     * @param pNamedDatasources named datasources to order.
     * @return the ordered named datasources
     */
    private List<NamedDatasource> orderNamedDatasources (Collection<NamedDatasource> pNamedDatasources){
        // Works in two passes: first it builds a reverse dependency map, then it inserts each
        // datasource ahead of the first already placed datasource that needs it.
        List<NamedDatasource> orderedDSList = new ArrayList<NamedDatasource>();
        
        // Maps a datasource id to the ids of datasources that require it. Every datasource in the
        // input gets an entry, possibly empty, and required ids that are not in the input get one
        // too.
        Map<String, Set<String>> dependedByDS = new HashMap<String, Set<String>>();
        for (NamedDatasource ds : pNamedDatasources){
            Set<String> dependentDSs = dependedByDS.get(ds.getId());
            if (dependentDSs == null){
                dependentDSs = new HashSet<String>();
                dependedByDS.put(ds.getId(), dependentDSs);
            }
            
            if (ds.hasRequiredDatasources()){
                for (String requiredDSId : ds.getRequiredDatasourceIds()){
                    // Reassigns dependentDSs so that the current datasource is recorded in the set
                    // of each datasource it requires.
                    dependentDSs = dependedByDS.get(requiredDSId);
                    if (dependentDSs == null){
                        dependentDSs = new HashSet<String>();
                        dependedByDS.put(requiredDSId, dependentDSs);
                    }
                    dependentDSs.add(ds.getId());
                }
            }
        }
        
        for (NamedDatasource namedDS : pNamedDatasources){
            Set<String> dependentDSSet = dependedByDS.get(namedDS.getId());
            Set<String> dependenciesSet = namedDS.getRequiredDatasourceIds();
            
            // A datasource with no required-id set is appended at the end, without the circular
            // check or any repositioning.
            if ((dependentDSSet == null) || (dependenciesSet == null)){
                orderedDSList.add(namedDS);
            } else {
                // sanity check to make sure that we will be able to order these dependencies sanely
                // that is, if a datasource is both a dependency and indicates that it is a dependency
                // of the dependent datasource, there is an inherit circular reference.
                for (String dependentDS : dependentDSSet){
                    // Throws when a datasource both requires and is required by the same
                    // datasource, for example when A requires B and B requires A.
                    if (dependenciesSet.contains(dependentDS)){
                        throw new CimRuntimeException("Circular reference of data-import required datasources.");
                    }
                }
                
                // Defaults to the end of the list, and moves forward to the position of the first
                // already ordered datasource that requires this one.
                int index = orderedDSList.size();
                for (NamedDatasource orderedDS : orderedDSList){
                    if (dependentDSSet.contains(orderedDS.getId())){
                        index = orderedDSList.indexOf(orderedDS);
                        break;
                    }
                }
                // Example: the input is [A requires B, B with an empty required set], so the map
                // is A to {} and B to {A}. A is inserted at 0, giving [A]. B then finds A among
                // its dependents and is inserted at 0, giving [B, A].
                orderedDSList.add(index, namedDS);
            }
        }
        
        return orderedDSList;
    }
}
