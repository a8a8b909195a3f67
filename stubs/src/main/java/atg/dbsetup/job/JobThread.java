/*
 * Stand-in for the platform class atg.dbsetup.job.JobThread (the platform is served by no registry):
 * only the members this program calls. Runs the tasks of one job in order over one JDBC
 * connection: an SQL task runs its module's SQL file statement by statement, an undo task its
 * undo (drop) file; with history on, each run task is recorded (an undo removes the record, and
 * the records of the module's imports, whose data went with the dropped tables).
 * With rollback on error, a failing task's work is rolled back and the job stops there.
 */
package atg.dbsetup.job;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class JobThread extends Thread {
  public static final String DBSETUP_JOB_RUNNING = "dbsetup_job_running";
  public static final String DBSETUP_JOB_RUNNING_WITH_ERRORS = "dbsetup_job_running_with_errors";
  public static final String DBSETUP_JOB_COMPLETE = "dbsetup_job_complete";
  public static final String DBSETUP_JOB_COMPLETE_WITH_ERRORS = "dbsetup_job_complete_with_errors";

  private final String mJobId;
  private final DataSource mDataSource;
  private final String mSchema;
  private final String mVendor;
  private final boolean mSaveHistory;
  private final boolean mRollbackOnError;
  private final DatabaseTask[] mTasks;
  private final DatabaseResult[] mResults;
  private final DatabaseModuleManager mModuleManager;
  private final DatabaseOperationManager mOperationManager;
  private volatile String mJobState = DBSETUP_JOB_RUNNING;
  private volatile Throwable mError;

  JobThread(String pJobId, DataSource pDataSource, String pSchema, String pVendor, boolean pSaveHistory,
      boolean pRollbackOnError, DatabaseTask[] pTasks, DatabaseModuleManager pModuleManager,
      DatabaseOperationManager pOperationManager) {
    super("DatabaseJob-" + pJobId);
    mJobId = pJobId;
    mDataSource = pDataSource;
    mSchema = pSchema;
    mVendor = pVendor;
    mSaveHistory = pSaveHistory;
    mRollbackOnError = pRollbackOnError;
    mTasks = pTasks;
    mResults = new DatabaseResult[pTasks.length];
    for (int i = 0; i < pTasks.length; i++) mResults[i] = new DatabaseResult(pTasks[i]);
    mModuleManager = pModuleManager;
    mOperationManager = pOperationManager;
  }

  public String getJobState() { return mJobState; }
  public DatabaseTask[] getDatabaseTasks() { return mTasks; }
  public DatabaseResult[] getDatabaseResults() { return mResults; }
  public Throwable getError() { return mError; }

  public void run() {
    try {
      if (mSaveHistory) mOperationManager.ensureHistoryTable(mDataSource, mVendor, mSchema);
      try (Connection c = mDataSource.getConnection()) {
        c.setAutoCommit(!mRollbackOnError);
        for (DatabaseResult result : mResults) {
          if (!runTask(c, result) && mRollbackOnError) break;
        }
      }
    } catch (Throwable e) {
      failed(e);
    }
    mJobState = mError == null ? DBSETUP_JOB_COMPLETE : DBSETUP_JOB_COMPLETE_WITH_ERRORS;
    mOperationManager.logInfo("Database job " + mJobId + " ended: " + mJobState);
  }

  private void failed(Throwable pError) {
    if (mError == null) mError = pError;
    mJobState = DBSETUP_JOB_RUNNING_WITH_ERRORS;
  }

  private boolean runTask(Connection pConnection, DatabaseResult pResult) {
    DatabaseTask task = pResult.getDatabaseTask();
    pResult.setStartTime(System.currentTimeMillis());
    pResult.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
    try {
      boolean undo = DatabaseTask.DBSETUP_SQL_UNDO_TASK.equals(task.getOperationType());
      if (!undo && !DatabaseTask.DBSETUP_SQL_TASK.equals(task.getOperationType())) {
        throw new IllegalArgumentException("A database job runs only SQL tasks, not " + task);
      }
      String resource = undo ? task.getUndoResourceName() : task.getResourceName();
      if (resource == null) throw new IllegalArgumentException("No undo resource for " + task);
      mOperationManager.logInfo("Running " + task.getModuleName() + " : " + resource);
      runSqlFile(pConnection, mModuleManager.getResourceFile(task.getModuleName(), resource));
      if (!pConnection.getAutoCommit()) pConnection.commit();
      if (mSaveHistory && undo) {
        mOperationManager.removeTaskFromHistory(mDataSource, mSchema, task.getModuleName(), task.getResourceName(),
            DatabaseTask.DBSETUP_SQL_TASK);
        mOperationManager.removeImportsFromHistory(mDataSource, mSchema, task.getModuleName());
      } else if (mSaveHistory) {
        mOperationManager.addTaskToHistory(mDataSource, mSchema, mJobId, task);
      }
      pResult.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);
      return true;
    } catch (Throwable e) {
      mOperationManager.logError("Database job " + mJobId + " failed on " + task, e);
      try {
        if (!pConnection.getAutoCommit()) pConnection.rollback();
      } catch (SQLException rollbackError) {
        mOperationManager.logError("Rollback failed", rollbackError);
      }
      pResult.setState(DatabaseResult.DBSETUP_TASK_ERROR);
      failed(e);
      return false;
    } finally {
      pResult.setEndTime(System.currentTimeMillis());
    }
  }

  private static void runSqlFile(Connection pConnection, File pFile) throws Exception {
    if (!pFile.isFile()) throw new FileNotFoundException(pFile.getPath());
    String sql = new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
    try (Statement st = pConnection.createStatement()) {
      for (String statement : splitStatements(sql)) {
        try {
          st.execute(statement);
        } catch (SQLException e) {
          throw new SQLException(pFile.getPath() + ": " + e.getMessage() + " in: " + statement, e.getSQLState(),
              e.getErrorCode(), e);
        }
      }
    }
  }

  /** Splits SQL text on ';' outside quotes, leaving out -- and block comments and blank statements. */
  static List<String> splitStatements(String pSql) {
    List<String> statements = new ArrayList<String>();
    StringBuilder current = new StringBuilder();
    char quote = 0;
    int n = pSql.length();
    for (int i = 0; i < n; i++) {
      char c = pSql.charAt(i);
      char next = i + 1 < n ? pSql.charAt(i + 1) : 0;
      if (quote != 0) {
        current.append(c);
        if (c == quote) quote = 0;
      } else if (c == '\'' || c == '"' || c == '`') {
        quote = c;
        current.append(c);
      } else if (c == '-' && next == '-') {
        while (i + 1 < n && pSql.charAt(i + 1) != '\n') i++;
      } else if (c == '/' && next == '*') {
        int end = pSql.indexOf("*/", i + 2);
        i = end < 0 ? n : end + 1;
        current.append(' ');
      } else if (c == ';') {
        addStatement(statements, current);
      } else {
        current.append(c);
      }
    }
    addStatement(statements, current);
    return statements;
  }

  private static void addStatement(List<String> pStatements, StringBuilder pCurrent) {
    String statement = pCurrent.toString().trim();
    if (statement.length() > 0) pStatements.add(statement);
    pCurrent.setLength(0);
  }
}
