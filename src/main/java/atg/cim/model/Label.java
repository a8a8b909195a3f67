package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * A Label represents the label text of a model object.  The label text
 * may consist of a literal value or a reference to a resource key with
 * resource parameters.
 * 
 *  
 *
 */
public class Label extends DisplayObject {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Label.java#2 $$Change: 651448 $";

	/**
	 * Constructor.
	 */
	public Label() {
	}
	/**
	 * Constructor.
	 */
	public Label(String pValue) {
		// Literal text only; the resource key and params stay null.
		super(pValue);
	}

	/**
	 * Copy constructor.  
	 * 
	 * @param pLabel
	 *            The label to copy.
	 */
	public Label(Label pLabel) {
		// Copies value, key and params, so the new label shares no mutable state with the source.
		super(pLabel.getValue(), pLabel.getResourceKey(), pLabel.getResourceParams());
	}

	/**
	 * Return the XML representation of the data present in this model object.
	 * 
	 * @return the XML as a ParsedTag.
	 */
	public ParsedTag toXML() {
		ParsedTag labelTag = new ParsedTag("label");

		// Resource params are written only together with a resource key.
		if (!Util.isNullOrBlank(getResourceKey())) {
			labelTag.addAttribute("resource-key", getResourceKey());

			if (!Util.isNullOrBlank(getResourceParams()))
				labelTag.addAttribute("resource-params", getResourceParams());
		}

		// The literal value becomes element text and may appear alongside a resource key.
		if (!Util.isNullOrBlank(getValue()))
			labelTag.addContentElement(getValue());

		return labelTag;
	}
}
