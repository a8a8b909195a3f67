/*
 * Describes a combination of add-ons by their ids, along with the ModifyServerInstanceType and
 * ModifyServerInstance entries tied to that combination. Unlike AddOn, it carries no title or
 * detail and refers to its add-ons only by id strings. The copy constructor fills fresh
 * ArrayLists, copying the id strings directly and rebuilding each modify entry through its copy
 * constructor.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddOnCombo implements Serializable{

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AddOnCombo.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	/**
	 * Serialization stream identifier; keep it unchanged so previously serialized combos still
	 * load.
	 */
	private static final long serialVersionUID = -4399567823529279819L;

	String mId;
	
	List<String> mAddOnIds =
		new ArrayList<String>();
	
	List<ModifyServerInstanceType> mModifyServerInstanceTypes =
		new ArrayList<ModifyServerInstanceType>();
	
	List<ModifyServerInstance> mModifyServerInstances =
		new ArrayList<ModifyServerInstance>();
	
	public AddOnCombo(){
		
	}
	
	public AddOnCombo(AddOnCombo pAddOnCombo){
		
		this();
		
		if(pAddOnCombo != null){
			if(pAddOnCombo.getId() != null) mId = pAddOnCombo.getId();

			// Guards against lists replaced with null through the setters; a null list leaves the
			// copy's own empty list in place.
			if(pAddOnCombo.getAddOnIds() != null){
				for(String addOnId : pAddOnCombo.getAddOnIds()){
					mAddOnIds.add(addOnId);
				}
			}
			
			if(pAddOnCombo.getModifyServerInstances() != null){
				for(ModifyServerInstance modifyServerInstance : pAddOnCombo.getModifyServerInstances()){
					mModifyServerInstances.add(new ModifyServerInstance(modifyServerInstance));
				}
			}
			
			if(pAddOnCombo.getModifyServerInstanceTypes() != null){
				for(ModifyServerInstanceType modifyServerInstanceType : pAddOnCombo.getModifyServerInstanceTypes()){
					mModifyServerInstanceTypes.add(new ModifyServerInstanceType(modifyServerInstanceType));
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
	
	public List<String> getAddOnIds() {
		return mAddOnIds;
	}

	/**
	 * Stores the caller's list reference rather than copying it, so later changes to the caller's
	 * list show through this combo, and addAddOnId appends to the caller's list.
	 */
	public void setAddOnIds(List<String> addOnIds) {
		mAddOnIds = addOnIds;
	}

	public void addAddOnId(String pAddOnId) {
		mAddOnIds.add(pAddOnId);
	}

}
