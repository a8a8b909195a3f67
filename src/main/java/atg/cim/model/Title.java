/*
 * A title display object that can be cloned from another title's value, resource key and params,
 * and that writes itself as a title tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/** Title object displayed on a wizard or a process */
public class Title extends DisplayObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Title.java#2 $$Change: 651448 $";

	public Title() {
	}

	public Title(String pValue) {
		super(pValue);
	}

	public Title(String pValue, String pResourceKey, String pResourceParam) {
		super(pValue, pResourceKey, pResourceParam);
	}

	public Title(Title pTitle) {
		super(pTitle.getValue(),pTitle.getResourceKey(),pTitle.getResourceParams());
	}

	public ParsedTag toXML() {
		ParsedTag titleTag = new ParsedTag("title");
		// resource-params is written only inside this branch, so params without a resource key are
		// dropped from the XML.
		if (!Util.isNullOrBlank(getResourceKey())) {
			titleTag.addAttribute("resource-key", getResourceKey());
			if (!Util.isNullOrBlank(getResourceParams()))
				titleTag.addAttribute("resource-params", getResourceParams());
		}

		// The value goes in as text content; a blank value leaves the tag with no content.
		if (!Util.isNullOrBlank(getValue()))
			titleTag.addContentElement(getValue());
		return titleTag;
	}

}
