package atg.cim.plugin;

import atg.cim.model.Detail;
import atg.cim.model.Title;

/**
 * An object representing a wizard found in a plugin.
 * 
 */
public class WizardInfo {

  /**
   * A string containing the RCS version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/plugin/WizardInfo.java#2 $$Change: 651448 $";

  
  
  /**
   * A unique identifier for the wizard.
   */
  String mId;
  
  /**
   * The physical location of the root of the plugin under the CIM root.
   */
  String mPluginPath;
  
  /**
   * The id of the plugin to which the wizard belongs.
   */
  String mPluginId;
  
  /**
   * The wizard title.
   */
  Title mWizardTitle = new Title();

  /**
   * The wizard detail.
   */
  Detail mWizardDetail = new Detail();
  
  /**
   * The id of the parent wizard, if any, that this wizard inherits its wizard screens
   * from.
   */
  String mParentWizardId;
  
  /**
   * The type of wizard (such as base or fragment).
   */
  String mWizardType;
  
  /**
   * The parent WizardInfo object, if any, that this wizard inherits its wizard screens
   * from.
   */
  WizardInfo mParentWizard;
  
  public String getId() {
    return mId;
  }
  
  public void setId(String pId) {
    mId = pId;
  }
  
  /**
   * WizardStore treats a null plugin path as not yet assigned, and then sets the path and the
   * plugin id together for this wizard.
   */
  public String getPluginPath() {
    return mPluginPath;
  }
  
  public void setPluginPath(String pPluginPath) {
    mPluginPath = pPluginPath;
  }

  public String getPluginId() {
    return mPluginId;
  }

  public void setPluginId(String pPluginId) {
    mPluginId = pPluginId;
  }

  public Detail getWizardDetail() {
    return mWizardDetail;
  }

  public void setWizardDetail(Detail wizardDetail) {
    mWizardDetail = wizardDetail;
  }

  /**
   * Starts as an empty Title, so callers can read getValue() without a null check unless a setter
   * passes null.
   */
  public Title getWizardTitle() {
    return mWizardTitle;
  }

  public void setWizardTitle(Title wizardTitle) {
    mWizardTitle = wizardTitle;
  }
  
  public String getParentWizardId() {
    return mParentWizardId;
  }
  
  public void setParentWizardId(String pParentWizardId) {
    mParentWizardId = pParentWizardId;
  }
  
  /**
   * Filled by WizardStore from the parent id once a wizard with that id is loaded. It stays null
   * if no such wizard is ever loaded.
   */
  public WizardInfo getParentWizard() {
    return mParentWizard;
  }
  
  public void setParentWizard(WizardInfo pParentWizard) {
    mParentWizard = pParentWizard;
  }
  
  public String getWizardType() {
    return mWizardType;
  }
  
  public void setWizardType(String pWizardType) {
    mWizardType = pWizardType;
  }

}
