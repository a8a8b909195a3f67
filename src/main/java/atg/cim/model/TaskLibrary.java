/*
 * Keeps tasks in a Hashtable keyed by task id and writes them all under one tasks tag.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/** A class that represents a collection of Task instances. Used in a model XML
 * file. */
public class TaskLibrary implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/TaskLibrary.java#2 $$Change: 651448 $";
	String mId;
	Hashtable<String, Task> mTasks = new Hashtable<String, Task>();

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public Hashtable<String, Task> getTasks() {
		return mTasks;
	}

	public void setTasks(Hashtable<String, Task> pTasks) {
		mTasks = pTasks;
	}

	public void addTask(Task task) {
		// A task with an id already present replaces the earlier one; a null id makes Hashtable
		// throw NullPointerException.
		mTasks.put(task.getId(), task);
	}

	public ParsedTag toXML() {
		ParsedTag taskLibTag = new ParsedTag("tasks");
		if (getTasks() != null) {
			// Hashtable iteration has no fixed order, so the task tags may not follow the order
			// tasks were added.
			for (Task task : getTasks().values()) {
				taskLibTag.addContentElement(task.toXML());
			}
		}
		return taskLibTag;
	}
}
