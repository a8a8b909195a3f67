package atg.cim.task;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;
import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.cim.xml.TaskDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The TaskStore is responsible for loading the set of CIM tasks.
 * The main access point of the store is the getTask() method.
 * Tasks are loaded lazily. In other words if a task is never referenced
 * it is never loaded. Tasks are cached after they are loaded.
 * The tasks are stored in an XML file named task.xml.
 * The tasks are a description of the static task objects that
 * will be used during CIM execution. The tasks are not the 
 * actual task objects.
 *
 */
public class TaskStore implements ITaskStore {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/TaskStore.java#2 $$Change: 651448 $";

  private TaskDigester mTaskDigester;  
  /**
   * Replaced wholesale by the digester's library in loadTasks. Until then, getTask depends on what
   * a new TaskLibrary's getTasks returns.
   */
  private TaskLibrary mTaskLibrary = new TaskLibrary();
  
  public void setTasks(Hashtable<String, Task> pTasks) {
    mTaskLibrary.setTasks(pTasks);
  }
  public Hashtable<String, Task> getTasks() {
    return mTaskLibrary.getTasks();
  }
  
  /**
   * create the task store.
   */
  public TaskStore()
  {
    mTaskDigester = new TaskDigester();
  }
  
  /**
   * Load the tasks from the given XML file.
   * 
   * @param pTaskXmlFile
   */
  public void loadTasks(File pTaskXmlFile) {

    // A null or missing file is a silent no-op and leaves the current library in place.
    if (pTaskXmlFile == null) {
      // There is no task.xml in the module
      return;
    }

    if (!pTaskXmlFile.exists()) {
      // No task.xml in directory.
      return;
    }

    SessionContext.getLogger().logDebug("loading tasks for " + pTaskXmlFile.getAbsolutePath(), this);

    // set the file the task store will use to load tasks
    // permit having no task.xml file for a very minimal module.
    try {
      mTaskDigester.parseXml(pTaskXmlFile);
      // The store's library becomes whatever the digester holds after this parse; it is a
      // reference swap, not a merge.
      mTaskLibrary= mTaskDigester.getTaskLibrary();
    } catch (IOException e) {
      // The file can vanish between the exists() check and the parse. That case is logged and
      // skipped, while any other read error is fatal.
      if(!( e instanceof FileNotFoundException))
        throw new CimRuntimeException("Error trying to parse " + pTaskXmlFile.getAbsolutePath(), e);
      SessionContext.getLogger().logInfo("task.xml file not found at " + pTaskXmlFile.getAbsolutePath() + " . No module validators to load. Continuing.", this);
    } catch(IllegalArgumentException ie) {
    	// Wrapped so that parse problems reach callers as CimRuntimeException.
    	throw new CimRuntimeException(ie);
    }
  }
  
  /**
   * Get the value property for the given task (taskId) and property name.
   * If the taskID and propertyName are valid, the value of the property will
   * be retrieved and returned
   *
   * @param pTaskId the task id that should be used to get the task
   * @param pPropertyName the property name that should be used to get the value
   * @return the property value from the task
   * @throws TaskExecutionException
   */
  public Object getPropertyValueFromTask(String pTaskId, String pPropertyName) throws TaskExecutionException {
    // check if taskId and propertyName are valid
    if ((pTaskId == null) || (pTaskId.equals(""))) {
      // A blank id or property name gives null without a lookup, the same result as a property
      // whose value is null.
      return null;
    } else if ((pPropertyName == null) || (pPropertyName.equals(""))) {
      return null;
    
    } else {
      // get the task
      Object valueToReturn = null;
      // Loads the bean on first use; an unknown id throws TaskExecutionException.
      Task task = getTask(pTaskId);
      Object bean = task.getBean();
      
      try {
        // getProperty on bean
        valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
        
      } catch (PropertyNotFoundException e) {
        // this exception gets thrown if the propertyName doesn't exist for the bean
        throw new CimRuntimeException("Property " + pPropertyName + " not found on task " + pTaskId + " " +  task.getClassName(),e);
      }
      // valueToReturn will be null is a property was found that returns null 
      if (valueToReturn != null) {
        SessionContext.getLogger().logDebug("got value from task " + pTaskId + " as " + valueToReturn.toString(), this);
      } else {
        SessionContext.getLogger().logDebug("got value from task " + pTaskId + " as null", this);
      }
      return valueToReturn;
    }
  }
  
  /**
   * Get the task with the given id, loading its bean if needed.
   * 
   * @param taskId
   * @return the Task
   */
  public Task getTask(String taskId) throws TaskExecutionException {
    return getTask(false, taskId);
  }
  
  /**
   * Loads and instantiates the bean of the given task.
   * @param task
   */
  public static void loadTask(Task task) {

    // Checks run in this order so that each message can name the task id once it is known to be
    // present.
    if (task == null) {
      throw new CimRuntimeException("The task cannot be null");
    }

    if (Util.isNullOrBlank(task.getId())) {
      throw new CimRuntimeException("The task id cannot be null or blank.");
    }
    
    if (Util.isNullOrBlank(task.getClassName())) {
      throw new CimRuntimeException("The task class name cannot be null or blank for task id " + task.getId());
    }

    SessionContext.getLogger().logDebug("loading ITask for task " + task.getId() + " from " + task.getClassName(), TaskStore.class);
    String className = task.getClassName();
    
    ClassLoader classLoader=SessionContext.getCimClassLoader();
    Object taskBean = null;
    try {
      // Loaded through the CIM class loader so that task classes from modules resolve.
      Class clazz = classLoader.loadClass(className);
      // The class needs an accessible no-argument constructor.
      taskBean = clazz.newInstance();
    } catch (ClassNotFoundException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for task id " + task.getId(), e);
    } catch (InstantiationException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for task id " + task.getId(), e);
    } catch (IllegalAccessException e) {
      throw new CimRuntimeException("Unable to load class " + className + " for task id " + task.getId(), e);
    }
    
    //TODO: Is there a way we can test taskBean at class load time to determine if it implements ITask??
    if (!(taskBean instanceof ITask)) {
      // The type can only be checked once an instance exists, because the class name comes from
      // task.xml.
      throw new CimRuntimeException("Task bean at " + task.getClassName() + " must implement ITask");
    }
    // Stored on the task, so later getTask calls return this same instance.
    task.setBean((ITask)taskBean);
  }
  
  /**
   * Get a copy of the task with the given id whose bean is
   * freshly loaded instead of taken from the cache.
   * 
   * @param pTaskId the task to return.
   * @return the task.
   */
  public Task getAbstractTask(String pTaskId) throws TaskExecutionException{  
    return getTask(true, pTaskId);
  }

  /**
   * @return the TaskDigester
   */
  public TaskDigester getTaskDigester() {
    return mTaskDigester;
  }
  
  /**
   * @param pTaskDigester the taskDigester to set
   */
  public void setTaskDigester(TaskDigester pTaskDigester) {
    mTaskDigester = pTaskDigester;
  }
  
  public TaskLibrary getTaskLibrary() {
    return mTaskLibrary;
  }
  
  /**
   * Get the task with the given id.
   * 
   * @param pReLoadBean if true a copy of the task is returned whose bean is
   *  reloaded from the class name instead of the cached one. This is used
   *  for getAbstractTask.
   * @param pTaskId the task id to return
   */
  private Task getTask(boolean pReLoadBean, String pTaskId) throws TaskExecutionException {

    // A null map means no task definitions were ever set or loaded.
    if (mTaskLibrary.getTasks() == null) {
      // The task store was not properly loaded.
      throw new TaskExecutionException("No Tasks in TaskStore.", pTaskId); 
    }
    
    Task task = null;
    
    // Hashtable rejects a null key with NullPointerException, so a null id fails here rather than
    // as "Task not found".
    task = mTaskLibrary.getTasks().get(pTaskId);
    if (task != null) {
      SessionContext.getLogger().logDebug("retreived task " + pTaskId + " from plugin library", this);
      if (pReLoadBean) {
        // A copy, so the cached task keeps its own bean while the copy gets a new one.
        task = new Task(task);
      }
      // A cached task is instantiated only once; reload requests always get a new instance.
      if ((pReLoadBean) || (task.getBean() == null)) {
        loadTask(task);
      }
    } else {
      throw new TaskExecutionException("Task not found", pTaskId);
    }
    return task;
  }
  
}
