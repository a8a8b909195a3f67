package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.common.StringNotInListValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * ModuleNotInListValidator checks to see if a string is in a list and fails if it is.
 */
public class ModuleNotInListValidator extends StringNotInListValidator {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleNotInListValidator.java#2 $$Change: 651448 $";

    /** Name of the property that holds the serverInstanceType. */
    protected String mServerInstanceTypeId;

    /**
     * @return the serverInstanceTypeId
     */
    public String getServerInstanceTypeId() {
        return mServerInstanceTypeId;
    }

    /**
     * @param pServerInstanceTypeId the serverInstanceTypeId to set
     */
    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }

    /**
     * Both the text and the type id are required, although the message mentions only the id.
     */
    @Override
    public boolean canValidate() {
        if (Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())) {
            mMessage = "Server Instance Type Id not set.";
            return false;
        }
        return true;
    }

    /**
     * Overriding to use the modified modules of the ServerInstanceType as the list to check
     * against.
     */
    @Override
    public boolean validate() throws ValidatorException {

        // This is the same check as canValidate, but it is reported with the fail message
        // resource.
        if (Util.isNullOrBlank(getTextToValidate(), getServerInstanceTypeId())) {
            mMessage = getMsgResource("ModuleExistsValidator.failMessage", mTextToValidate);
            return false;
        }

        ProductSelection productSelection = ProductContext.getProductSelection();
        ServerInstanceType servInstanceType =
            productSelection.getServerInstanceType(getServerInstanceTypeId());

        // An unknown type id fails without setting mMessage.
        if (servInstanceType == null) {
            return false;
        }

        // The comparison uses the names of the modified modules, including custom ones added by
        // AddModuleTask.
        List<String> moduleList = new ArrayList<String>();
        for (Module module : servInstanceType.getModifiedModules()) {
            moduleList.add(module.getName());
        }

        setListToCheck(moduleList);

        // Defaults to super.validate() to check if the textToValidate is in the list.
        boolean bSuccess = super.validate();

        // A pass means the name is not already in the list.
        if (bSuccess) {
            mMessage =
                getMsgResource("ModuleNotInListValidator.passMessage", mTextToValidate);
            return true;
        } else {
            mMessage =
                getMsgResource("ModuleNotInListValidator.failMessage", mTextToValidate);
            return false;
        }
    }
}
