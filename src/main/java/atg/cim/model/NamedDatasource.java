package atg.cim.model;

import atg.cim.util.Util;

/**
 * A NamedDatasource represents a datasource that exists in the current environment
 * but is not associated with any module.
 * 
 *  
 *
 */
public class NamedDatasource extends CIMDatasource {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/NamedDatasource.java#2 $$Change: 651448 $";
	private static final long serialVersionUID = 3176818049753140208L;

	/**
	 * Constructor.
	 */
	public NamedDatasource() {
	}

	/**
	 * Copy constructor.  
	 * 
	 * @param pNamedDatasource
	 *            The named datasource to copy.
	 */
	public NamedDatasource(NamedDatasource pNamedDatasource) {
		this();

		if (pNamedDatasource != null) {
			if (pNamedDatasource.getId() != null) {
				mId = pNamedDatasource.getId();
			}
			if (pNamedDatasource.getTitle() != null) {
				mTitle = new Title(pNamedDatasource.getTitle());
			}
			if (pNamedDatasource.getDetail() != null) {
				mDetail = new Detail(pNamedDatasource.getDetail());
			}
			if (pNamedDatasource.getModuleListServerInstanceTypeId() != null) {
				mModuleListServerInstanceTypeId = pNamedDatasource.getModuleListServerInstanceTypeId();
			}
			if (pNamedDatasource.getDefaultJndi() != null) {
				// Goes through the setter instead of assigning a field directly.
				setDefaultJndi(pNamedDatasource.getDefaultJndi());
			}
			// Copied even when null, unlike the other fields.
			mParentId = pNamedDatasource.getParentId();
		}
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj == null) {
			return false;
		}
		
		if (pObj == this) {
			return true;
		}
		// instanceof lets a subclass instance equal a NamedDatasource with the same ID.
		if (!(pObj instanceof NamedDatasource)) {
			return false;
		}
		
		NamedDatasource otherDS = (NamedDatasource) pObj;
		
		// if IDs are equal, it is the same, otherwise not, regardless of other
		// attribute values
		if (!Util.isNullOrBlank(getId())) {
			return getId().equals(otherDS.getId());
		}
		
		// Without an ID, a datasource equals only itself.
		return false;
	}

	@Override
	public int hashCode() {
		if (!Util.isNullOrBlank(getId())) {
			return getId().hashCode();
		}
		// Every datasource without an ID shares one hash code. That is consistent with equals,
		// because such datasources are never equal to each other.
		return "".hashCode();
	}

	@Override
	public String toString() {
		return "Named Datasource id: " + getId();
	}
}
