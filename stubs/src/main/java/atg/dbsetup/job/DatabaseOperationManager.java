/*
 * Stand-in for the platform class atg.dbsetup.job.DatabaseOperationManager (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dbsetup.job;

public class DatabaseOperationManager {
  public DatabaseOperationManager() {}
  public void setTransactionManager(javax.transaction.TransactionManager arg0) {}
  public void addLogListener(atg.nucleus.logging.LogListener arg0) {}
  public atg.service.idgen.FileIdGenerator getIdGenerator() { return null; }
  public void setIdGenerator(atg.service.idgen.FileIdGenerator arg0) {}
  public void ensureHistoryTable(javax.sql.DataSource arg0, String arg1, String arg2) throws Exception {}
  public void addTaskToHistory(javax.sql.DataSource arg0, String arg1, String arg2, atg.dbsetup.job.DatabaseTask arg3) throws Exception {}
}
