/*
 * Stand-in for the platform class atg.dtm.TransactionManagerImpl (the platform is served by no registry):
 * only the members this program calls. A local transaction manager: one transaction per thread
 * with its status and synchronizations; enlisted resources are only recorded, commit and
 * rollback do nothing to them.
 */
package atg.dtm;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

public class TransactionManagerImpl extends atg.nucleus.GenericService implements TransactionManager {
  private final ThreadLocal<LocalTransaction> mCurrent = new ThreadLocal<LocalTransaction>();

  public TransactionManagerImpl() {}

  public void begin() throws NotSupportedException, SystemException {
    if (mCurrent.get() != null) {
      throw new NotSupportedException("A transaction is already active on this thread");
    }
    mCurrent.set(new LocalTransaction());
  }

  private LocalTransaction current() {
    LocalTransaction tx = mCurrent.get();
    if (tx == null) {
      throw new IllegalStateException("No transaction on this thread");
    }
    return tx;
  }

  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, IllegalStateException, SystemException {
    LocalTransaction tx = current();
    mCurrent.remove();
    tx.commit();
  }

  public void rollback() throws IllegalStateException, SecurityException, SystemException {
    LocalTransaction tx = current();
    mCurrent.remove();
    tx.rollback();
  }

  public int getStatus() throws SystemException {
    LocalTransaction tx = mCurrent.get();
    return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
  }

  public Transaction getTransaction() throws SystemException { return mCurrent.get(); }

  public void setRollbackOnly() throws IllegalStateException, SystemException { current().setRollbackOnly(); }

  public void setTransactionTimeout(int pSeconds) throws SystemException {}

  public Transaction suspend() throws SystemException {
    LocalTransaction tx = mCurrent.get();
    mCurrent.remove();
    return tx;
  }

  public void resume(Transaction pTransaction) throws InvalidTransactionException, IllegalStateException, SystemException {
    if (mCurrent.get() != null) {
      throw new IllegalStateException("A transaction is already active on this thread");
    }
    if (!(pTransaction instanceof LocalTransaction)) {
      throw new InvalidTransactionException("Not a transaction of this manager");
    }
    mCurrent.set((LocalTransaction) pTransaction);
  }

  static class LocalTransaction implements Transaction {
    private int mStatus = Status.STATUS_ACTIVE;
    private final List<XAResource> mResources = new ArrayList<XAResource>();
    private final List<Synchronization> mSynchronizations = new ArrayList<Synchronization>();

    public int getStatus() { return mStatus; }

    public void commit() throws RollbackException {
      if (mStatus == Status.STATUS_MARKED_ROLLBACK) {
        rollback();
        throw new RollbackException("Transaction was marked for rollback");
      }
      for (Synchronization s : mSynchronizations) s.beforeCompletion();
      mStatus = Status.STATUS_COMMITTED;
      for (Synchronization s : mSynchronizations) s.afterCompletion(mStatus);
    }

    public void rollback() {
      mStatus = Status.STATUS_ROLLEDBACK;
      for (Synchronization s : mSynchronizations) s.afterCompletion(mStatus);
    }

    public void setRollbackOnly() { mStatus = Status.STATUS_MARKED_ROLLBACK; }

    public boolean enlistResource(XAResource pResource) {
      return mResources.add(pResource);
    }

    public boolean delistResource(XAResource pResource, int pFlag) {
      return mResources.remove(pResource);
    }

    public void registerSynchronization(Synchronization pSync) {
      mSynchronizations.add(pSync);
    }
  }
}
