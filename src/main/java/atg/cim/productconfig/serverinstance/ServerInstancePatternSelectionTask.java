package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Takes the default server instance name from the selected server instance pattern.
 *
 */
public class ServerInstancePatternSelectionTask extends AntTask {

  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstancePatternSelectionTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1l;
  private String mServerInstancePatternId;
  private String mServerInstanceDefaultName;
  private String mServerInstanceTypeId;

  @Override
  public boolean canExecute() {
    return true;
  }

  /**
   * Copies the chosen pattern's server instance name into the default name, which a later step can
   * read through getServerInstanceDefaultName. The pattern id must be set before this runs.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor)
      throws TaskException {

    ProductSelection prodSelection = ProductContext.getProductSelection();
    ServerInstance serverInstancePattern = prodSelection.getServerInstance(mServerInstancePatternId);

    mServerInstanceDefaultName = serverInstancePattern.getServerInstanceName();

    // Clears any message left from an earlier run so that no message is reported after success.
    mMessage = "";
  }

  /**
   * Undo is declared unsupported, so undo() is left empty.
   */
  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor)
      throws TaskException {
  }

  public String getServerInstanceDefaultName() {
    return mServerInstanceDefaultName;
  }

  /**
   * This writes the same field that getServerInstanceDefaultName returns, so the property is set
   * and read under different names.
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceDefaultName = pServerInstanceName;
  }

  public String getServerInstancePatternId(){
    return mServerInstancePatternId;
  }
  public void setServerInstancePatternId(String pPattern){
    mServerInstancePatternId = pPattern;
  }

  /** Sets the mServerInstanceTypeId property.  The target ServerInstanceType Id the ServerInstancePattern belongs to.
   *
   *  @param pServerInstanceTypeId Server Instance Type Id
   */
  public void setServerInstanceTypeId(String pServerInstanceTypeId) {
    mServerInstanceTypeId = pServerInstanceTypeId;
  }

  /** Returns the mServerInstanceTypeId property.
   *
   * @return target ServerInstanceType Id the ServerInstancePattern belongs to.
   */
  public String getServerInstanceTypeId() {
    return mServerInstanceTypeId;
  }

}
