package atg.cim.headless;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.BatchException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.io.PropertyWriter;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * HeadlessFileWriter writes all the task properties and properties out to a Headless-input.file
 */
public class HeadlessFileWriter {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/headless/HeadlessFileWriter.java#2 $$Change: 651448 $";

    /**
     * Pairs are kept in recording order, because the executor relies on each task's properties
     * coming before its execute() line.
     */
    private List<KeyValuePair> mProps = new ArrayList<>();

    public HeadlessFileWriter() {
    }

    /**
     * Collect the properties of batch tasks for the headless-input.file
     *
     * @param pTasks Tasks
     */
    public void addTask(Task... pTasks) {
        // Does nothing unless a batch is being recorded. Only tasks marked as batch are written.
        if (SessionContext.isRecordingBatch()) {
            for (Task t : pTasks) {
                if (t.isBatch()) {
                    String className = t.getClassName();
                    Object obj       = t.getBean();
                    // Holds the current property name so the exception below names the property
                    // that failed.
                    String propertyName = "";
                    try {
                        List<Property> ps = t.getProperties();
                        for (Property p : ps) {
                            propertyName = p.getName();
                            Object value = DynamicBeans.getPropertyValue(obj, propertyName);
                            if (value instanceof File) {
                                // Files are stored as absolute paths with forward slashes.
                                value = Util.replaceBackSlashesWithForwardSlashes(((File) value).getAbsolutePath());
                            }else if (value instanceof String[]) {
                                // string arrays are stored as they are
                            } else {
                                // Values that are not File or String[] are stored in their bean
                                // string form.
                                value = DynamicBeans.getPropertyValueAsString(obj, propertyName);
                            }
                            addProp(className + "." + propertyName, value);
                        }
                        // This line ends the task's block. The executor creates the task when it
                        // reads it, so it must follow all of that task's properties.
                        addProp(className + ".", "execute()");

                    } catch (PropertyNotFoundException pnfe) {
                        throw new CimRuntimeException("Property not found " + className + "." + propertyName, pnfe);
                    }

                }
            }
        }

    }

    /**
     * Store KeyValuePair
     *
     * @param pKey   Key
     * @param pValue Value
     */
    private void addProp(String pKey, Object pValue) {
        mProps.add(new KeyValuePair(pKey, pValue));
    }

    /**
     * Empty the prop and task list
     */
    public void clearPropertiesAndTasks() {
        // Clears in place, which also empties any list obtained from getProps or passed to
        // setProps.
        mProps.clear();
    }


    /**
     * Prop and task list is placed in the headless-input.file.
     *
     * @param pFilePath Path to store the headless-input.file
     * @throws BatchException Throws a BatchException when error writing the file.
     */
    public void writeFile(String pFilePath) throws BatchException {

        File           batchFile  = new File(pFilePath);
        PropertyWriter propWriter = new PropertyWriter();
        propWriter.setFile(batchFile);
        propWriter.setProps(mProps);
        try {
            propWriter.writeFile();
        } catch (IOException e) {
            throw new BatchException(e);
        }
        // Replaced only after a successful write, so a failed write keeps the recorded pairs for
        // another attempt.
        mProps = new ArrayList<>();
    }

    /**
     * Return the Headless_input.file property list.
     *
     * @return KeyValuePair List
     */
    public List<KeyValuePair> getProps() {
        return mProps;
    }

    /**
     * Set the Headless_input.file property list.
     *
     * @param pProps KeyValuePair List
     */
    public void setProps(List<KeyValuePair> pProps) {
        this.mProps = pProps;
    }
}
