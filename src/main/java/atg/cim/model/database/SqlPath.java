package atg.cim.model.database;

import java.util.HashSet;
import java.util.Set;

/**
 * defines a SqlPath with an optional list of required Addon IDs.
 */
public class SqlPath {
    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/SqlPath.java#2 $$Change: 651448 $";

    /**
     * mRequiredAddonIds is a set of addon IDs required by this SqlPath.
     */
    private Set<String> mRequiredAddonIds = null;

    /**
     * @return the mRequiredAddonIds.
     */
    public Set<String> getRequiredAddonIds() {
        // May return null until a set or add call. The returned set is the stored one, so changes
        // made through it change this SqlPath.
        return mRequiredAddonIds;
    }

    /**
     * @param pRequiredAddonIds the mRequiredAddonIds to set.
     */
    public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
        // Keeps the given set itself. Passing null clears it, and the next addRequiredAddonId call
        // starts a fresh HashSet.
        this.mRequiredAddonIds = pRequiredAddonIds;
    }

    /**
     * @param pRequiredAddonId to add.
     * @return True if this set did not already contain the specified element
     */
    public boolean addRequiredAddonId(String pRequiredAddonId) {
        // The set is created lazily, so a SqlPath with no required addons keeps a null field.
        if (this.mRequiredAddonIds == null) {
            this.mRequiredAddonIds = new HashSet<> ();
        }
        return this.mRequiredAddonIds.add(pRequiredAddonId);
    }

    /**
     * path of the file containing SQL create statements.
     */
    private String createPath = null;

    /**
     * path of the file containing SQL drop statements.
     */
    private String dropPath = null;

    /**
     * @return the createPath.
     */
    public String getCreatePath() {
        return createPath;
    }

    /**
     * @param pCreatePath the createPath to set.
     */
    public void setCreatePath(String pCreatePath) {
        this.createPath = pCreatePath;
    }

    /**
     * @return the dropPath.
     */
    public String getDropPath() {
        return dropPath;
    }

    /**
     * @param pDropPath the dropPath to set.
     */
    public void setDropPath(String pDropPath) {
        this.dropPath = pDropPath;
    }

    @Override
    public String toString(){
        StringBuilder b = new StringBuilder();
        // Null paths or a null addon set appear as the text null.
        b.append("SqlPath: [")
        .append("createPath=").append(createPath)
        .append("][")
        .append("dropPath=").append(dropPath)
        .append("][")
        .append("reqwuiredAddonIds").append(mRequiredAddonIds)
        .append("]");

        return b.toString();
    }

}
