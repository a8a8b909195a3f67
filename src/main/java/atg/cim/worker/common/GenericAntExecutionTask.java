/*
 * Runs one Ant target through AntExecutionWrapper, using the configured build file, target name
 * and properties. canExecute requires a non-blank target and, if a build file is set, requires
 * that file to exist. execute builds a new wrapper from the current fields and runs the target. A
 * BuildException is logged, stored in mMessage and rethrown as a TaskException. The task cannot be
 * undone, so undo and prepareForUndo do nothing.
 */
package atg.cim.worker.common;

import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * <p>
 * A generic {@link Task} based on the {@link AntExecutionWrapper} that executes a target in a <code>build.xml</code>
 * file.
 * </p>
 * @beaninfo description: Perform operations on an Ant file.
 *
 */
public class GenericAntExecutionTask extends Task {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/GenericAntExecutionTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    private static final long serialVersionUID = 7183855354571659222L;

    /**
     * May be left null, because canExecute only checks that the file exists when one is set.
     */
    private File mAntFile;

    private String mAntTarget;

    /**
     * Passed to the wrapper unchanged, and never checked for null here.
     */
    private Properties mAntProperties;


    public File getAntFile() {
        return mAntFile;
    }

    public void setAntFile(File pAntFile) {
        mAntFile = pAntFile;
    }

    public String getAntTarget() {
        return mAntTarget;
    }

    public void setAntTarget(String pAntTarget) {
        mAntTarget = pAntTarget;
    }

    public Properties getAntProperties() {
        return mAntProperties;
    }

    public void setAntProperties(Properties pAntProperties) {
        mAntProperties = pAntProperties;
    }


    /*
     * canExecute
     * @see atg.cim.worker.ITask#canExecute()
     */
    @Override
    public boolean canExecute() {

        // The target is the only required setting; when it is blank, only a debug line is logged
        // and mMessage keeps its earlier value.
        if (Util.isNullOrBlank(mAntTarget)) {
            logDebug("Properties 'antTarget' is null or blank. Unable to execute");
            return false;
        }

        // A null file passes this check and reaches the wrapper as null.
        if (mAntFile != null) {
            if (!mAntFile.exists()) {
                logDebug("File " + mAntFile + " does not exist. Unable to execute");
                mMessage = getMsgResource("GenericAntExecutionTask.fileNotExist", mAntFile);
                return false;
            }
        }

        return true;
    }
    
    

    /*
     * execute
     * @see atg.cim.worker.ITask#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {       
            try {
                // A new wrapper is built on each call, so field changes made after canExecute
                // still take effect.
                AntExecutionWrapper antExecutionWrapper = new AntExecutionWrapper(mAntFile,
                        mAntTarget, mAntProperties);

                antExecutionWrapper.executeAntTarget();
            } catch (BuildException be) {
                // The same text is logged and kept as mMessage, and the BuildException becomes the
                // cause of the TaskException thrown below.
                logError("Error Ocurred during execution of target" + mAntTarget + " in" + //$NON-NLS-1$//$NON-NLS-2$
                        mAntFile + " file"); //$NON-NLS-1$
                mMessage = "Error Ocurred during execution of target" + mAntTarget + " in" + //$NON-NLS-1$//$NON-NLS-2$
                        mAntFile + " file"; //$NON-NLS-1$
                throw new TaskException(mMessage, be);
            }
            // Set only when the target finishes without a BuildException; any other runtime
            // exception skips this line and leaves mMessage unchanged.
            mMessage = getMsgResource("GenericAntExecutionTask.success"); //$NON-NLS-1$    
    }
    


    /*
     * canUndo
     * @see atg.cim.worker.ITask#canUndo()
     */
    @Override
    public boolean canUndo() {
        return false;
    }

    /*
     * undo
     * @see atg.cim.worker.ITask#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // Undo of this task is not supported.
    }


    protected void prepareForUndo(IProgressMonitor pProgressMonitor) throws TaskException {
    }


}
