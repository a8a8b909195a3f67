/*
 * Holds one add-on's id, display title and detail text, plus three lists of
 * ModifyServerInstanceType, ModifyServerInstance and NamedDatasource entries that the add-on
 * contributes. The copy constructor rebuilds each element through its own copy constructor into
 * fresh ArrayLists, so adding to or removing from a copy's lists leaves the source's lists
 * unchanged. Title and detail are filled in lazily on first read, so callers get a non-null value
 * even when none was set.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddOn implements Serializable {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AddOn.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	/**
	 * Fixed stream identifier for Java serialization; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -5095901766408330128L;

	String mId;
	Title mTitle;
	Detail mDetail;

	List<ModifyServerInstanceType> mModifyServerInstanceTypes =
		new ArrayList<ModifyServerInstanceType>();
	List<ModifyServerInstance> mModifyServerInstances =
		new ArrayList<ModifyServerInstance>();
	List<NamedDatasource> mNamedDatasources =
		new ArrayList<NamedDatasource>();
	
	public AddOn(){
		
	}
	
	public AddOn(AddOn pAddOn){
		
		this();
		
		if(pAddOn != null){
			if(pAddOn.getId() != null) mId = pAddOn.getId();
			// Because getTitle and getDetail create defaults when empty, these checks always pass,
			// and reading them also stores a default Title and Detail on the source add-on.
			if(pAddOn.getTitle() != null) mTitle = new Title(pAddOn.getTitle());
			if(pAddOn.getDetail() != null) mDetail = new Detail(pAddOn.getDetail());
			
			if(pAddOn.getModifyServerInstances() != null){
				for(ModifyServerInstance modifyServerInstance : pAddOn.getModifyServerInstances()){
					mModifyServerInstances.add(new ModifyServerInstance(modifyServerInstance));
				}
			}
			
			if(pAddOn.getModifyServerInstanceTypes() != null){
				for(ModifyServerInstanceType modifyServerInstanceType : pAddOn.getModifyServerInstanceTypes()){
					mModifyServerInstanceTypes.add(new ModifyServerInstanceType(modifyServerInstanceType));
				}
			}
			
			if(pAddOn.getNamedDatasources() != null){
				for(NamedDatasource namedDatasource : pAddOn.getNamedDatasources()){
					mNamedDatasources.add(new NamedDatasource(namedDatasource));
				}
			}
		}
	}
	
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public Detail getDetail() {
		// Falls back to a Detail with an empty value, cached in mDetail so later reads return the
		// same object.
		if (mDetail == null) {
			mDetail = new Detail();
			mDetail.setValue(""); //$NON-NLS-1$
		}
		return mDetail;
	}

	public void setDetail(Detail detail) {
		mDetail = detail;
	}

	public Title getTitle() {
		// Defaults the title to the id as it is at the first call: an add-on with id "search" and
		// no title gets a Title valued "search", and a later setId does not change it.
		if (mTitle == null) {
			mTitle = new Title();
			mTitle.setValue(getId());
		}
		return mTitle;
	}

	public void setTitle(Title title) {
		mTitle = title;
	}

	public List<ModifyServerInstanceType> getModifyServerInstanceTypes() {
		return mModifyServerInstanceTypes;
	}

	public void setModifyServerInstanceTypes(List<ModifyServerInstanceType> modifyServerInstanceTypes) {
		mModifyServerInstanceTypes = modifyServerInstanceTypes;
	}

	public void addModifyServerInstanceType(ModifyServerInstanceType modifyServerInstanceTypes) {
		mModifyServerInstanceTypes.add(modifyServerInstanceTypes);
	}

	public List<ModifyServerInstance> getModifyServerInstances() {
		return mModifyServerInstances;
	}

	public void setModifyServerInstances(List<ModifyServerInstance> modifyServerInstances) {
		mModifyServerInstances = modifyServerInstances;
	}

	public void addModifyServerInstance(ModifyServerInstance modifyServerInstances) {
		mModifyServerInstances.add(modifyServerInstances);
	}

	public List<NamedDatasource> getNamedDatasources() {
		return mNamedDatasources;
	}

	public void addNamedDatasource(NamedDatasource pNamedDatasource) {
		mNamedDatasources.add(pNamedDatasource);
	}

	public void setNamedDatasources(List<NamedDatasource> pNamedDatasources) {
		mNamedDatasources = pNamedDatasources;
	}

	@Override
	public String toString() {
		return "AddOn: " + getId(); //$NON-NLS-1$
	}
}
