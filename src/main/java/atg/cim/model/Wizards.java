package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A class representing the parsed XML file for all wizards released in a
 * release. This is the root node of XML file representing for the CIM model.
 * This object holds on to(on its wizard list which is exposed through the
 * getWizards() method) all the Wizard objects created from the CIM model XML
 * file. In short, a list of all the Wizard IModelObject instances.
 * 
 */
public class Wizards implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Wizards.java#2 $$Change: 651448 $";
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4207256505145292558L;

	/**
	 * Starts empty, and no setter replaces it, so toXML always finds a list. Wizards are written
	 * in the order they were added.
	 */
	List<Wizard> wizards = new ArrayList<Wizard>();

	public void addWizard(Wizard pWizard) {
		wizards.add(pWizard);
	}
	
	public List<Wizard> getWizards(){
		return wizards;
	}
	/**
	 * Builds a wizards tag holding the XML of each of its wizards as
	 * content elements.
	 */
  public ParsedTag toXML() {
  	// Root element of the model file, with one wizard element per wizard.
  	ParsedTag wizTag = new ParsedTag("wizards");
  	if(getWizards() != null){
	  	for(Wizard wiz : getWizards()){
	  		wizTag.addContentElement(wiz.toXML());
	  	}
  	}
  	return wizTag;
  }
}
