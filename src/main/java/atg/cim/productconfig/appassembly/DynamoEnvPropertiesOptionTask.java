/*
 * Worker task that edits the dynamo-env-properties value of one server instance's assembly
 * options. Its server instance id setter fills the task with the stored value. Execute copies the
 * task's value back onto that instance's options before saving them with
 * ProductContext.setAppAssemblyOptions.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class DynamoEnvPropertiesOptionTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/DynamoEnvPropertiesOptionTask.java#2 $$Change: 651448 $";

  String mDynamoEnvProperties = "";
  private String mServerInstanceId = null;

  public DynamoEnvPropertiesOptionTask() {
  }

  public boolean canExecute() {
    // Without a non-blank server instance id, canExecute returns false.
    if (Util.isNullOrBlank(mServerInstanceId))
      return false;
    return true;
  }

  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    // The value is stored whether or not the option is selected; getParamString writes it only
    // when dynamo-env-properties is selected.
    options.setDynamoEnvProperties(mDynamoEnvProperties);
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

  /**
   * @return the dynamoEnvProperties
   */
  public String getDynamoEnvProperties() {
    return mDynamoEnvProperties;
  }

  /**
   * @param dynamoEnvProperties
   *          the dynamoEnvProperties to set
   */
  public void setDynamoEnvProperties(String dynamoEnvProperties) {
    mDynamoEnvProperties = dynamoEnvProperties;
  }

  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  public void setServerInstanceId(String pServerInstanceId) {
    mServerInstanceId = pServerInstanceId;
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);

    // Any value set before this call is replaced by the stored one, so the id must be set first.
    mDynamoEnvProperties = options.getDynamoEnvProperties();
  }

}
