/*
 * Stand-in for the platform class atg.dtm.TransactionManagerImpl (the platform is served by no registry):
 * only the members this program calls. The program makes and starts it and hands it to its data
 * sources, which keep it; nothing begins a transaction through it, so it begins none and no thread
 * ever has one.
 */
package atg.dtm;

import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class TransactionManagerImpl extends atg.nucleus.GenericService implements TransactionManager {
  public TransactionManagerImpl() {}

  // TransactionManager's methods, as a manager without transactions answers them.
  public void begin() throws NotSupportedException { throw new NotSupportedException("No transactions are run here"); }
  public void commit() { throw new IllegalStateException("No transaction on this thread"); }
  public void rollback() { throw new IllegalStateException("No transaction on this thread"); }
  public void setRollbackOnly() { throw new IllegalStateException("No transaction on this thread"); }
  public int getStatus() { return Status.STATUS_NO_TRANSACTION; }
  public Transaction getTransaction() { return null; }
  public void setTransactionTimeout(int pSeconds) {}
  public Transaction suspend() { return null; }
  public void resume(Transaction pTransaction) throws InvalidTransactionException {
    throw new InvalidTransactionException("Not a transaction of this manager");
  }
}
