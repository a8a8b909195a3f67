/*
 * Generates the steps that write one server instance's configuration for a given server instance
 * type. generate takes the type from the "serverInstanceType" template property, runs the parent
 * generate and then appends a completion step. The processConfigDir override gathers the type's
 * property files and its config file map (path to contents) from the ProductSelection. It passes
 * them to the inherited two-argument processConfigDir, after turning the file map into a single
 * step with one PersistedFileWriter task per file. Each optional config directory's property files
 * follow.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.PersistedFileWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Template configures a server instance type with instance specific configuration
 *
 */
public class ServerInstanceTypeConfigDirTemplate extends
    ServerInstanceConfigDirTemplate {
  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeConfigDirTemplate.java#2 $$Change: 651448 $";

  /**
   * Replaced by the template property in generate, so a value given through the setter does not
   * survive generation.
   */
  private ServerInstanceType mServerInstanceType = null;

  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
    mServerInstanceType = pServerInstanceType;
  }

  @SuppressWarnings("deprecation")
	@Override
  public void generate() throws TemplateException {
    // The type is assigned before super.generate runs; a missing property stops generation with a
    // TemplateException before any parent work is done.
    mServerInstanceType  = (ServerInstanceType) getProperty("serverInstanceType");
    if(mServerInstanceType == null)
      throw new TemplateException("Server Instance Type Id cannot be null");

    super.generate();

    // The completion step is added after everything the parent generate produced.
    addTemplateCompleteStep("complete");
  }

  @Override
  protected void processConfigDir() throws TemplateException {
    ProductSelection productSelection = ProductContext.getProductSelection();

    // Property files are looked up by the plain type id, unlike the optional directories below,
    // which are looked up by a suffixed id.
    List<PropertyFile> propFiles = productSelection.getServerInstanceTypePropertyFiles(getServerInstanceType().getId());
    // The file map becomes at most one step, which is handed in as the steps list next to the
    // type's property files.
    processConfigDir(propFiles, getConfigFileSteps(productSelection.getServerInstanceTypeConfigFiles(getServerInstanceType().getId())));
    // The optional config directories' property files are recorded under "<typeId>-<optionalConfigId>".
    for (String optId : productSelection.getCombinedServerInstanceType(getServerInstanceType().getId()).getOptionalConfigDirectories().keySet())
      processConfigDir(productSelection.getServerInstanceTypePropertyFiles(getServerInstanceType().getId() + "-" + optId), null);
  }

  @SuppressWarnings("deprecation")
private List<Step> getConfigFileSteps(Map<String,String> pFiles)
  {
    ArrayList<Step> steps = new ArrayList<Step>();
    // A null or empty map yields an empty list, so no file-writing step is added.
    if(pFiles != null && pFiles.size() > 0)
    {
      // The step id is built from the type id, for example type "store" gives
      // "store-ConfigFileCreation".
      Step step = ModelFactory.getBasicStep(getServerInstanceType().getId()+"-ConfigFileCreation", "","");
      for(String filePath : pFiles.keySet())
      {
        // Each file becomes its own task, identified by the writer's simple class name and
        // carrying this instance's name, the file path and the file contents.
        Task task =  new Task(PersistedFileWriter.class.getSimpleName());
        task.addProperty(new Property("serverInstanceName", getServerInstanceName()));
        task.addProperty(new Property("filePath", filePath));
        task.addProperty(new Property("fileContents", pFiles.get(filePath)));
        step.addTaskHolder(task);
      }
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(step);
      steps.add(step);
    }
    return steps;
  }
}
