package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * This Class is used to clear the properties file data from the internal
 * persistence layer
 *
 *
 */
public class PropertyFileClearPersistanceTask extends
		PropertyFilePersisterTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/common/PropertyFileClearPersistanceTask.java#2 $$Change: 651448 $";

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		// get the product selection
		ProductSelection prodSelection = ProductContext.getProductSelection();
		// The selection is read from the context, changed, then set back. Without the set, the
		// context could keep the old selection with the config files still listed.
		prodSelection
		.clearServerInstanceTypeConfigFiles(this
				.getServerInstanceTypeId());
		ProductContext.setProductSelection(prodSelection);
	}

public boolean canExecute() {

		// This override does not call the inherited canExecute, so only the server instance type
		// id is checked before execute uses it.
		if (Util.isNullOrBlank(this.getServerInstanceTypeId())) {
			mMessage = "Server Instance Type Id can not be null";
			return false;
		}

		return true;
	}

}
