/*
 * Validates a server instance directory by checking a path built from the Dynamo servers path and
 * the entered text rather than the raw text.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.SessionContext;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.common.DirectoryExistsValidator;

public class ServerInstanceExistsValidator extends DirectoryExistsValidator implements ITextInputValidator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceExistsValidator.java#2 $$Change: 651448 $";
  
  /**
   * Resolves the text as a directory under the Dynamo servers path.
   **/
  @Override
  public void setTextToValidate(String pTextToValidate) {
    // The text is appended with nothing added between, so for servers path P and text t the
    // checked path is exactly P followed by t.
    mAbsPath = SessionContext.getDynamoServersPath() + pTextToValidate;
  }

}
