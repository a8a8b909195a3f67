package atg.cim.task;

import atg.cim.TaskExecutionException;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;

import java.io.File;
import java.util.Hashtable;

/**
 * The TaskStore is responsible for loading the set of CIM tasks.
 * The main access point of the store is the getTask() method.
 * Tasks are loaded lazily. In other words if a task is never referenced
 * it is never loaded. Tasks are cached after they are loaded.
 * The tasks are stored in an XML file named task.xml.
 * The tasks are a description of the static task objects that will be used during
 * CIM execution. The tasks are not the task objects themselves.
 *
 */
public interface ITaskStore {
    /**
     * In TaskStore, getTask hands out the cached task whose bean is created once and then shared
     * by every caller. getAbstractTask returns a copy with a newly instantiated bean, so state set
     * on that bean stays off the cached one. Both throw TaskExecutionException for an unknown id.
     */
    public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ITaskStore.java#2 $$Change: 651448 $";

  /**
   * Load the tasks from the given XML file.
   * 
   * @param pTaskXmlFile The Task definition file.
   */
  public abstract void loadTasks(File pTaskXmlFile);

  /**
   * Get the task with the given id. 
   * 
   * @param pTaskId the task id.
   * @return the Task
   */
  public abstract Task getTask(String pTaskId) throws TaskExecutionException ;

  /**
   * Get the value of the given property from the task with the given id. 
   * 
   * @param pTaskId the task id
   * @param pPropertyName the name of the property
   * @return the property value
   */
  public abstract Object getPropertyValueFromTask(String pTaskId, String pPropertyName) 
      throws TaskExecutionException ;

  /**
   * Set the Tasks.
   * 
   * @param pTasks the tasks.
   */
  public abstract void setTasks(Hashtable<String, atg.cim.model.Task> pTasks);
  
  /**
   * Get the defined tasks.
   * 
   * @return the tasks.
   */
  public abstract Hashtable<String, atg.cim.model.Task> getTasks();

  /**
   * Get a copy of the task with the given id whose bean is
   * freshly loaded instead of taken from the cache.
   * 
   * @param pTaskId the task to return.
   * @return the task.
   */
  public abstract Task getAbstractTask(String pTaskId) throws TaskExecutionException ;
  
  /** 
   * Get the TaskLibrary contained in this task store.
   * @return the TaskLibrary contained in this task store.
   */
  public abstract TaskLibrary getTaskLibrary();
  
}
