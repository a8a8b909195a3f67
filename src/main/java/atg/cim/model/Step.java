/*
 * Holds one step of a wizard model: its id, title, detail, type and template class, the navigation
 * options offered, the tasks and validators attached, extra properties and an optional error step.
 * A builder fills a step through the add and set methods, the copy constructor clones a step into
 * an independent tree, and toXML writes the step back as a step tag. Two task collections are kept
 * apart: mTasksIds holds the Task objects declared on the step, while mTasks is a queue filled by
 * addTask and emptied by clearTasks.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Step implements IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Step.java#2 $$Change: 651448 $";

		private String id;

    Title mTitle;

    Detail mDetail;

    String mInsertAfterStepId;

    String mType;

    String mTemplateClassName;

    /**
     * Every collection is created here, so the getters return empty lists, not null, until a
     * setter replaces one; the copy constructor relies on this by calling this() first.
     */
    public Step() {
      mNavigationOptions = new ArrayList<NavigationOption>();
      mTasksIds = new ArrayList<Task>();
      mTasks = new LinkedList<Task>();
      mValidators = new ArrayList<ValidatorHolder>();
      mProperties = new ArrayList<Property>();
    }

    /** Create a deep copy of a Step object. All the children object, e.g, Task, ValidatorHolder, etc will be
     * cloned. NO shallow copy is performed for the properties, all the properties are cloned by value. */
    public Step(Step pStep) {
      this();
      // A null source leaves a fresh empty step rather than failing.
      if(pStep != null) {
        // The task queue and the chosen navigation option are not taken from the source, so the
        // copy starts with an empty queue and no choice.
        id = pStep.getId();
        if (pStep.getTitle() != null)
          mTitle = new Title(pStep.getTitle());
        if (pStep.getDetail() != null)
          mDetail = new Detail(pStep.getDetail());
        mInsertAfterStepId = pStep.getInsertAfterStepId();
        mType = pStep.getType();
        mTemplateClassName = pStep.getTemplateClassName();
        // Each child is rebuilt through its own copy constructor, so editing a navigation option,
        // task, validator holder or property of the copy leaves the source untouched.
        for (NavigationOption navOpt : pStep.getNavigationOptions())
            mNavigationOptions.add(new NavigationOption(navOpt));
        for (Task task : pStep.getTaskHolders())
            mTasksIds.add(new Task(task));
        for (ValidatorHolder valHolder : pStep.mValidators)
            mValidators.add(new ValidatorHolder(valHolder));
        if (pStep.mNavigationOptionProvider != null)
          mNavigationOptionProvider = new NavigationOptionProvider(pStep.mNavigationOptionProvider);
        for (Property prop : pStep.getProperties())
          mProperties.add(new Property(prop));
        // The error step goes through this same constructor, so a chain of error steps is copied
        // level by level.
        if (pStep.mErrorStep != null)
          mErrorStep = new Step(pStep.mErrorStep);
      }
    }

    List<NavigationOption> mNavigationOptions = null;

    /**
     * Holds Task objects despite the field name; getTasksIds reads only their ids, while
     * getTaskHolders hands out this list itself.
     */
    List<Task> mTasksIds = null;

    /**
     * A LinkedList backs this queue, so tasks come out in the order addTask put them in.
     */
    Queue<Task> mTasks = null;

    List<ValidatorHolder> mValidators = null;

    NavigationOption mChosenNavigationOption;

    NavigationOptionProvider mNavigationOptionProvider;

		ArrayList<Property> mProperties = null;
		private Step mErrorStep = null;

		/** Gets the errorStep attribute of the Step object */
		public Step getErrorStep() {
			return mErrorStep;
		}

		/** Sets the errorStep attribute of the Step object */
		public void setErrorStep(Step pErrorStep) {
			mErrorStep = pErrorStep;
		}

		/** Gets the id */
		public String getId() {
			return id;
		}

	 /** Sets the id property. */
		public void setId(String id) {
			this.id = id;
		}

		/** Gets the validators */
		public List<ValidatorHolder> getValidators() {
			return mValidators;
		}

		public void addValidator(ValidatorHolder pValidator) {
			mValidators.add(pValidator);
		}

		/** Gets the navigationOptions */
		public List<NavigationOption> getNavigationOptions() {
			return mNavigationOptions;
		}

		/** Sets the new list of NavigationOption objects */
		public void setNavigationOptions(List<NavigationOption> pNavOptions) {
			mNavigationOptions = pNavOptions;
		}

		/** Adds the passed NavigationOption object to its current list */
		public void addNavigationOption(NavigationOption pNavigationOption) {
			mNavigationOptions.add(pNavigationOption);
		}

		/** Gets the tasks. We are only returning the Task ids */
		public List<String> getTasksIds() {
			// Builds a new list on each call, so changing the result does not alter the step; a
			// Task with a null id puts a null into the list.
			List<String> idStrList = new ArrayList<String>();
			for(Task task : mTasksIds)
				idStrList.add(task.getId());
			return idStrList;
		}

    public void addTaskId(String taskId) {
      mTasksIds.add(new Task(taskId));
    }

    public void addTaskHolder(Task pTask){
      mTasksIds.add(pTask);
    }

    public List<Task> getTaskHolders(){
      return mTasksIds;
    }

		public Queue<Task> getTasks() {
			return mTasks;
		}

		public void addTask(Task task) {
			mTasks.add(task);
		}

		public void clearTasks() {
			mTasks.clear();
		}

		public NavigationOption getChosenNavigationOption() {
			return mChosenNavigationOption;
		}

		public void setChosenNavigationOption(
				NavigationOption chosenNavigationOption) {
			mChosenNavigationOption = chosenNavigationOption;
		}

		public Detail getDetail() {
			return mDetail;
		}

		public void setDetail(Detail detail) {
			this.mDetail = detail;
		}

		public Title getTitle() {
			return mTitle;
		}

		public void setTitle(Title title) {
			this.mTitle = title;
		}

		public String getInsertAfterStepId() {
			return mInsertAfterStepId;
		}

		public void setInsertAfterStepId(String insertAfterStepId) {
			this.mInsertAfterStepId = insertAfterStepId;
		}

		public NavigationOptionProvider getNavigationOptionProvider() {
			return mNavigationOptionProvider;
		}

		public void setNavigationOptionProvider(
				NavigationOptionProvider navigationOptionProvider) {
			this.mNavigationOptionProvider = navigationOptionProvider;
		}

		public String getType() {
			return mType;
		}

		public void setType(String type) {
			this.mType = type;
		}

		public String getTemplateClassName() {
			return mTemplateClassName;
		}

		public void setTemplateClassName(String templateClassName) {
			this.mTemplateClassName = templateClassName;
		}

		/**
		 * Writes attributes only for non-blank values, then child elements in a fixed order:
		 * title, detail, properties, navigation option provider, task references, validators,
		 * navigation options. The error step and the chosen navigation option are not written.
		 */
		public ParsedTag toXML() {
			ParsedTag stepTag = new ParsedTag("step");
			if (!Util.isNullOrBlank(getId()))
				stepTag.addAttribute("id", getId());
			if (!Util.isNullOrBlank(getInsertAfterStepId()))
				stepTag.addAttribute("insert-after", getInsertAfterStepId());
			if (!Util.isNullOrBlank(getType()))
				stepTag.addAttribute("type", getType());
			if (!Util.isNullOrBlank(getTemplateClassName()))
				stepTag.addAttribute("class", getTemplateClassName());

			if (getTitle() != null)
				stepTag.addContentElement(getTitle().toXML());
			if (getDetail() != null)
				stepTag.addContentElement(getDetail().toXML());

			if (getProperties() != null) {
				for (Property prop : getProperties()) {
					stepTag.addContentElement(prop.toXML());
				}
			}

			if (getNavigationOptionProvider() != null)
				stepTag.addContentElement(getNavigationOptionProvider()
						.toXML());

			// Each task is written as a bare task tag carrying only its id, not the task's full
			// XML with its properties; tasks with a blank id are left out.
			if (getTasksIds() != null) {
				for (String taskId : getTasksIds()) {
					if (!Util.isNullOrBlank(taskId)) {
						ParsedTag taskTag = new ParsedTag("task");
						taskTag.addAttribute("id", taskId);
						stepTag.addContentElement(taskTag);
					}
				}
			}

			if (getValidators() != null) {
				for (ValidatorHolder val : getValidators()) {
					stepTag.addContentElement(val.toXML());
				}
			}
			if (getNavigationOptions() != null) {
				for (NavigationOption navOp : getNavigationOptions()) {
					stepTag.addContentElement(navOp.toXML());
				}
			}

			return stepTag;
		}

   	/**
   	 * Recreates the list if it was left null, so adding never fails on a missing list.
   	 */
   	public void addProperty(Property pProperty){
			if(mProperties == null)
				mProperties = new ArrayList<Property>();
    	mProperties.add(pProperty);
    }

    public List<Property> getProperties(){
			return mProperties;
    }

    public String toString() {
      return "Step " + getId();
    }


}
