package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * A Command represents a command to be executed within an AppAssembler installation.  Such commands
 * must have a type and value and may optionally have a label for display to the user.
 * 
 *  
 *
 */
public class Command implements IModelObject {
	/**
	 * Identifies the source revision of this file; it plays no part in the model data.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Command.java#2 $$Change: 651448 $";

	/**
	 * Constructor.
	 */
	public Command() {
	}
	/**
	 * Constructor.
	 */
	public Command(String pType, String pValue) {
		// Type and value are held as given, with no blank check; toXML drops blank ones later.
		mType = pType;
		mValue = pValue;
	}
	/**
	 * Constructor.
	 */
	public Command(String pType) {
		mType = pType;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param pCmd
	 *            The command to copy.
	 * 
	 */
	public Command(Command pCmd) {
		// Type and value strings are shared. The label is rebuilt so that editing the copy's label
		// leaves the original's alone.
		this(pCmd.getType(), pCmd.getValue());
		if (pCmd.getDisplayLabel() != null) {
			mDisplayLabel = new Label(pCmd.getDisplayLabel());
		}
	}
	/**
	 * Determine the type.
	 * 
	 * @return The type.
	 */
	public String getType() {
		return mType;
	}
	/**
	 * Assign the type.
	 * 
	 * @param type
	 *            The type.
	 */
	public void setType(String type) {
		mType = type;
	}

	/**
	 * Determine the value.
	 * 
	 * @return The value.
	 */
	public String getValue() {
		return mValue;
	}
	/**
	 * Assign the value.
	 * 
	 * @param value
	 *            The value.
	 */
	public void setValue(String value) {
		mValue = value;
	}
	/**
	 * Determine the display label.
	 * 
	 * @return The display label.
	 */
	public Label getDisplayLabel() {
		return mDisplayLabel;
	}
	/**
	 * Assign the display label.
	 * 
	 * @param label
	 *            The display label.
	 */
	public void setDisplayLabel(Label label) {
		mDisplayLabel = label;
	}

	// FIELDS
	String mType;
	String mValue;
	Label mDisplayLabel;

	// METHODS

	/**
	 * Return the XML representation of the data present in this model object.
	 * 
	 * @return the XML as a ParsedTag.
	 */
	public ParsedTag toXML() {
		ParsedTag cmdTag = new ParsedTag("command");

		// A blank or null type or value is left out of the XML. The attribute is then absent
		// rather than written empty.
		if (!Util.isNullOrBlank(getType()))
			cmdTag.addAttribute("type", getType());
		if (!Util.isNullOrBlank(getValue()))
			cmdTag.addAttribute("value", getValue());

		// The label is nested as a child element, not written as an attribute.
		if (getDisplayLabel() != null)
			cmdTag.addContentElement(getDisplayLabel().toXML());

		return cmdTag;
	}
}
