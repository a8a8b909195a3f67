package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Adds a new server instance to the product selection, built from a selected instance (the
 * pattern) under a new name. Cannot be undone.
 */
public class MakeServerInstanceFromPatternTask
        extends Task {

    /** Version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/MakeServerInstanceFromPatternTask.java#2 $$Change: 651448 $";

    /** Serialization version. */
    private static final long serialVersionUID = 1L;

    /** servername */
    private String mServerInstanceName;
    private String mServerInstancePatternId;
    private String mServerInstanceTypeId;

    /** constructor. */
    public MakeServerInstanceFromPatternTask() {
        super();
    }

    // cannot execute if we do not have a server instance name specified
    public boolean canExecute() {
        // Only the name is checked here; the pattern id is not.
        if (Util.isNullOrBlank(mServerInstanceName)) {
            mMessage = "serverInstanceName property can not be null";
            return false;
        }

        return true;
    }

    // executes the task
    public void execute(IProgressMonitor progressMonitor) throws TaskException {

        ProductSelection prodSelection = ProductContext.getProductSelection();
        // The pattern is looked up by id among the instances in the current product selection.
        ServerInstance serverInstancePattern = prodSelection.getServerInstance(mServerInstancePatternId);
        ServerInstance newServerInstance = new ServerInstance(serverInstancePattern);
        // The name is the only value set on the new instance that differs from the pattern.
        newServerInstance.setServerInstanceName(mServerInstanceName);

        // the new server instance inherits the pattern id!
        newServerInstance.setId(serverInstancePattern.getId());

        // The copy keeps the pattern id, so instances made from one pattern share an id and differ
        // only by name.
        prodSelection.addSelectedServerInstance(newServerInstance);
        // The selection is stored back so the added instance stays in the product context.
        ProductContext.setProductSelection(prodSelection);

        mMessage = "";

    }

    // cannot undo this task
    public boolean canUndo() {
        return false;
    }

    // cannot undo this task
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
        // do nothing
    }

    /**
     * @return String The bean property for serverInstanceName
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * @param pServerInstanceName
     *            The server instance name.
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * @return String The id of the pattern that the new server instance should be created from.
     */
    public String getServerInstancePatternId() {
        return mServerInstancePatternId;
    }

    /**
     * @param pPattern The id of the pattern that the new server instance should be created from.
     */
    public void setServerInstancePatternId(String pPattern) {
        mServerInstancePatternId = pPattern;
    }


    /**
     * @return ServerInstance type id
     */
    public String getServerInstanceTypeId() {
      return mServerInstanceTypeId;
    }

    /**
     * @param serverInstanceTypeId the serverInstanceTypeId to set
     */
    public void setServerInstanceTypeId(String serverInstanceTypeId) {
      mServerInstanceTypeId = serverInstanceTypeId;
    }

}
