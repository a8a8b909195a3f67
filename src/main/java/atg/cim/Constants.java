/*
 * Holds the shared constants of the CIM framework: directory and file names, system property keys,
 * mode codes, component paths, class names, wizard and step ids, DTD names and XML element and
 * attribute names. Every field is static, so callers read them directly without an instance.
 * Launcher reads the system property keys at start-up to choose the mode, to check the headless
 * input file and cim.home, and to fill the session environment. Several string values repeat under
 * different names, so changing one constant does not change its twin.
 */
package atg.cim;

public class Constants
{
  //---------------------------------------------------------------------------
  // Constants

  // Class Variables
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/Constants.java#3 $$Change: 658351 $";

  // CIM String constants that are not to be translated
  public static final String CIM_MODULE_NAME = "CIM";
  /**
   * These are bare names with no path separator, so each must be joined to a base directory before
   * it can be used as a path.
   */
  public static final String CONFIGDIR = "config";
  public static final String LOCALCONFIGDIR = "localconfig";
  public static final String CLASSESDIR = "classes";
  public static final String PLUGINSDIR = "plugins";
  public static final String BASEPLUGINNAME = "Base";
  public static final String DATADIR = "data";
  public static final String TEMPDIR = "tmp";
  public static final String LOGDIR = "log";
  public static final String HOMEDIR = "home";
  public static final String SERVERSDIR = "servers";
  /**
   * File names already include their extension, so a caller that appended .xml again would look
   * for wizards.xml.xml.
   */
  public static final String CIM_CONFIGFILE_NAME = "wizards.xml";
  public static final String CIM_TASKFILE_NAME = "tasks.xml";
  public static final String CIM_VALIDATORFILE_NAME = "validators.xml";
  public static final String CIM_PROVIDERFILE_NAME = "providers.xml";
  public static final String CIM_SELECTPROVIDERFILE_NAME = "selectproviders.xml";
  public static final String CIM_LOGFILE_NAME = "cim.log";
  public static final String NUCLEUS_LOGFILE_NAME = "nucleus.log";
  /**
   * Must equal the fully qualified name of the Launcher class in this package; because it is a
   * plain string, renaming or moving Launcher is not caught by the compiler.
   */
  public static final String LAUNCHER_CLASS = "atg.cim.Launcher";
  public static final String TEMPLATE = "template";
  public static final String CIM_EAFILE_NAME="helpContent.js";
  public static final String ANT_FILE_NAME =  "cim-ant.xml";
  public static final String ANT_DIR_NAME =  "ant";
  public static final String FILETEMPLATE_DIR_NAME =  "filetemplate";
  /**
   * Start and end markers form a pair: the start is two characters and the end is one, so in a
   * value like ${x} the text between them is x.
   */
  public static final String DYNAMICVALUE_STARTTOKEN = "${";
  public static final String DYNAMICVALUE_ENDTOKEN = "}";
  
  // System properties
  public static final String ATG_CIM_HEADLESS = "cim.batch";
  /**
   * Read only when cim.batch is exactly "true"; Launcher.init prints a message and exits with
   * status 1 if this property is missing, empty or names a file that does not exist, and otherwise
   * stores the path in SessionContext.
   */
  public static final String ATG_CIM_HEADLESS_INPUTFILENAME = "cim.batch.inputFileName";
  /**
   * Checked after the headless property and also with an exact "true" match, so cim.mock=true
   * replaces HEADLESS_MODE with MOCK_MODE even after a batch file was validated.
   */
  public static final String ATG_CIM_MOCK = "cim.mock";
  /**
   * Parsed with Boolean.parseBoolean, so "TRUE" turns recording on while "yes" or "1" turn it off;
   * a null or blank value leaves the SessionContext setting untouched.
   */
  public static final String ATG_CIM_RECORD = "cim.record";
  /**
   * Launcher uses this as the environment key for SessionContext.getDynamoRoot(), alongside the
   * cim.home and file.separator keys.
   */
  public static final String DYNAMO_ROOT = "dynamo.root";   
  /**
   * Launcher exits with status 1 when SessionContext.getCimHome() returns null or an empty string;
   * the same key then labels that value in the session environment.
   */
  public static final String ATG_CIM_HOME = "cim.home";
  public static final String ATG_DB_SETUP_HOME = "dbsetup.home";
  public static final String ATG_DB_SETUP_MODULE_NAME = "ATGDBSetup";
  /**
   * This is the JVM property key, not the separator itself; Launcher stores File.separator under
   * it.
   */
  public static final String FILE_SEPARATOR = "file.separator";

  public static final String CIM_PLUGIN_HOME = "cim.plugin.home";
  public static final String CIM_PLUGIN_NAME = "cim.plugin.name";
  public static final String CIM_MODE = "cim.mode";
  
  public static final String SELECTED_WIZARD = "selected.wizard";

  public static final String ATG_CLASSPATH = "ATG-Class-Path";
  public static final String MODULE_LICENSE_NAME = "ATG-License";
  
  /**
   *  Recognized mode of operation
   */
  public static final int CONSOLE_MODE = 0;
  /**
   * Mode codes are distinct ints kept in SessionContext; Launcher.init starts from CONSOLE_MODE
   * and may replace it with HEADLESS_MODE and then MOCK_MODE, so the last match wins.
   */
  public static final int HEADLESS_MODE = 1;
  /**
   * Launcher.init never selects this code; it chooses only among 0, 1 and 3.
   */
  public static final int SWING_MODE = 2;
  public static final int MOCK_MODE = 3;
  
  public static final int DEFAULT_SCREEN_WIDTH = 80;
  public static final int MIN_SCREEN_WIDTH = 40;

  /** Resources */
  public static final String RESOURCES = "atg.cim.Resources";

  /** Flow Status Commands */
  public static final String CONFIGURATION_MANAGER_STARTING = "CONFIGURATION_MANAGER_STARTING";

  /** Wizard constants */
  public static final String MAIN_MENU_WIZARD_ID = "MainMenu";
  public static final String DEFAULT_SHUTDOWN_WIZARD_ID = "default_cim_shutdown";

  /** EventType constants */
  public static final String PRESTEP = "PRESTEP";
  /**
   * Each event type value equals its constant name, so equals checks against these fields are
   * case-sensitive on upper-case text.
   */
  public static final String PREINPUT = "PREINPUT";
  public static final String POSTINPUT = "POSTINPUT";
  public static final String PRENAVIGATION = "PRENAVIGATION";
  public static final String POSTSTEP = "POSTSTEP";

  /** Utility paths */
  public static final String FLOWMANAGER_PATH = "/cim/framework/CimFlow";
  /**
   * Every path here is absolute and starts with a slash; this one sits under /atg/dynamo rather
   * than under /cim like the others.
   */
  public static final String LOGGER_PATH = "/atg/dynamo/service/logging/CimLog";
  public static final String MOCKDISPLAY_PATH = "/cim/framework/ui/MockDisplay";
  public static final String TEXTDISPLAY_PATH = "/cim/framework/ui/TextDisplay";
  public static final String SWINGDISPLAY_PATH = "/cim/framework/ui/SwingDisplay";
  public static final String HEADLESSDISPLAY_PATH = "/cim/framework/ui/HeadlessDisplay";  
  public static final String UIDISPATCH_PATH = "/cim/framework/UIDispatch";
  public static final String BATCHFILEWRITER_PATH = "/cim/batch/BatchFileWriter";
  public static final String LOOKUPPERSISTENCE_PATH = "/cim/framework/persistence/Lookup";
  public static final String LOOKUPOBJECTPERSISTENCE_PATH = "/cim/framework/persistence/LookupObject";
  public static final String RECENTDATASOURCELISTPERSISTENCE_PATH = "/cim/framework/persistence/RecentDatasourceList";
  public static final String RECENTVALUELISTPERSISTENCE_PATH = "/cim/framework/persistence/RecentValueList";
  public static final String STATUSMONITORLOOKUP_PATH = "/cim/framework/persistence/StatusMonitorLookup";
  
  /** Task classes */
  public static final String WIZARDSELECTTASK_CLASSNAME = "atg.cim.mode.WizardSelectTask";
  public static final String COPYHEADLESSTASK_CLASSNAME = "atg.cim.mode.CopyHeadlessFileTask";
  public static final String USESWITCHINGDATASOURCE_CLASSNAME = "atg.cim.mode.UseSwitchingDatasourceModeTask";

  /** Property names for template processing */
  public static final String ATGPATH_PROPERTYNAME = "atgPath";
  public static final String JBOSSPATH_PROPERTYNAME = "jbossPath";
  public static final String CIMMODE_PROPERTYNAME = "cimMode";
  public static final String PLUGIN_PROPERTYNAME = "plugin";
  /**
   * The prefix includes the trailing colon and is eight characters long, so stripping it from
   * nucleus:abc leaves the text from index 8, which is abc.
   */
  public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";

  /** 
   * Property for specifying preference on which Tomcat TransactionManager will 
   * be used for XA-transactions.
   */
  public static final String TOMCAT_TRANSATION_MANAGER_SYSTEM_PROPERTY = "atg.cim.TomcatTxMgr";
  /**
   * Lower-case values for the atg.cim.TomcatTxMgr property; an exact equals check would not match
   * JOTM.
   */
  public static final String TOMCAT_JOTM = "jotm";
  public static final String TOMCAT_BTM = "btm";
  public static final String TOMCAT_ATOMIKOS = "atomikos";

  /** Name of the method invoked in headless mode */
  public static final String HEADLESS_EXECUTE_METHODNAME = "execute()";

  /** Mask character for password */
  public static final char PASSWORD_MASK_CHAR = '*';
  /**
   * The prompt has a space on each side, so it takes three characters of line width.
   */
  public static final String DEFAULT_PROMPT = " > ";

  /** Wizard ids */
  public static final String PRODUCT_SELECTOR_WIZARDID = "ProductSelectorWizard";
  /**
   * Wizard ids are case-sensitive, so under String.equals MainMenu and mainmenu are different
   * wizards.
   */
  public static final String DATABASE_CONFIGURATION_WIZARDID = "DatabaseConfigWizard";
  public static final String CUSTOM_PLUGIN_SELECTION_WIZARDID = "CustomPluginLauncherWizard";
  public static final String SERVERINSTANCE_CONFIGURATION_WIZARDID = "ServerInstanceConfigWizard";
  public static final String DEPLOYMENT_WIZARDID = "DeploymentWizard";
  public static final String SELECT_APPSERVER_CONFIGURATION_WIZARDID = "SelectAppServerWizard";
  public static final String BATCHFILE_SAVE_WIZARDID = "BatchFileSaveWizard";
  
  
  
  /** Widget to invoke custom plugin launcher wizard */
  public static final String LAUNCHCUSTOMWIZARD_STEPID = "LaunchCustomWizard_";
  /**
   * Also a class name held as a string, so it is not checked by the compiler.
   */
  public static final String LAUNCHCUSTOMWIZARD_TEMPLATECLASSNAME = "atg.cim.worker.base.CustomPluginLauncherTemplate";
  public static final String LAUNCHCUSTOMWIZARD_WIZARDID_PROPERTYNAME = "wizardId"; 
  public static final String CUSTOMPLUGINSELECTION_STEPID = "CustomPluginSelectionStep";
  
  /** Widgets to update or clear product status */
  public static final String STATUS_UPDATE_VALIDATOR_ID = "StatusUpdateValidator";
  public static final String STATUS_CLEAR_VALIDATOR_ID = "StatusClearValidator";
  public static final String STATUS_UPDATE_VALIDATOR_STATUS_ID_PROP = "statusId";
  public static final String STATUS_UPDATE_VALIDATOR_STATUS_MSG_PROP = "statusMsg";
  public static final String STATUS_CLEAR_PROD_SELECTION_ID = "ProductSelectionStatus";


  //---------------------------------------------------------------------------
  // ATG DTD file names

  public static final String ATG_WIZARD_DTD = "wizard_1_0.dtd";
  public static final String ATG_TASK_DTD  = "task_1_0.dtd";
  public static final String ATG_VALIDATOR_DTD = "validator_1_0.dtd";
  public static final String ATG_PROVIDER_DTD = "provider_1_0.dtd";
  public static final String ATG_SELECT_PROVIDER_DTD = "selectprovider_1_0.dtd";
  public static final String ATG_PRODUCT_DTD = "product_1_0.dtd";

  //---------------------------------------------------------------------------
  // Xml element and attribute names

  public final static String CIM_COMBINE_PREFIX = "combine-";
  public static final String CIM_XML_ELEMENT_WIZARDS = "wizards";
  public static final String CIM_XML_ELEMENT_WIZARD = "wizard";
  public static final String XML_ELEMENT_TITLE = "title";
  public static final String XML_ELEMENT_DETAIL = "detail";
  /**
   * Same value as CIM_XML_ATTRIBUTE_WIZARD_TYPE; the two names differ only in whether the text is
   * used as an element or as an attribute.
   */
  public static final String CIM_XML_ELEMENT_WIZARD_TYPE = "wizard-type";
  public static final String CIM_XML_ELEMENT_LABEL = "label";
  public static final String CIM_XML_ELEMENT_PROCESS = "process";
  public static final String CIM_XML_ELEMENT_STEP = "step";
  public static final String CIM_XML_ELEMENT_TASK = "task";
  public static final String CIM_XML_ELEMENT_VALIDATOR = "validator";
  public static final String CIM_XML_ELEMENT_TRUE = "if-true";
  public static final String CIM_XML_ELEMENT_FALSE = "if-false";
  public static final String CIM_XML_ELEMENT_COMMAND = "command";
  public static final String CIM_XML_ELEMENT_NAV = "navoption";
  public static final String CIM_XML_ELEMENT_NAVPROVIDER = "navoptionprovider";

  public static final String XML_ATTRIBUTE_RESOURCE_KEY = "resource-key";
  public static final String XML_ATTRIBUTE_RESOURCE_PARAM  = "resource-params";
  public static final String XML_ATTRIBUTE_ID = "id";
  public static final String XML_ATTRIBUTE_TYPE = "type";
  public static final String XML_ATTRIBUTE_EXTENDS = "extends";
  public static final String XML_ATTRIBUTE_INSERT_AFTER = "insert-after";
  public static final String CIM_XML_ATTRIBUTE_BATCH = "batch";
  public static final String CIM_XML_ATTRIBUTE_WIZARD_TYPE = "wizard-type";
  public static final String CIM_XML_ATTRIBUTE_PHASE = "phase";
  /**
   * Same string as CIM_XML_ELEMENT_VALUE below.
   */
  public static final String XML_ATTRIBUTE_VALUE = "value";
  public static final String XML_ATTRIBUTE_DEFAULT = "default";
  public static final String CIM_XML_BASE_WIZARD_ATTRIBUTE_VALUE = "base";
  public static final String CIM_XML_WIZARD_FRAGMENT_ATTRIBUTE_VALUE = "fragment";
  public static final String CIM_XML_ELEMENT_ERROR_STEP = "error";

  //---------------------------------------------------------------------------
  // CIM Provider Element and Attribute names

  public static final String CIM_XML_ELEMENT_PROVIDERS = "providers";
  public static final String CIM_XML_ELEMENT_PROVIDER = "provider";
  public static final String CIM_XML_ELEMENT_PROPERTIY = "property";
  public static final String CIM_XML_ELEMENT_VALUE = "value";
  /**
   * Same value as CIM_XML_INPUT_TYPE_CLASS.
   */
  public static final String CIM_XML_ATTRIBUTE_CLASS = "class";
  public static final String CIM_XML_ATTRIBUTE_INHERIT = "inherit-values-from";
  public static final String cIM_XML_ATTRIBUTE_NAME = "name";

  //---------------------------------------------------------------------------
  // CIM Selection Provider Element and Attribute names

  public static final String CIM_XML_ATTRIBUTE_MIN = "min-occurs";
  public static final String CIM_XML_ATTRIBUTE_MAX = "max-occurs";
  public static final String CIM_XML_ELEMENT_SELECT_PROVIDERS = "selectproviders";
  public static final String CIM_XML_ELEMENT_SELECT_PROVIDER = "selectprovider";

  //---------------------------------------------------------------------------
  // CIM tasks.xml Element and Attribute names

  public static final String CIM_XML_ELEMENT_TASKS = "tasks";

  //---------------------------------------------------------------------------
  // CIM input element and attribute names

  public static final String CIM_XML_ATTRIBUTE_LONG_RUNNING = "longRunning";
  public static final String CIM_XML_ELEMENT_INPUT = "input";
  /**
   * Same value as CIM_XML_ELEMENT_SELECT_PROVIDER, used here as an attribute name.
   */
  public static final String CIM_XML_ATTRIBUTE_SELECT_PROVIDER = "selectprovider";
  /**
   * Input type values are lower case; text, select, password, path and class are the five defined
   * here.
   */
  public static final String CIM_XML_INPUT_TYPE_TEXT = "text";
  public static final String CIM_XML_INPUT_TYPE_SELECT = "select";
  public static final String CIM_XML_INPUT_TYPE_PASSWORD = "password";
  public static final String CIM_XML_INPUT_TYPE_PATH = "path";
  public static final String CIM_XML_INPUT_TYPE_CLASS = "class";
  public static final String CIM_XML_ATTRIBUTE_PERSIST_KEY = "persist-key";
  public static final String CIM_XML_ELEMENT_COMMENT = "comment";
  public static final String CIM_XML_ELEMENT_ERROR_MESSAGE = "error-message";


  //---------------------------------------------------------------------------
  // CIM validators.xml element names
  
  public static final String CIM_XML_ELEMENT_VALIDATORS = "validators";
  
  //---------------------------------------------------------------------------
  // DB initialization back-end definitions
  
  public final static String CIM_DB_INIT_XML_FILE_NAME = "/cim/databaseinitializer.xml";
  public final static String CIM_DB_TYPE_ORACLE_THIN = "oraclethin";
  public final static String CIM_DB_TYPE_ORACLE_OCI = "oracleoci";
  /**
   * oracle is a prefix of oraclethin and oracleoci, so a startsWith("oracle") test matches all
   * three, while equals matches only this one.
   */
  public final static String CIM_DB_TYPE_ORACLE = "oracle";
  public final static String CIM_DB_TYPE_MSSQL = "mssql";
  public final static String CIM_DB_TYPE_DB2 = "db2";
  public final static String CIM_DB_TYPE_MYSQL = "mysql";
  public final static String CIM_DB_TYPE_INET = "inet";
  
  //---------------------------------------------------------------------------
  // CIM Recent Values list definitions
   
  public static final String DB_KEY_RECENT_BY_URL = "recentByUrl";
  
  //---------------------------------------------------------------------------
  // Miscellaneous constants
  
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  
}
