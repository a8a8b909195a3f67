/*
 * Keeps the directory for ear output in the session's lookup persistence under RAW_EAR_PATH_KEY.
 * execute() stores the current path, and the getter reads the stored value back, falling back to
 * the session's ear file directory when nothing is stored.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task responsible for updating the Ear output path
 */
public class UpdateEarOutputPathTask
  extends Task
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/UpdateEarOutputPathTask.java#2 $$Change: 651448 $";

  public static final String RAW_EAR_PATH_KEY = "rawEarOutputPath";

  private String mEarOutputPath;

  public boolean canExecute()
  {
    return (Util.isNullOrBlank(mEarOutputPath) == false);
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException
  {
    SessionContext.getLookupPersistence().put(RAW_EAR_PATH_KEY, mEarOutputPath);
    getLogger().logDebug("EarOutputPath updated : "+mEarOutputPath, this);
  }

  public boolean canUndo()
  {
    return false;
  }

  public void undo(IProgressMonitor progressMonitor) throws TaskException
  {

  }

  public String getEarOutputPath()
  {
    // The getter overwrites the field, so a path passed to the setter but not yet stored by
    // execute() is replaced by the stored or default one.
    mEarOutputPath = SessionContext.getLookupPersistence().get(RAW_EAR_PATH_KEY);
    if(Util.isNullOrBlank(mEarOutputPath)) {
      mEarOutputPath = SessionContext.getEarFileDirectory();
    }
    return mEarOutputPath;
  }

  public void setEarOutputPath(String pEarOutputPath)
  {
    mEarOutputPath = Util.scrubPathSlashesForDirectoryPath(pEarOutputPath);
  }

}
