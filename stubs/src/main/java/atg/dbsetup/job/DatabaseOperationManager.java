/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseOperationManager (the platform is served by no registry):
 * only the members this program calls. Keeps the setup history of a database in the table
 * dbsetup_hist (one row per task run: the task's module, resource, type, undo resource,
 * repository, job id and time), and logs to its log listeners.
 */
package atg.dbsetup.job;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;

import atg.nucleus.GenericService;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.LogListener;
import atg.service.idgen.FileIdGenerator;

public class DatabaseOperationManager {
  static final String HISTORY_TABLE = "dbsetup_hist";
  // Plain types every supported database knows; times are milliseconds.
  private static final String HISTORY_COLUMNS = "(hist_id NUMERIC(19) NOT NULL, job_id VARCHAR(40),"
      + " module_name VARCHAR(254) NOT NULL, resource_name VARCHAR(1000) NOT NULL, task_type VARCHAR(40) NOT NULL,"
      + " undo_resource VARCHAR(1000), repository_name VARCHAR(254), run_time NUMERIC(19) NOT NULL)";

  private TransactionManager mTransactionManager;
  private final List<LogListener> mLogListeners = new ArrayList<LogListener>();
  private FileIdGenerator mIdGenerator;

  public DatabaseOperationManager() {}
  public void setTransactionManager(TransactionManager pManager) { mTransactionManager = pManager; }
  public FileIdGenerator getIdGenerator() { return mIdGenerator; }
  public void setIdGenerator(FileIdGenerator pIdGenerator) { mIdGenerator = pIdGenerator; }

  public synchronized void addLogListener(LogListener pListener) {
    if (pListener != null && !mLogListeners.contains(pListener)) mLogListeners.add(pListener);
  }

  void logInfo(String pMessage) { log(new InfoLogEvent(pMessage, getClass().getName(), null)); }
  void logError(String pMessage, Throwable pError) { log(new ErrorLogEvent(pMessage, getClass().getName(), pError)); }

  private synchronized void log(LogEvent pEvent) {
    for (LogListener listener : mLogListeners) {
      if (listener instanceof GenericService) ((GenericService) listener).sendLogEvent(pEvent);
    }
  }

  private static String table(String pSchema) {
    return pSchema == null || pSchema.length() == 0 ? HISTORY_TABLE : pSchema + "." + HISTORY_TABLE;
  }

  private static boolean historyExists(Connection pConnection, String pSchema) {
    try (Statement st = pConnection.createStatement()) {
      st.executeQuery("SELECT COUNT(*) FROM " + table(pSchema)).close();
      return true;
    } catch (SQLException e) {
      return false;
    }
  }

  /** Creates the history table if it is not there. The vendor needs no special types here. */
  public void ensureHistoryTable(DataSource pDataSource, String pVendor, String pSchema) throws Exception {
    try (Connection c = pDataSource.getConnection()) {
      if (!historyExists(c, pSchema)) {
        try (Statement st = c.createStatement()) {
          st.executeUpdate("CREATE TABLE " + table(pSchema) + " " + HISTORY_COLUMNS);
        }
        logInfo("Created the setup history table " + table(pSchema));
      }
    }
  }

  /** Records a task as run (replacing an earlier record of the same task). */
  public void addTaskToHistory(DataSource pDataSource, String pSchema, String pJobId, DatabaseTask pTask) throws Exception {
    removeTaskFromHistory(pDataSource, pSchema, pTask.getModuleName(), pTask.getResourceName(), pTask.getOperationType());
    try (Connection c = pDataSource.getConnection();
         PreparedStatement ps = c.prepareStatement("INSERT INTO " + table(pSchema) + " (hist_id, job_id, module_name,"
             + " resource_name, task_type, undo_resource, repository_name, run_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
      ps.setLong(1, mIdGenerator.nextId());
      ps.setString(2, pJobId);
      ps.setString(3, pTask.getModuleName());
      ps.setString(4, pTask.getResourceName());
      ps.setString(5, pTask.getOperationType());
      ps.setString(6, pTask.getUndoResourceName());
      ps.setString(7, pTask.getRepositoryName());
      ps.setLong(8, System.currentTimeMillis());
      ps.executeUpdate();
      if (!c.getAutoCommit()) c.commit();
    }
  }

  void removeTaskFromHistory(DataSource pDataSource, String pSchema, String pModule, String pResource, String pType) throws SQLException {
    try (Connection c = pDataSource.getConnection();
         PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(pSchema)
             + " WHERE module_name = ? AND resource_name = ? AND task_type = ?")) {
      ps.setString(1, pModule);
      ps.setString(2, pResource);
      ps.setString(3, pType);
      ps.executeUpdate();
      if (!c.getAutoCommit()) c.commit();
    }
  }

  /** Removes the records of a module's imports (data imports, repository loads): a drop took their data. */
  void removeImportsFromHistory(DataSource pDataSource, String pSchema, String pModule) throws SQLException {
    try (Connection c = pDataSource.getConnection();
         PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(pSchema)
             + " WHERE module_name = ? AND task_type IN (?, ?)")) {
      ps.setString(1, pModule);
      ps.setString(2, DatabaseTask.DBSETUP_TEMPLATE_TASK);
      ps.setString(3, DatabaseTask.DBSETUP_LOADER_TASK);
      ps.executeUpdate();
      if (!c.getAutoCommit()) c.commit();
    }
  }

  /** Sets previouslyRun on each task that the history records. No history table: none has run. */
  void checkTaskCompletion(DataSource pDataSource, String pSchema, DatabaseTask[] pTasks) {
    try (Connection c = pDataSource.getConnection()) {
      if (!historyExists(c, pSchema)) return;
      try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + table(pSchema)
          + " WHERE module_name = ? AND resource_name = ? AND task_type = ?")) {
        for (DatabaseTask task : pTasks) {
          ps.setString(1, task.getModuleName());
          ps.setString(2, task.getResourceName());
          ps.setString(3, task.getOperationType());
          try (ResultSet rs = ps.executeQuery()) {
            rs.next();
            task.setPreviouslyRun(rs.getLong(1) > 0);
          }
        }
      }
    } catch (SQLException e) {
      logError("Cannot read the setup history; all tasks count as not run", e);
    }
  }

  /** Undo tasks for the recorded SQL tasks that have an undo resource, the latest first. */
  DatabaseTask[] getAllHistoryUndoTasks(DataSource pDataSource, String pSchema) {
    List<DatabaseTask> tasks = new ArrayList<DatabaseTask>();
    try (Connection c = pDataSource.getConnection()) {
      if (historyExists(c, pSchema)) {
        try (PreparedStatement ps = c.prepareStatement("SELECT module_name, resource_name, undo_resource FROM "
            + table(pSchema) + " WHERE task_type = ? AND undo_resource IS NOT NULL ORDER BY run_time DESC, hist_id DESC")) {
          ps.setString(1, DatabaseTask.DBSETUP_SQL_TASK);
          try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
              tasks.add(new DatabaseTask(rs.getString(1), rs.getString(2), DatabaseTask.DBSETUP_SQL_UNDO_TASK, rs.getString(3)));
            }
          }
        }
      }
    } catch (SQLException e) {
      logError("Cannot read the setup history", e);
    }
    return tasks.toArray(new DatabaseTask[tasks.size()]);
  }
}
