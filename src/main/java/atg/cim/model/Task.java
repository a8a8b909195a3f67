/*
 * Describes one task in the model: its id, implementing class name, long-running and batch flags,
 * the id it inherits values from, and its properties, plus a transient ITask bean attached at run
 * time. The copy constructor clones the properties so a copy can be changed alone, and toXML
 * writes the task back as a task tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.xml.ParsedTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Task implements Serializable, IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Task.java#2 $$Change: 651448 $";
	String mId;
  String mClassName;
	boolean mLongRunning;

  public Task(){
    mProperties = new ArrayList<Property>();
  }
  public Task(String pId){
    this();
    setId(pId);  
  }
  /**
   * The source must not be null, since its getters are called directly; the bean is not carried
   * over, so the copy has none until setBean.
   */
  public Task(Task pTask){
    this();
    mClassName = pTask.getClassName();
    mId = pTask.getId();
    mInheritValuesFrom = pTask.getInheritValuesFrom();
    mLongRunning = pTask.isLongRunning();
    mBatch = pTask.isBatch();
    for(Property property : pTask.getProperties())
      mProperties.add(new Property(property));
  }

  /**
   * Defaults to true for a new task; the copy constructor carries it over, but toXML never writes
   * it.
   */
  boolean mBatch = true;

  String mInheritValuesFrom;

  /**
   * Transient, so serializing a Task drops the bean and a deserialized task has none.
   */
  transient ITask mBean;

  List<Property> mProperties = null;

	public String getId() {
		return mId;
	}

	public void setId(String pId) {
		mId = pId;
	}

	public List<Property> getProperties() {
		return mProperties;
	}

	public void addProperty(Property property) {
		mProperties.add(property);
	}

	public ITask getBean() {
		return mBean;
	}

	public void setBean(ITask pBean) {
		mBean = pBean;
	}

	public boolean isLongRunning() {
		return mLongRunning;
	}

	public void setLongRunning(boolean longRunning) {
		this.mLongRunning = longRunning;
	}

	public String getClassName(){
		return mClassName;
	}

	public void setClassName(String pClassName){
		mClassName = pClassName;
	}

	public boolean isBatch() {
		return mBatch;
	}

	public void setBatch(boolean pBatch) {
		this.mBatch = pBatch;
	}

	public String getInheritValuesFrom() {
		return mInheritValuesFrom;
	}

	public void setInheritValuesFrom(String pInheritValuesFrom) {
		this.mInheritValuesFrom = pInheritValuesFrom;
	}

	public ParsedTag toXML() {
		ParsedTag taskXml = new ParsedTag("task");
		if (!Util.isNullOrBlank(getId()))
			taskXml.addAttribute("id", getId());
		if (!Util.isNullOrBlank(getClassName()))
			taskXml.addAttribute("class", getClassName());
		// The longRunning attribute appears only when the flag is true, so false and absent read
		// the same.
		if (isLongRunning())
			taskXml
					.addAttribute("longRunning", Boolean.toString(isLongRunning()));
		if (!Util.isNullOrBlank(getInheritValuesFrom()))
			taskXml.addAttribute("inherit-values-from", getInheritValuesFrom());
		if (getProperties() != null) {
			for (Property prop : getProperties()) {
				taskXml.addContentElement(prop.toXML());
			}
		}
		return taskXml;
	}

  public boolean hasAbstractProperties(){
    return mProperties != null && getProperties().size() > 0;
  }

  public String toString(){
    return "Task " + getId();
  }
}
