package atg.cim.status;

import atg.cim.SessionContext;
import atg.cim.persistence.StatusMonitorLookup;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * Utility for keeping track of a collection of StatusMonitor objects
 */
public class StatusMonitorStore {
    /**
     * Holds the source-control keyword string for this file; nothing in this class reads it.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/status/StatusMonitorStore.java#2 $$Change: 651448 $";

    /**
     * Created lazily by getInstance(); reLoadStatusMonitors() reads it directly, so getInstance()
     * must have run first.
     */
    private static StatusMonitorStore sInstance = null;

    /**
     * In-memory copy of the persisted monitors, keyed by id. Every change is written through to
     * mStatusMonitorLookup as well.
     */
    private final Hashtable<String, StatusMonitor> mStatusMonMap =
      new Hashtable<String,StatusMonitor>();

    /**
     * Resolved once, when the single instance is built.
     */
    private final StatusMonitorLookup mStatusMonitorLookup = 
        (StatusMonitorLookup)SessionContext.getNucleusComponent("/cim/framework/persistence/StatusMonitorLookup");
    
    private StatusMonitorStore() {

    }

    /**
     * Synchronized so concurrent first calls build and load only one instance. The stored monitors
     * are loaded before the instance is returned.
     */
    public static synchronized StatusMonitorStore getInstance() {
        if (sInstance == null) {
            sInstance = new StatusMonitorStore();
            sInstance.loadStatusMonitors();
        }
        return sInstance;
    }

    /**
     * Throws away every in-memory monitor and rebuilds the map from storage. Any StatusMonitor
     * reference taken earlier is no longer in the map afterwards.
     */
    protected static void reLoadStatusMonitors() {
        sInstance.mStatusMonMap.clear();
        sInstance.loadStatusMonitors();
    }

    /**
     * Clears all status from memory and underlying storage
     */
    public void clearAllStatus() {
        // Storage is emptied before memory, so a later reload cannot bring the old rows back.
        mStatusMonitorLookup.clear();
        mStatusMonMap.clear();
    }

    /**
     * Clear status and child status for the specified Id
     * @param pId the Id of the object
     */
    public void clearStatus(String pId) {
        // Unknown ids are ignored. Otherwise the whole subtree goes: each child is unlinked and
        // then cleared recursively, then every parent that lists pId drops it, then pId itself is
        // removed. Each removeChild() rebuilds the map from storage, while these loops keep
        // walking the lists fetched before the rebuild.
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            //look in children
            if (statmon.hasChildren()) {
                for (StatusMonitor childMon :
                     statmon.getChildrenStatusMonitors()) {
                    removeChild(pId, childMon.getId());
                    clearStatus(childMon.getId());
                }
            }
            //look in parents and remove me
            for (StatusMonitor statusMonitor : this.getParents(pId)) {
                removeChild(statusMonitor.getId(), pId);
            }
            mStatusMonMap.remove(statmon.getId());
            mStatusMonitorLookup.remove(statmon.getId());
        }
    }


    /**
     * Sets the total work for the specified object.
     *
     * @param pId
     * @param pAmount
     */
    public void setTotalWork(String pId, int pAmount) {

        // Unknown ids are ignored here, unlike performedWork(), which creates the monitor.
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            statmon.setTotalWork(pAmount);
            saveStatusMonitor(statmon);
        }
    }

    /**
     * Gets the total work for the specified and including any children
     *
     * @param pId the id of the object
     *
     * @return the total work
     */
    public int getTotalWork(String pId) {
        // A monitor with children reports 0 for its own total, so a parent's total is the sum over
        // its subtree. With children of total 3 and 5 the result is 0 + 3 + 5 = 8. Returns -1 for
        // an unknown id.
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            int totalwork = statmon.getTotalWork();
            if (statmon.hasChildren()) {
              for (StatusMonitor child : statmon.getChildrenStatusMonitors()) {
                  totalwork += getTotalWork(child.getId());
              }
            }
            return totalwork;
        }
        return -1;
    }

    /**
     * Gets the work left for
     * the specified object.
     *
     * @param pId the id of the object
     *
     * @return the work left
     */
    public int getWorkLeft(String pId) {
        // For an unknown id this gives -1 - 0 = -1.
        return getTotalWork(pId) - getWorkDone(pId);
    }

    /**
     * Increments work done incrementing the amount supplied.
     *
     * @param pId
     * @param pAmount
     */
    public void performedWork(String pId, int pAmount) {
        // A missing monitor is created with the defaults, total 1 and done 0. One call with
        // pAmount 1 on a new id therefore makes isDone() true.
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon == null) {
            //behave as if we have that status monitor anyways
            statmon = new StatusMonitor(pId);
            mStatusMonMap.put(pId, statmon);
        }
        statmon.incrementWorkDone(pAmount);
        saveStatusMonitor(statmon);
    }

    /**
     * Gets the work that has been completed for the object and
     * if has children for them too.
     *
     * @param pId the id of the object
     *
     * @return the work done
     */
    public int getWorkDone(String pId) {
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            // Unlike the total, a parent's own work done is still counted, together with its
            // children's.
            int workDone = statmon.getWorkDone();
            if (statmon.hasChildren()) {
              for (StatusMonitor child : statmon.getChildrenStatusMonitors()) {
                  workDone += getWorkDone(child.getId());
              }
            }
            return workDone;
        } else {
            return 0;
        }
    }

    /**
     * Sets the work done for the specified object.
     *
     * @param pId
     * @param pAmount
     */
    public void setWorkDone(String pId, int pAmount) {
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            statmon.setWorkDone(pAmount);
            saveStatusMonitor(statmon);
        }
    }

    /**
     * Add childId as a child of pId
     * @param pId the parent's Id
     * @param pChildId the child's Id
     */
    public void addChild(String pId, String pChildId) {
        // A missing parent is put in memory only and persisted by the save at the end. A missing
        // child is created and persisted through newStatusMonitor().
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon == null) {
            //behave as if we have that status monitor anyways
            statmon = new StatusMonitor(pId);
            mStatusMonMap.put(pId, statmon);
        }
        StatusMonitor childStatMon = mStatusMonMap.get(pChildId);
        if (childStatMon == null) {
            newStatusMonitor(pChildId);
            childStatMon = mStatusMonMap.get(pChildId);
        }
        // Adding the same child id twice has no effect, because StatusMonitor equality is by id.
        statmon.addChild(childStatMon);
        saveStatusMonitor(statmon);
    }


    /**
     * Remove child with id pChildId from the parent with id pId
     * @param pId the parent id
     * @param pChildId the child id
     */
    public void removeChild(String pId, String pChildId) {
        // Storage is updated first and then the whole map is rebuilt, so the in-memory links
        // always match what is stored.
        mStatusMonitorLookup.removeChild(pId, pChildId);
        this.reLoadStatusMonitors();
    }

    /**
     * Get the children of the specified parent
     *
     * @param pId the parent's id
     *
     * @return a List of String ids.
     */
    public List<String> getChildren(String pId) {
        // Returns a new list of direct child ids only, empty for an unknown id or a monitor
        // without children.
        StatusMonitor statmon = mStatusMonMap.get(pId);
        List<String> childList = new LinkedList<String>();
        if (statmon != null) {
            if (statmon.hasChildren()) {
                for (StatusMonitor sm :
                     statmon.getChildrenStatusMonitors()) {
                    childList.add(sm.getId());
                }
            }
        }
        return childList;
    }

    /**
     * Tests whether the specified object is done
     *
     * @param pId
     * @return true when the work completed is greater than or equal
     * to the total work, false otherwise
     */
    public boolean isDone(String pId) {
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon == null) {
            return false;
        }
        // Compares the subtree totals. A known id with total 0 and done 0 therefore counts as
        // done.
        return this.getTotalWork(pId) <= this.getWorkDone(pId);
    }

    /**
     * Whether the StatusMonitor exists
     * @return whether the StatusMonitor exists
     */
    public boolean exists(String pId) {
        // A key missing from the map and a key mapped to null both give false, so presence means a
        // real monitor.
        return null != mStatusMonMap.get(pId);
    }

    /**
     * Gets the status message for the specified object
     * @param pId
     * @return the status message
     */
    public String getStatusMessage(String pId) {
        // Returns null for an unknown id. A monitor that was never given a message returns "".
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon == null) {
            return null;
        }
        return statmon.getStatusMsg();
    }

    /**
     * Sets the status message for the specified object.
     *
     * @param pId the id of the object
     * @param pStatusMsg the status message
     *
     */
    public void setStatusMessage(String pId, String pStatusMsg) {
        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null) {
            statmon.setStatusMsg(pStatusMsg);
            saveStatusMonitor(statmon);
        }
    }

    /**
     * Sets up a new StatusMonitor object
     * for the specified id.
     *
     * @param pId the id of the object
     *
     */
    public void newStatusMonitor(String pId) {

        // Existing monitors are left untouched, so the call can be repeated safely.
        if (mStatusMonMap.get(pId) != null) 
            return;

        StatusMonitor statMon = new StatusMonitor(pId);
        // Saved while the id is not yet in the map, so the stored child list is always empty.
        this.saveStatusMonitor(statMon);
        mStatusMonMap.put(pId, statMon);
    }

     /**
     * Gets the percent of total work done
     *
     * @param pId the id of the object
     *
     * @return the percent work done
     */
    public int getPercentageDone(String pId) {
          // Division is done in double and truncated: 3 done of 8 gives 37. An unknown id gives 0
          // / -1, which is 0. A total of 0 gives NaN, which casts to 0, or Infinity, which casts
          // to Integer.MAX_VALUE.
          return (int)(((double)this.getWorkDone(pId) / this.getTotalWork(pId)) * 100);
    }


    private List<StatusMonitor> getParents(String pId) {
        List<StatusMonitor> parentList = new LinkedList<StatusMonitor>();
        // A full scan of every monitor's children, because only parent-to-child links are kept.
        for (StatusMonitor statusMonitor : mStatusMonMap.values()) {
            if (statusMonitor.hasChildren()) {
                for (StatusMonitor statusChild :
                     statusMonitor.getChildrenStatusMonitors()) {
                    if (statusChild.getId().equals(pId)) {
                        parentList.add(statusMonitor);
                    }
                }
            }
        }
        return parentList;
    }

    private void saveStatusMonitor(StatusMonitor pStatusMon) {
        // getTotalWork() returns 0 for a monitor with children, so a parent is stored with total 0
        // once it has any child.
        mStatusMonitorLookup.put(pStatusMon.getId(), pStatusMon.getTotalWork(), pStatusMon.getWorkDone(), 
                                 pStatusMon.getStatusMsg(), this.getChildren(pStatusMon.getId()));
    }

    private void loadStatusMonitors() {
        mStatusMonMap.clear();
        // First pass: one monitor per stored row, with its values taken from the row.
        // Integer.parseInt throws on a non-numeric column.
        List<Hashtable<String, Object>> dbList = mStatusMonitorLookup.get();
        for (Hashtable<String, Object> props : dbList) {
            String id = props.get("ID").toString();
            int totalWork = Integer.parseInt(props.get("TOTALWORK").toString());
            int workDone = Integer.parseInt(props.get("WORKDONE").toString());
            String statusMsg = props.get("STATUSMSG").toString();
            StatusMonitor statMon = new StatusMonitor(id, totalWork, workDone, statusMsg);
            mStatusMonMap.put(id, statMon);
        }
        // Second pass: links only. Ids named in a link but missing from the first pass are created
        // and persisted through newStatusMonitor().
        List<Hashtable<String, Object>> childList = mStatusMonitorLookup.getChildren();
        for (Hashtable<String, Object> props : childList) {
            String id = props.get("ID").toString();
            StatusMonitor statMon = mStatusMonMap.get(id);
            if (statMon == null) {
                newStatusMonitor(id);
                statMon = mStatusMonMap.get(id);
            }
            String childId = props.get("CHILDID").toString();
            StatusMonitor childStatMon = mStatusMonMap.get(childId);
            if (childStatMon == null) {
                newStatusMonitor(childId);
                childStatMon = mStatusMonMap.get(childId);
            } 
            statMon.addChild(childStatMon);
        }
    }

    private static class StatusMonitor {
        public static final String CLASS_VERSION =
                "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/status/StatusMonitorStore.java#2 $$Change: 651448 $";

        private String mId;

        /**
         * Field initializers run before either constructor body, so the defaults below apply
         * first. This constructor then replaces the null child list with an empty one.
         */
        public StatusMonitor(String pId ) {
            mId = pId;
            mChildrenStatusMonitors = 
                    new LinkedList<StatusMonitor>();
        }

        /**
         * Leaves the child list null. hasChildren() and addChild() handle that.
         */
        public StatusMonitor(String pId, int pTotalWork, int pWorkDone, String pStatusMsg) {
            mId = pId;
            mTotalWork = pTotalWork;
            mWorkDone = pWorkDone;
            mStatusMsg = pStatusMsg;
        }
        
        private int mTotalWork = 1;
        private int mWorkDone = 0;
        private String mStatusMsg = "";
        private List<StatusMonitor> mChildrenStatusMonitors = null;
        
        /**
         * Equality and hash use only the id. contains() in addChild() depends on this.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final StatusMonitor statMon = (StatusMonitor)obj;
            if (!this.getId().equals(statMon.getId())) {
                return false;
            } else {
                return true;
            }
        }
        
        public int hashCode() {
            return this.getId().hashCode();
        }
        
        public boolean hasChildren() {
            if (mChildrenStatusMonitors == null) {
                return false;
            }
            if (mChildrenStatusMonitors.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        
        public String getId() {
            return mId;
        }
        
        public void setId(String pId) {
            mId = pId;
        }
        
        public int getTotalWork() {
            // A parent's own total is ignored once it has any child.
            if (hasChildren()) {
                return 0;
            }
            return mTotalWork;
        }
        
        public void setTotalWork(int pTotalWork) {
            mTotalWork = pTotalWork;
        }
        
        public int getWorkDone() {
            return mWorkDone;
        }
        
        public void setWorkDone(int pWorkDone) {
            mWorkDone = pWorkDone;
        }
        
        public void incrementWorkDone(int pAmount) {
            mWorkDone += pAmount;
        }
        
        public String getStatusMsg() {
            return mStatusMsg;
        }
        
        public void setStatusMsg(String pStatusMsg) {
            mStatusMsg = pStatusMsg;
        }
        
        public List<StatusMonitor> getChildrenStatusMonitors() {
            return mChildrenStatusMonitors;
        }
        
        public void setChildrenStatusMonitors(List<StatusMonitor> pChildrenStatusMonitors) {
            this.mChildrenStatusMonitors = pChildrenStatusMonitors;
        }
        
        public void addChild(StatusMonitor pChildStatusMonitor) {
            if (this.getChildrenStatusMonitors() == null) {
                this.setChildrenStatusMonitors(new LinkedList<StatusMonitor>());
            }
            if (!mChildrenStatusMonitors.contains(pChildStatusMonitor)) {
                mChildrenStatusMonitors.add(pChildStatusMonitor);
            }
        } 
    }
}
