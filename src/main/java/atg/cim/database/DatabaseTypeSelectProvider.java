/*
 * Offers a fixed list of five database types and tracks the chosen one in mDatabaseType.
 * provideChoices rebuilds the list on every call and marks the option whose id equals the current
 * type. setUserSelection stores the id of the first selected choice.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.LinkedList;
import java.util.List;

public class DatabaseTypeSelectProvider extends SelectProvider {

	public static String CLASS_VERSION =
			    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DatabaseTypeSelectProvider.java#3 $$Change: 656014 $";
					

	/**
	 * With the empty default, provideChoices clears the selected flag on every option.
	 */
	private String mDatabaseType = "";

	
	public String getDatabaseType() {
		return mDatabaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.mDatabaseType = databaseType;
	}

	@Override
	public boolean canProvide() {
		return true;
	}

	@Override
	public List<SelectProviderOption> provideChoices() throws ProviderException {
		ProductContext.getAppServerSelection().getType();
		
		
		List<SelectProviderOption> options = new LinkedList<SelectProviderOption>();
		
		options.add(new SelectProviderOption("oraclethin", "Oracle Thin"));
		options.add(new SelectProviderOption("mssql", "MS SQL"));
		options.add(new SelectProviderOption("inet", "iNet MS SQL"));
		options.add(new SelectProviderOption("db2", "DB2"));
		options.add(new SelectProviderOption("mysql","My SQL"));
		
		//set the current option
		if(mDatabaseType != null) {
			for(SelectProviderOption opt : options) {
				// The id comparison is exact, e.g. "db2" selects the DB2 option and clears the
				// other four.
				if(mDatabaseType.equals(opt.getId()))
					opt.setSelected(true);
				else
					opt.setSelected(false);
			}
		}
		
		return options;
	}

	@Override
	public void setUserSelection(List<SelectProviderOption> pChoices)
			throws ProviderException {
		// The first selected choice wins; if none is selected, mDatabaseType keeps its previous
		// value.
		for(SelectProviderOption opt : pChoices) {
			if(opt.isSelected()) {
				mDatabaseType = opt.getId();
				return;
			}
		}
	}

}
