package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a CIM wizard loaded from CIM model in-memory and
 * also from the parsed XML file.
 */
public class Wizard implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Wizard.java#2 $$Change: 651448 $";
	/**
	 * Processes are kept in insertion order, which is also the order toXML writes them.
	 */
	List<Process> processes = new ArrayList<Process>(); 
	String mId;
	/**
	 * Id of the wizard this one extends, written as the extends attribute.
	 */
	String mSuperWizardId;
	Title mTitle;
	Detail mDetail;
	String mWizardType;

	/**
	 * Gets the id
	 * 
	 */
	public String getId() {
		return mId;
	}

	/**
	 * Sets the id property.
	 * 
	 */
	public void setId(String id) {
		mId = id;
	}
	
	public void addProcess(Process pProcess){
		processes.add(pProcess);
	}
	
	public List<Process> getProcesses(){
		return processes;
	}

	/**
	 * Gets the superWizardId
	 * 
	 */
	public String getSuperWizardId() {
		return mSuperWizardId;
	}

	/**
	 * Sets the superWizardId property.
	 * 
	 */
	public void setSuperWizardId(String superWizardId) {
		mSuperWizardId = superWizardId;
	}

	/**
	 * Gets the detail
	 * 
	 */
	public Detail getDetail() {
		return mDetail;
	}

	/**
	 * Sets the detail property.
	 * 
	 */
	public void setDetail(Detail wizardDetail) {
		mDetail = wizardDetail;
	}

	/**
	 * Gets the title
	 * 
	 */
	public Title getTitle() {
		return mTitle;
	}

	/**
	 * Sets the title property.
	 * 
	 */
	public void setTitle(Title wizardTitle) {
		mTitle = wizardTitle;
	}

	public String getWizardType() {
		return mWizardType;
	}

	public void setWizardType(String pWizardType) {
		mWizardType = pWizardType;
	}
	
  /**
   * Blank id, super wizard id and wizard type are left out. Children follow a fixed order: title,
   * detail, then the processes in the order they were added.
   */
  public ParsedTag toXML() {
  	ParsedTag wizTag = new ParsedTag("wizard");
  	if(!Util.isNullOrBlank(getId()))
  		wizTag.addAttribute("id", getId());
  	if(!Util.isNullOrBlank(getSuperWizardId()))
  		wizTag.addAttribute("extends", getSuperWizardId());
  	if(!Util.isNullOrBlank(getWizardType()))
  		wizTag.addAttribute("wizard-type", getWizardType());
  	// Do the title
  	if(getTitle() != null)
  		wizTag.addContentElement(getTitle().toXML());
  	// Do the detail
  	if(getDetail() != null)
  		wizTag.addContentElement(getDetail().toXML());
  	// Do the processes
  	if(getProcesses() != null ){
  		for (Process proc : getProcesses()) {
				wizTag.addContentElement(proc.toXML());
			}
  	}
  	
  	return wizTag;
  }
}
