/*
 * Copies from a source path to a target path through the Ant target dir.copy.filter, passing a
 * file filter as an extra property. It reuses CopyFileTask's source and target properties and
 * canExecute checks, and adds a required filter. Its own execute checks that the source exists and
 * reports progress, failure and success using the directory-copy message resources. Undo behaviour
 * is inherited unchanged.
 */
package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

public class CopyFileFilteredTask extends CopyFileTask {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/CopyFileFilteredTask.java#2 $$Change: 651448 $";//$NON-NLS-1$

    private static final long serialVersionUID = 8408604050255154118L;

    /**
     * Hides the parent's public ANT_TARGET; only this class's execute uses this value.
     */
    private static final String ANT_TARGET = "dir.copy.filter";

    /**
     * Passed as-is to the Ant target as dir.copy.filefilter.
     */
    private String mFileFilter = null;

    public String getFileFilter() {
        return mFileFilter;
    }

    public void setFileFilter(String pFileFilter) {
        mFileFilter = pFileFilter;
    }

    /**
     * returns true if superclass returns true and file
     * filter is not blank
     * 
     * @return boolean
     */
    @Override
    public boolean canExecute() {
        // Parent checks run first, so a missing source, target or Ant script file is reported
        // before a missing filter.
        if (!super.canExecute()) return false;

        if (Util.isNullOrBlank(mFileFilter)) {
            mMessage = "fileFilter must me specified";
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see atg.cim.worker.IWorker#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        //set monitor
        if (pProgressMonitor != null) {
            pProgressMonitor.beginTask("Copying " + getSrcFilePath() + " to " + getTargetFilePath(),
                    IProgressMonitor.UNKNOWN);
        }

        Properties antParams = new Properties();

        // Only existence is tested, so either a file or a directory passes.
        File file = new File(getSrcFilePath());

        if (!file.exists()) {
            throw new TaskException("Sourc Directory '" + getSrcFilePath() + "' does not exist",
                    new FileNotFoundException(getSrcFilePath() + " not found"));
        }

        antParams.put("dir.copy.source", getSrcFilePath());
        antParams.put("dir.copy.destination", getTargetFilePath());
        // Properties is a Hashtable, so a null filter here would throw NullPointerException. The
        // non-blank check in canExecute excludes that case.
        antParams.put("dir.copy.filefilter", getFileFilter());

        //set the starting progress message
        mMessage = getMsgResource("CopyDirectoryTask.progress", getSrcFilePath(), getTargetFilePath());

        // Unlike the parent, every exception type is wrapped into a TaskException, and the failure
        // message is stored first.
        try {
            executeAntTarget(ANT_TARGET, antParams);
        } catch (Exception e) {
            mMessage = getMsgResource("CopyDirectoryTask.copyFailed", getSrcFilePath(), getTargetFilePath());
            throw new TaskException("Copy Directory Failed " + getSrcFilePath() + " " + getTargetFilePath(), e);
        }

        // on successful completion set success message
        mMessage = getMsgResource("CopyDirectoryTask.success", getSrcFilePath(), getTargetFilePath());
    }
}
