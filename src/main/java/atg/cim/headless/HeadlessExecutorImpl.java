package atg.cim.headless;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.ValueReplacer;
import atg.cim.io.PropertyReader;
import atg.cim.worker.ITask;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.nucleus.GenericService;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * This is the HeadlessExecutorImpl. When running in a headless mode, a headless file is specified that
 * contains the task information being executed. This class processes that file and executes those tasks.
 *
 */
public class HeadlessExecutorImpl extends GenericService implements IHeadlessExecutor {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/headless/HeadlessExecutorImpl.java#2 $$Change: 651448 $";

    /**
     * Tasks run in the order their execute() lines appear in the file.
     */
    private Queue<ITask> taskQueue = new LinkedList<ITask>();

    PropertyReader mPropertyReader;

    /**
     * Populate and execute headless tasks
     *
     * @throws TaskException Throws a TaskException
     */
    @Override
    public void populateAndExecuteHeadlessTasks() throws TaskException {
        // A new reader is built on every call, so a reader passed to setPropertyReader is replaced
        // here.
        mPropertyReader = new PropertyReader();
        mPropertyReader.setFile(new File(SessionContext.getHeadlessInputFileAbsPath()));
        try {
            mPropertyReader.readFile();
        } catch (IOException e) {
            throw new TaskException("Error reading Batch file.", e);
        }
        List<KeyValuePair>
                       allLines        = mPropertyReader.getProps();
        // An empty input file runs nothing and raises no error.
        if (allLines.size() == 0) {
            return;
        }
        List<KeyValuePair> props = new ArrayList<>();

        // collect properties until an execute() line creates the task they belong to
        for (KeyValuePair pair : allLines) {
            String key = pair.getKey();
            // Placeholders are expanded before the execute() test, so a variable that expands to
            // execute() also ends a task.
            String val = this.replaceDynamicValues((String) pair.getValue(), mPropertyReader.getVariables());
            // The key of an execute() line names the task class. Properties collected since the
            // previous execute() belong to it. Lines after the last execute() are dropped.
            if (val.equals("execute()")) {

                createTask(key, props);
                props = new ArrayList<>();
            } else {
                props.add(new KeyValuePair(key, val));
            }
        }
        // Every task is created and configured before any runs, so a bad class or property stops
        // the batch before any work is done.
        executeTasks();
    }


    /**
     * Execute tasks
     *
     * @throws TaskException Throws a TaskException
     */
    private void executeTasks() throws TaskException {
        // The first task whose canExecute() is false throws, and the tasks after it in the queue
        // do not run.
        while (!taskQueue.isEmpty()) {
            ITask task = taskQueue.poll();
            System.out.println(task.getClass().getCanonicalName() + " starting...");

            if (task.canExecute()) {
                task.execute(null);
                System.out.println(task.getClass().getCanonicalName() + " finished.");
            } else {
                throw new TaskException(task.getMessage(), null);
            }
        }
    }

    /**
     * Create ITask based on path.
     *
     * @param pClassname Class name of Task
     * @param pProps     List of properties
     */
    private void createTask(String pClassname, List<KeyValuePair> pProps) {
        logDebug("loading ITask from " + pClassname);
        ClassLoader cl = SessionContext.getCimClassLoader();
        Object      taskBean = null;
        try {
            Class c = cl.loadClass(pClassname);
            taskBean = c.newInstance();
        } catch (ClassNotFoundException e) {
            throw new CimRuntimeException("Unable to load class " + pClassname, e);
        } catch (InstantiationException e) {
            throw new CimRuntimeException("Unable to load class " + pClassname, e);
        } catch (IllegalAccessException e) {
            throw new CimRuntimeException("Unable to load class " + pClassname, e);
        }
        if (!(taskBean instanceof ITask)) {
            throw new CimRuntimeException("Task component at " + pClassname + " must implement ITask");
        }
        ITask task = (ITask) taskBean;
        // messages come from the resource bundles as in the console
        if (task instanceof Task) ((Task) task).setValueReplacer(new ValueReplacer(null));

        for (KeyValuePair prop : pProps) {
            String key = prop.getKey();
            String val = (String) prop.getValue();
            val = val.trim();
            // Keys have the form "<class>.<property>". A key whose class part differs from this
            // task's class is logged and skipped, not treated as fatal.
            String extractedClassname = key.substring(0, key.lastIndexOf("."));
            if (!extractedClassname.equals(pClassname)) {
                logError("invalid entry in headless file. path " + key + " does not match " + pClassname);
                continue;
            }
            String propName = key.substring(key.lastIndexOf(".") + 1, key.length());

            try {
                // handle nucleus components
                if (val.startsWith("nucleus:")) {
                    // A value "nucleus:/a/B" resolves the component at "/a/B" and sets the object
                    // itself, not its string form.
                    String componentPath = val.substring("nucleus:".length(), val.length());
                    Object component     = getNucleus().resolveName(componentPath.trim());
                    DynamicBeans.setPropertyValue(task, propName, component);

                } else {
                    DynamicPropertyDescriptor pdesc = DynamicBeans.getPropertyDescriptor(task, propName);
                    if (pdesc == null) {
                        throw new CimRuntimeException("Invalid property name (" + propName + ") for task" + extractedClassname);
                    }
                    Class propClass = pdesc.getPropertyType();

                    // Only values with both a comma and a semicolon are left unchanged. For
                    // example "x y" becomes "x y," and "x y;z" becomes "x y;z,".
                    if (propClass.isArray() && val.contains(" ") && (!val.contains(",") || !val.contains(";"))) {
                        // array values containing spaces get a trailing comma
                        val = val + ",";
                    }
                    DynamicBeans.setPropertyValueFromString(task, propName, val);
                }
            } catch (PropertyNotFoundException e) {
                throw new CimRuntimeException("Unable to set property " + propName + " on bean " + pClassname, e);
            } catch (IntrospectionException e) {
                throw new CimRuntimeException("Unable to set property " + propName + " on bean " + pClassname, e);
            }

        }

        // A task is queued only after all its properties are set.
        taskQueue.add(task);

    }

    /**
     * Replace dynamic string values with values from the variables map, environment variables or
     * system properties.
     *
     * @param pString    Input string
     * @param pVariables Map of key value pair of the variables to replace
     * @return Return string with the dynamic values replaced.
     */
    protected String replaceDynamicValues(String pString, Map<String, String> pVariables) {
        // With no variables map, nothing is expanded, not even from the environment or system
        // properties.
        if (pString==null || pVariables==null){
            return pString;
        }

        String replacedString = pString;
        int    i              = -1;
        // Each ${key} is replaced in place. The search then resumes one character past the
        // placeholder's start, so an unresolved "${key}" left unchanged is not matched again.
        // Example: with HOME=/opt, "${HOME}/x" becomes "/opt/x".
        while ((i = replacedString.indexOf("${", i + 1)) >= 0) {
            int    keyend              = replacedString.indexOf("}", i);
            if (keyend < 0) {
                break;
            }
            String key                 = replacedString.substring(i + "${".length(), keyend);
            String dynamicString       = getStringReplacement(key, pVariables);
            String prefix              = replacedString.substring(0, i);
            String suffix              = replacedString.substring(keyend + "}".length());

            replacedString =  prefix + dynamicString + suffix ;
        }


        return replacedString;
    }

    /**
     * Return the value for the dynamic string based on the string's key, looked up in the Map of
     * Variables, then the environment, then the system properties.
     *
     * @param pKey       Key of variable to replace
     * @param pVariables Map of key value pair of the variables to replace
     * @return Returns the string value of the dynamic string, or the unchanged placeholder if not found.
     */
    private String getStringReplacement(String pKey, Map<String, String> pVariables) {

        String returnVal = null;

        // Lookup order is the variables map, then environment variables, then system properties.
        // The first non-null value wins.
        returnVal = pVariables.get(pKey);
        if (returnVal == null) {
            returnVal = System.getenv(pKey);
        }
        if (returnVal == null) {
            returnVal = System.getProperty(pKey);
        }
        if (returnVal == null) {
            // An unknown key is put back as "${key}", so unresolved placeholders survive into
            // property values.
            return "${" + pKey + "}";
        }

        return returnVal;
    }


    public PropertyReader getPropertyReader() {
        return mPropertyReader;
    }

    public void setPropertyReader(PropertyReader pPropertyReader) {
        mPropertyReader = pPropertyReader;
    }
}
