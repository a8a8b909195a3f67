/*
 * Rejects a server instance name already used by a selected instance of the same type. The product
 * selection's instances for the configured type id become a list of names, and the inherited
 * string-not-in-list check runs against it.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.common.StringNotInListValidator;

import java.util.ArrayList;
import java.util.List;

public class ServerInstanceNotInListValidator extends StringNotInListValidator implements
    ITextInputValidator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceNotInListValidator.java#2 $$Change: 651448 $";

  protected String     mServerInstanceTypeId;
  
  /**
   * The server instance type id
   **/
  public String getServerInstanceTypeId() {
    return mServerInstanceTypeId;
  }

  public void setServerInstanceTypeId(String pServerInstanceTypeId) {
    mServerInstanceTypeId = pServerInstanceTypeId;
  }

  @Override
  public boolean canValidate() {
    // Both the text and the type id go to Util.isNullOrBlank, and a true result blocks validation
    // before any lookup of the selection.
    if (Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())) {
      mMessage = "Server Instance Type Id not set.";
      return false;
    }

    return true;
  }

  @Override
  public boolean validate() throws ValidatorException {

    if (Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())) {
      mMessage = getMsgResource("ModuleExistsValidator.failMessage", mTextToValidate);
      return false;
    }

    // Looks up the instances already selected for this type id in the current product selection's
    // map.
    List<ServerInstance> servInstanceList = ProductContext.getProductSelection()
    .getSelectedServerInstanceTypeMap().get(getServerInstanceTypeId());

    // No instances of this type are selected yet, so any name is accepted and no message is set.
    if (servInstanceList == null)
      return true;

    List<String> serverInstanceNames = new ArrayList<String>();
    for (ServerInstance serverInstance : servInstanceList) {
      serverInstanceNames.add(serverInstance.getServerInstanceName());
    }
    // The list must be set before super.validate runs, because the inherited check compares the
    // text against it.
    setListToCheck(serverInstanceNames);

    boolean bSuccess = super.validate();

    // For example, with existing names "a" and "b", the text "c" passes and the text "a" fails.
    if (bSuccess) {
      mMessage = getMsgResource("ServerInstanceNotInListValidator.passMessage",
          mTextToValidate);
      return true;
    }
    mMessage = getMsgResource("ServerInstanceNotInListValidator.failMessage",
        mTextToValidate);
    return false;
  }
}
