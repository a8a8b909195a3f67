/*
 * Builds the step list that configures a whole server instance type, or one of its optional config
 * directories when an optional config id is given. generate reads both ids from template
 * properties, prepares the plugin classpath and worker objects, and calls processConfigDir. That
 * call adds a step that clears earlier status and persisted property files, then steps for
 * property file creation and the declared config steps. generate then appends one
 * ServerInstanceTypeConfigDirTemplate step per selected instance of the type, followed by a status
 * update step and a completion step. The shared status id
 * "<typeId>[-<optionalId>]-ServerInstanceTypeConfigurationTemplate" links the clearing validator
 * to the updating one.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.PropertyFileClearPersistanceTask;
import atg.cim.worker.common.PropertyFilePersisterTask;
import atg.cim.worker.status.StatusClearValidator;
import atg.cim.worker.status.StatusUpdateValidator;

import java.io.File;
import java.util.List;

/**
 * Template configures a server instance type with instance specific configuration
 *
 */
public class ServerInstanceTypeConfigurationTemplate extends
    ServerInstanceConfigDirTemplate {
  /** CVS_ID */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeConfigurationTemplate.java#2 $$Change: 651448 $";

  /**
   * Null or blank means the type's main config directory; otherwise it names an entry in the
   * type's optional config directories.
   */
  private String mOptionalConfigId = null;

  public String getOptionalConfigId() {
    return mOptionalConfigId;
  }

  public void setOptionalConfigId(String pOptionalConfigId) {
    mOptionalConfigId = pOptionalConfigId;
  }

  /**
   * Every lookup and generated id in this template is derived from this type id.
   */
  private String mServerInstanceTypeId = null;

  public String getServerInstanceTypeId() {
    return mServerInstanceTypeId;
  }

  public void setServerInstanceTypeId(String pServerInstanceTypeId) {
    mServerInstanceTypeId = pServerInstanceTypeId;
  }

  @SuppressWarnings("deprecation")
	@Override
  public void generate() throws TemplateException {
    // Template property values replace anything given through the setters.
    mOptionalConfigId = (String) getProperty("optionalConfigId");
    mServerInstanceTypeId = (String) getProperty("serverInstanceTypeId");
    ProductContext.loadPluginClasspath();
    ProductContext.addProductsWorkerObjects(this);
    // Runs before the per-instance loop, so the clearing and config steps precede the instance
    // steps in mSteps.
    processConfigDir();

    for(ServerInstance srvInst : ProductContext.getProductSelection().getSelectedServerInstances().values())
    {
      // Only instances of this type get a step; two such instances, "a" and "b", yield steps named
      // "a-ServerInstanceTypeConfigDirTemplate" and "b-ServerInstanceTypeConfigDirTemplate".
      if(getServerInstanceTypeId().equals(srvInst.getServerInstanceTypeId()))
      {
        Property srvInstTypeProp = new Property();
        srvInstTypeProp.setName("serverInstanceType");
        // The value is a ServerInstanceType object, not an id, because
        // ServerInstanceTypeConfigDirTemplate casts this property to ServerInstanceType in its
        // generate.
        srvInstTypeProp.setValue(ProductContext.getProductSelection().getServerInstanceType(getServerInstanceTypeId()));
        // Inserting at index size() appends each instance step after all earlier steps.
        mSteps.add(mSteps.size(),
            ModelFactory.getTemplateStep(srvInst.getServerInstanceName()+"-"+ServerInstanceTypeConfigDirTemplate.class.getSimpleName(),
                ServerInstanceTypeConfigDirTemplate.class.getCanonicalName(), new Property[]
                  {srvInstTypeProp,
                  new Property("serverInstanceName", srvInst.getServerInstanceName())}));
      }
    }

    // This step comes after every instance step, so its PRESTEP validator updates the status only
    // once navigation reaches the end of the configuration.
    Step typeConfigStatusStep = ModelFactory.getBasicStep("ServerInstanceTypeStatusUpdate", "", "");
    ValidatorHolder instStatusUpdateVal = new ValidatorHolder();
    instStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
    instStatusUpdateVal.setPhase("PRESTEP");
    // The status id is "<typeId>-ServerInstanceTypeConfigurationTemplate". It is built from the
    // type id with the optional config suffix, matching the id cleared in processConfigDir.
    instStatusUpdateVal.addAbstractProperty(new Property("statusId", (Util.isNullOrBlank(mOptionalConfigId) ? getServerInstanceTypeId() : getServerInstanceTypeId()+"-"+mOptionalConfigId)+"-"+ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
    typeConfigStatusStep.addValidator(instStatusUpdateVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeConfigStatusStep);
    mSteps.add(typeConfigStatusStep);

    // Closes the template once the status update step is in place.
    addTemplateCompleteStep("configdircomplete");
  }

  @Override
  protected void processConfigDir() throws TemplateException {
    ProductSelection productSelection = ProductContext.getProductSelection();

    // The combined type is required; an unknown id stops generation with a TemplateException.
    ServerInstanceType serverInstType = productSelection.getCombinedServerInstanceType(getServerInstanceTypeId());
    if(serverInstType == null)
      throw new TemplateException("Could not find Server Instance Type Id "+getServerInstanceTypeId());

    // The suffixed id scopes status and clearing to one optional directory, for example type
    // "store" with optional id "preview" gives "store-preview".
    String srvInstTypeId;
    if(Util.isNullOrBlank(mOptionalConfigId))
      srvInstTypeId = getServerInstanceTypeId();
    else
      srvInstTypeId = getServerInstanceTypeId()+"-"+mOptionalConfigId;

    // This step runs first. Its PRENAVIGATION validator clears the status that generate's update
    // step sets, and it runs the clearing task referenced by id.
    Step clearSrvInstTypeConfigDir = ModelFactory.getBasicStep("clearServerInstanceTypeConfigDirStep", "","");
    ValidatorHolder clearStatusVal = new ValidatorHolder();
    clearStatusVal.setPhase("PRENAVIGATION");
    clearStatusVal.setId(StatusClearValidator.class.getSimpleName());
    clearStatusVal.addAbstractProperty(new Property("statusId", srvInstTypeId+"-"+ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
    clearSrvInstTypeConfigDir.addValidator(clearStatusVal);
    // The id must match the task registered in mTasks below, since the step refers to the task
    // only by this string.
    clearSrvInstTypeConfigDir.addTaskId(srvInstTypeId+"-"+PropertyFileClearPersistanceTask.class.getSimpleName());
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(clearSrvInstTypeConfigDir);
    mSteps.add(clearSrvInstTypeConfigDir);

    Task clearSrvInstTypeConfigDirTask = new Task();
    clearSrvInstTypeConfigDirTask.setId(srvInstTypeId+"-"+PropertyFileClearPersistanceTask.class.getSimpleName());
    clearSrvInstTypeConfigDirTask.setClassName(PropertyFileClearPersistanceTask.class.getCanonicalName());
    // The clearing task receives the suffixed id, so only this directory's persisted property
    // files are targeted.
    clearSrvInstTypeConfigDirTask.addProperty(new Property("serverInstanceTypeId", srvInstTypeId));
    mTasks.put(clearSrvInstTypeConfigDirTask.getId(), clearSrvInstTypeConfigDirTask);

    // In the optional branch, the optional id must be a key of the type's optional config
    // directories, because the lookup result is used directly.
    if(Util.isNullOrBlank(mOptionalConfigId))
      processConfigDir(serverInstType.getConfigPropertyFiles(), serverInstType.getConfigDirectorySteps());
    else
      processConfigDir(serverInstType.getOptionalConfigDirectories().get(mOptionalConfigId).getConfigPropertyFiles(), serverInstType.getOptionalConfigDirectories().get(mOptionalConfigId).getConfigDirectorySteps());

  }

  @Override
  protected void processConfigDir(List<PropertyFile> pPropertyFiles, List<Step> pSteps) throws TemplateException {
    // Null lists are skipped, so a directory without property files or without steps still works.
    if(pPropertyFiles != null)
    {
      for(PropertyFile propFile : pPropertyFiles)
      {
        // Property files are named by the plain type id; the optional suffix is added only for the
        // location in the overload below.
        addGeneratePropertyFileCreation(mServerInstanceTypeId, propFile);
      }
    }

    if(pSteps != null)
    {
      for(Step configStep : pSteps)
      {
        // Steps of type "template" are expanded into generated template steps for the type; every
        // other step is added as declared.
        if("template".equals(configStep.getType()))
          addGenerateServerInstanceStepUsingDeclaredTemplateStep(mServerInstanceTypeId, configStep);
        else
          addDeclaredConfigStep(configStep);
      }
    }
  }

  @SuppressWarnings("deprecation")
	@Override
  protected void addGeneratePropertyFileCreation(String pServerInstanceTypeName, PropertyFile pPropFile) throws TemplateException
  {
    // Only a null optional id gives the plain type id as location. Any other value, including an
    // empty string, appends "-" and the value, for example "store-preview".
    addGeneratePropertyFileCreation(pServerInstanceTypeName, pPropFile,
        PropertyFilePersisterTask.class.getCanonicalName(),
        File.separator, mOptionalConfigId == null? getServerInstanceTypeId() : getServerInstanceTypeId()+"-"+mOptionalConfigId, false);
  }

}
