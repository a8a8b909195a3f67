package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/** A concrete implementation of IModelObject which represents a 
* collection of validator objects. This is used in a parsed model XML file. */
public class ValidatorLibrary implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/ValidatorLibrary.java#2 $$Change: 651448 $";
	String pId;
	/**
	 * Keyed by validator id. Iteration over the values has no fixed order, so toXML may write
	 * validators in any order.
	 */
	Hashtable<String, Validator> mValidators = new Hashtable<String, Validator>();

	/** Gets the id */
	public String getId() {
		return pId;
	}

	/** Sets the id property. */
	public void setId(String id) {
		pId = id;
	}

	/** Gets the validators held by this object. This is a hashtable where key for
	 * each element is an id of a validator. Each element in the hashtable is an
	 * instance of a Validator type object */
	public Hashtable<String, Validator> getValidators() {
		return mValidators;
	}

	/** Sets the hashtable of valdiators */
	public void setValidators(Hashtable<String, Validator> pValidators) {
		mValidators = pValidators;
	}

	/** A convinience method for adding a new validator to the hashtable held by
	 * this object. */
	public void addValidator(Validator pValidator){
		// Hashtable rejects a null key, so the validator must have an id. A second validator with
		// the same id replaces the first.
		mValidators.put(pValidator.getId(), pValidator);
	}

	public ParsedTag toXML() {
		ParsedTag valsTag = new ParsedTag("validators");
		if (getValidators() != null) {
			for (Validator val : getValidators().values()) {
				valsTag.addContentElement(val.toXML());
			}
		}
		return valsTag;
	}
}
