/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseTask (the platform is served by no registry):
 * only the members this program calls. One unit of a database job: a module's resource (an SQL
 * file, or an import for the program's own import tasks), its type and its undo (drop) resource.
 * Two tasks are equal when module, resource and type are.
 */
package atg.dbsetup.job;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DatabaseTask {
  public static final String DBSETUP_SQL_TASK = "dbsetup_sql_task";
  public static final String DBSETUP_SQL_UNDO_TASK = "dbsetup_sql_undo_task";
  public static final String DBSETUP_TEMPLATE_TASK = "dbsetup_template_task";
  public static final String DBSETUP_LOADER_TASK = "dbsetup_loader_task";

  private String mModuleName;
  private String mResourceName;
  private String mOperationType;
  private String mUndoResourceName;
  private String mRepositoryName;
  private final Map<String, Object> mProperties = new HashMap<String, Object>();
  private volatile boolean mPreviouslyRun;

  public DatabaseTask() {}

  public DatabaseTask(String pModuleName, String pResourceName, String pOperationType) {
    this(pModuleName, pResourceName, pOperationType, null);
  }

  public DatabaseTask(String pModuleName, String pResourceName, String pOperationType, String pUndoResourceName) {
    mModuleName = pModuleName;
    mResourceName = pResourceName;
    mOperationType = pOperationType;
    mUndoResourceName = pUndoResourceName;
  }

  public String getModuleName() { return mModuleName; }
  public void setModuleName(String pModuleName) { mModuleName = pModuleName; }
  public String getResourceName() { return mResourceName; }
  public void setResourceName(String pResourceName) { mResourceName = pResourceName; }
  public String getUndoResourceName() { return mUndoResourceName; }
  public void setUndoResourceName(String pUndoResourceName) { mUndoResourceName = pUndoResourceName; }
  public String getOperationType() { return mOperationType; }
  public void setOperationType(String pOperationType) { mOperationType = pOperationType; }
  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }
  public void addProperty(String pName, Object pValue) { mProperties.put(pName, pValue); }
  public Object getProperty(String pName) { return mProperties.get(pName); }
  public boolean getPreviouslyRun() { return mPreviouslyRun; }
  void setPreviouslyRun(boolean pPreviouslyRun) { mPreviouslyRun = pPreviouslyRun; }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof DatabaseTask)) return false;
    DatabaseTask o = (DatabaseTask) pOther;
    return Objects.equals(mModuleName, o.mModuleName) && Objects.equals(mResourceName, o.mResourceName)
        && Objects.equals(mOperationType, o.mOperationType);
  }

  public int hashCode() { return Objects.hash(mModuleName, mResourceName, mOperationType); }

  public String toString() { return mOperationType + " " + mModuleName + ":" + mResourceName; }
}
