/*
 * Stand-in for the platform class atg.dtm.TransactionManagerImpl (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.dtm;

public class TransactionManagerImpl extends atg.nucleus.GenericService implements javax.transaction.TransactionManager {
  public TransactionManagerImpl() {}
  public void begin() throws javax.transaction.NotSupportedException, javax.transaction.SystemException {}
  public void commit() throws javax.transaction.RollbackException, javax.transaction.HeuristicMixedException, javax.transaction.HeuristicRollbackException, SecurityException, IllegalStateException, javax.transaction.SystemException {}
  public int getStatus() throws javax.transaction.SystemException { return 0; }
  public javax.transaction.Transaction getTransaction() throws javax.transaction.SystemException { return null; }
  public void resume(javax.transaction.Transaction arg0) throws javax.transaction.InvalidTransactionException, IllegalStateException, javax.transaction.SystemException {}
  public void rollback() throws IllegalStateException, SecurityException, javax.transaction.SystemException {}
  public void setRollbackOnly() throws IllegalStateException, javax.transaction.SystemException {}
  public void setTransactionTimeout(int arg0) throws javax.transaction.SystemException {}
  public javax.transaction.Transaction suspend() throws javax.transaction.SystemException { return null; }
}
