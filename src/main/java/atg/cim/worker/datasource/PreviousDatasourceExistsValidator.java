/*
 * Reports whether the recent-datasource list holds any entry for the configured key. canValidate
 * must be true first: it needs a non-blank key and a list component, and validate dereferences the
 * list without checking it. validate asks the list for entries under the key with a count of 1 and
 * succeeds if anything comes back.
 */
package atg.cim.worker.datasource;

import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.nucleus.GenericService;

import java.util.List;

/**
 * 
 * PreviousDatasourceExistsValidator validates whether a datasource has
 * been used before for the given key
 * 
 */
public class PreviousDatasourceExistsValidator extends GenericService implements
		IValidator {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/datasource/PreviousDatasourceExistsValidator.java#2 $$Change: 651448 $";

	String mMessage = "";

	private RecentDatasourceList mRecentlyUsedDatasource;

	public RecentDatasourceList getRecentlyUsedDatasource() {
		return mRecentlyUsedDatasource;
	}

	public void setRecentlyUsedDatasource(
			RecentDatasourceList recentlyUsedDatasource) {
		this.mRecentlyUsedDatasource = recentlyUsedDatasource;
	}

	String mKey = "";

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public boolean canValidate() {

		if (Util.isNullOrBlank(mKey)) {
			return false;
		}

		if (mRecentlyUsedDatasource == null) {
			return false;
		}

		return true;
	}

	public String getMessage() {

		return this.mMessage;
	}

	public boolean validate() throws ValidatorException {

		List<DatasourceValue> list = mRecentlyUsedDatasource.getList(mKey, 1);
		// A null or empty result both mean no earlier datasource was recorded for the key.
		if (list != null && list.size() > 0) {
			return true;
		}

		return false;
	}

}
