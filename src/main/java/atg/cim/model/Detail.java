package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * A Detail represents the detail text of a model object.  The detail text
 * may consist of a literal value or a reference to a resource key with
 * resource parameters.
 * 
 *  
 *
 */
public class Detail extends DisplayObject {

	public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Detail.java#2 $$Change: 651448 $";

	/**
	 * Constructor.
	 */
	public Detail() {
	}

	/**
	 * Copy constructor.  
	 * 
	 * @param pDetail
	 *            The detail to copy.
	 */
	public Detail(Detail pDetail) {
		// Copies value, key and params. Strings are immutable, so the copy is fully independent.
		super(pDetail.getValue(), pDetail.getResourceKey(), pDetail.getResourceParams());
	}

	/**
	 * Return the XML representation of the data present in this model object.
	 * 
	 * @return the XML as a ParsedTag.
	 */
	public ParsedTag toXML() {
		ParsedTag detailTag = new ParsedTag("detail");

		// Resource params are only written when a resource key is present. Params on their own are
		// dropped from the XML.
		if (!Util.isNullOrBlank(getResourceKey())) {
			detailTag.addAttribute("resource-key", getResourceKey());

			if (!Util.isNullOrBlank(getResourceParams()))
				detailTag.addAttribute("resource-params", getResourceParams());
		}

		// The literal value becomes element text and may appear alongside a resource key.
		if (!Util.isNullOrBlank(getValue()))
			detailTag.addContentElement(getValue());

		return detailTag;
	}
}
