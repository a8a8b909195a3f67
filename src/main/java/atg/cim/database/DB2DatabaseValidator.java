/*
 * Passes only when the database vendor string equals "db2"; canValidate returns false for a null
 * or blank vendor.
 */
package atg.cim.database;

import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

public class DB2DatabaseValidator extends Validator {

	public static String CLASS_VERSION =
		    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DB2DatabaseValidator.java#2 $$Change: 651448 $";
	
	private String mDatabaseVendor;

	public String getDatabaseVendor() {
		return mDatabaseVendor;
	}
	
	public void setDatabaseVendor(String pDatabaseVendor) {
		this.mDatabaseVendor = pDatabaseVendor;
	}
		
	public boolean canValidate() {
		if (Util.isNullOrBlank(mDatabaseVendor))
			return false;
		else
			return true;
	}

	public boolean validate() throws ValidatorException {
		// Case-sensitive, so "DB2" or "Db2" fails.
		if (mDatabaseVendor.equals("db2"))
			return true;
		else
			return false;
	}	
	
}
