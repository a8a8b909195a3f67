/*
 * Groups AddOn entries under one id, with a title, a detail, occurrence bounds and three id lists
 * naming required add-ons, required products and incompatible add-ons. The copy constructor copies
 * the bounds unconditionally, copies the id strings into new lists and rebuilds each contained
 * AddOn with AddOn's copy constructor. The copy therefore owns separate lists and AddOn objects.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddOnGroup implements Serializable {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AddOnGroup.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	private static final long serialVersionUID = 5513052053921446863L;

	String mId;

	/**
	 * Occurrence bounds default to 0 and -1; neither the setters nor the copy constructor check
	 * their range or order.
	 */
	int minOccurs = 0;
	int maxOccurs = -1;
	List<AddOn> mAddOns = new ArrayList<AddOn>();
	Title mTitle;
	Detail mDetail;
	List<String> mReqiredAddOnIds = new ArrayList<String>();
	List<String> mRequiredProductIds = new ArrayList<String>();
	private List<String> mIncompatibleAddonIds = new ArrayList<String>();

	public AddOnGroup(){
		
	}
	
	public AddOnGroup(AddOnGroup pAddOnGroup){
		
		this();
		
		if(pAddOnGroup != null){
			minOccurs = pAddOnGroup.getMinOccurs();
			maxOccurs = pAddOnGroup.getMaxOccurs();
			
			// getTitle on the source creates a default title when unset, so this branch always
			// runs; getDetail has no such default and may be null here.
			if(pAddOnGroup.getTitle() != null) mTitle = new Title(pAddOnGroup.getTitle());
			if(pAddOnGroup.getDetail() != null) mDetail = new Detail(pAddOnGroup.getDetail());
			if(pAddOnGroup.getId() != null) mId = pAddOnGroup.getId();
			
			if(pAddOnGroup.getReqiredAddOnIds() != null){
				for(String requiredAddOnId : pAddOnGroup.getReqiredAddOnIds()){
					mReqiredAddOnIds.add(requiredAddOnId);
				}
			}
			if(pAddOnGroup.getIncompatibleAddonIds() != null){
				for(String incompatibleAddOnId : pAddOnGroup.getIncompatibleAddonIds()){
					mIncompatibleAddonIds.add(incompatibleAddOnId);
				}
			}
			if(pAddOnGroup.getRequiredProductIds() != null){
				for(String requiredProductId : pAddOnGroup.getRequiredProductIds()){
					mRequiredProductIds.add(requiredProductId);
				}
			}
			if(pAddOnGroup.getAddOns() != null){
				for(AddOn addOn : pAddOnGroup.getAddOns()){
					mAddOns.add(new AddOn(addOn));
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

	public void addAddOn(AddOn pAddOn) {
		mAddOns.add(pAddOn);
	}

	public List<AddOn> getAddOns() {
		return mAddOns;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public Detail getDetail() {
		return mDetail;
	}

	public void setDetail(Detail detail) {
		mDetail = detail;
	}

	public Title getTitle() {
		// As in AddOn, an unset title falls back to one holding the id, and it is stored so
		// repeated calls return it.
		if (mTitle == null) {
			mTitle = new Title();
			mTitle.setValue(getId());
		}
		return mTitle;
	}

	public void setTitle(Title title) {
		mTitle = title;
	}

	public List<String> getReqiredAddOnIds() {
		return mReqiredAddOnIds;
	}

	public void addRequiredAddOnId(String pAddOnId) {
		mReqiredAddOnIds.add(pAddOnId);
	}

	/**
	 * List.remove matches by equals, and AddOn keeps Object's identity equality, so only the same
	 * instance is removed. An AddOn built by the copy constructor from a member is not found, and
	 * the list stays unchanged.
	 */
	public void removeAddOn(AddOn pAddOn) {
		mAddOns.remove(pAddOn);
	}

	public List<String> getRequiredProductIds() {
		return mRequiredProductIds;
	}

	public void addRequiredProductId(String pRequiredProductId) {
		mRequiredProductIds.add(pRequiredProductId);
	}

	public List<String> getIncompatibleAddonIds() {
		return mIncompatibleAddonIds;
	}

	public void setIncompatibleAddonIds(List<String> pIncompatibleAddonIds) {
		mIncompatibleAddonIds = pIncompatibleAddonIds;
	}

	public void addIncompatibleAddonId(String pIncompatibleAddonId) {
		mIncompatibleAddonIds.add(pIncompatibleAddonId);
	}

}
