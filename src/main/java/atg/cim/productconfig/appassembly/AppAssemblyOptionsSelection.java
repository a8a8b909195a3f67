/*
 * Holds one server instance's application assembly choices and turns them into command-line flag
 * text. Callers mark options selected through add or addSelectedOption and set values through
 * setters. getParamString then emits each selected flag with its value, adding Tomcat flags when
 * ProductContext reports a Tomcat app server; layers are rendered separately by
 * getLayerParamString. The option tasks in this package fetch an instance, change one field and
 * store it back through ProductContext.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AppAssemblyOptionsSelection implements Serializable {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/AppAssemblyOptionsSelection.java#2 $$Change: 651448 $";

  /**
   * Flag names, each written after a leading dash; TOMCAT and TOMCAT_USE_TM are used only by the
   * Tomcat prefix in getParamString and are not among the offered options.
   */
  public static final String PACK                   = "pack";
  public static final String STANDALONE             = "standalone";
  public static final String OVERWRITE              = "overwrite";
  public static final String COLLAPSECLASSPATH      = "collapse-class-path";
  public static final String JARDIRS                = "jardirs";
  public static final String VERBOSE                = "verbose";
  public static final String CLASSESONLY            = "classesonly";
  public static final String DISPLAYNAME            = "displayname";
  public static final String LIVECONFIG             = "liveconfig";
  public static final String OMITLICENSES           = "omit-licenses";
  public static final String ADDEARFILE             = "add-ear-file";
  public static final String CONTEXTROOTSFILE       = "context-roots-file";
  public static final String DYNAMOENVPROPERTIES    = "dynamo-env-properties";
  public static final String EXCLUDEACCRESOURCES    = "exclude-acc-resources";
  public static final String NOFIX                  = "nofix";
  public static final String PREPENDJARS            = "prependJars";
  public static final String RUNINPLACE             = "run-in-place";
  public static final String LAYER                  = "layer";
  public static final String DISTRIBUTABLE          = "distributable";
  public static final String TOMCAT                 = "tomcat";
  public static final String TOMCAT_USE_TM          = "tomcat-use-";

  /**
   * Offered option names; getParamString does not consult this list and works from
   * mSelectedOptions instead.
   */
  List<String>               mOptions               = new ArrayList<String>();

  /**
   * Selected options in this set are written with a value after the flag instead of as a bare
   * flag.
   */
  HashSet<String>            mOptionsThatHaveValues = new HashSet<String>();
  /**
   * Names of the selected options; being a HashSet, it holds each name once and yields flags in no
   * fixed order.
   */
  HashSet<String>            mSelectedOptions       = new HashSet<String>();

  String                     mDisplayName           = "";
  String                     mServerName            = "";
  String                     mContextRootsFile      = "";
  String                     mDynamoEnvProperties   = "";
  String                     mPrependJars           = "";
  List<String>               mLayers                = new ArrayList<String>();
  List<String>               mAddEarFiles           = new ArrayList<String>();
  String                     mEarOutputPath;
  String                     mLastGenServerInstanceId = "";

  /**
   * Seeds the nineteen offered options, which are every constant except the two Tomcat ones, and
   * the six options that take values.
   */
  public AppAssemblyOptionsSelection() {
    mOptions.add(PACK);
    mOptions.add(STANDALONE);
    mOptions.add(OVERWRITE);
    mOptions.add(COLLAPSECLASSPATH);
    mOptions.add(JARDIRS);
    mOptions.add(VERBOSE);
    mOptions.add(CLASSESONLY);
    mOptions.add(DISPLAYNAME);
    mOptions.add(LIVECONFIG);
    mOptions.add(OMITLICENSES);
    mOptions.add(ADDEARFILE);
    mOptions.add(CONTEXTROOTSFILE);
    mOptions.add(DYNAMOENVPROPERTIES);
    mOptions.add(EXCLUDEACCRESOURCES);
    mOptions.add(NOFIX);
    mOptions.add(PREPENDJARS);
    mOptions.add(RUNINPLACE);
    mOptions.add(LAYER);
    mOptions.add(DISTRIBUTABLE);

    // Add all of the options that we allow to have values
    mOptionsThatHaveValues.add(DISPLAYNAME);
    mOptionsThatHaveValues.add(ADDEARFILE);
    mOptionsThatHaveValues.add(CONTEXTROOTSFILE);
    mOptionsThatHaveValues.add(DYNAMOENVPROPERTIES);
    mOptionsThatHaveValues.add(PREPENDJARS);
    mOptionsThatHaveValues.add(LAYER);
  }

  public String getParamString() {
    String paramString = "";
    // Tomcat servers get a prefix such as -tomcat -tomcat-use-X for a transaction manager value X;
    // every flag, including the last, is followed by a space.
    if (AppServer.TOMCAT.equals(ProductContext.getAppServerSelection().getType())) {
      paramString += "-" + TOMCAT + " ";
      paramString += "-" + TOMCAT_USE_TM + SessionContext.getTomcatTransactionManager() + " ";
    }
    // loop through all the options that are selected
    for (String option : mSelectedOptions) {
      // Selecting pack and displayname with display name MyApp produces -pack and -displayname
      // MyApp, in whichever order the set iterates.
      if (!mOptionsThatHaveValues.contains(option)) {
        paramString += "-" + option + " ";
      } else {
        if (option.equals(DISPLAYNAME)) {
          paramString += "-" + option + " " + getDisplayName() + " ";
        } else if (option.equals("server")) {
          paramString += "-" + option + " " + getServerName() + " ";
        } else if (option.equals(ADDEARFILE)) {
          // Each list entry repeats the flag: entries a.ear and b.ear give -add-ear-file a.ear
          // -add-ear-file b.ear, and an empty list writes nothing.
          for (String addEarFile : mAddEarFiles) {
            paramString += "-" + option + " " + addEarFile + " ";
          }
        } else if (option.equals(CONTEXTROOTSFILE)) {
          paramString += "-" + option + " " + getContextRootsFile() + " ";
        } else if (option.equals(DYNAMOENVPROPERTIES)) {
          paramString += "-" + option + " " + getDynamoEnvProperties() + " ";
        } else if (option.equals(PREPENDJARS)) {
          paramString += "-" + option + " " + getPrependJars() + " ";
        }
      }
    }
    // A selected layer option takes the value branch but matches no case, so it adds nothing here;
    // getLayerParamString renders it instead.
    return paramString;
  }

  public String getLayer() {
    String layers = "";
    for (String layer : mLayers) {
      // Appends a trailing space after each layer, so a and b give "a b " and an empty list gives
      // an empty string.
      layers += layer + " ";  
    }
    
    return layers;
  }
  
  public String getLayerParamString() {
    String layers = "";
    // Layers are written only while the layer option is selected, giving for example -layer a b;
    // stored layers produce nothing once the option leaves the set.
    if (mSelectedOptions.contains(LAYER))
      layers = "-" + LAYER + " " + getLayer();

    return layers;
  }
  
  /**
   * Always marks the option selected, but keeps a non-empty value only for the layer option, so
   * values of other options must be set through their setters.
   */
  public void add(String pName, String pValue) {
    // Add this option to the selected options list
    mSelectedOptions.add(pName);

    // if there is a value associated with this option, add that to the dependent lists
    if (pValue == null || "" .equals(pValue)) {
      // don't do anything
    } else if (pName.equals(LAYER)) {
      addLayer(pValue);
    }
  }

  /**
   * Builds the flag text through getParamString, which queries ProductContext for the app server
   * type, and logs it between empty debug lines.
   */
  public void dumpToLog() {
    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("Current AppAssembly Options: " + getParamString(), this);
    SessionContext.getLogger().logDebug("", this);
  }

  /**
   * @return the options
   */
  public List<String> getOptions() {
    return mOptions;
  }

  /**
   * @param options
   *          the options to set
   */
  public void setOptions(List<String> options) {
    mOptions = options;
  }

  /**
   * @return the optionsThatHaveValues
   */
  public HashSet<String> getOptionsThatHaveValues() {
    return mOptionsThatHaveValues;
  }

  /**
   * @param optionsThatHaveValues
   *          the optionsThatHaveValues to set
   */
  public void setOptionsThatHaveValues(HashSet<String> optionsThatHaveValues) {
    mOptionsThatHaveValues = optionsThatHaveValues;
  }

  /**
   * @return the selectedOptions
   */
  public HashSet<String> getSelectedOptions() {
    // Returns the live set, so changes made by the caller alter which flags getParamString writes.
    return mSelectedOptions;
  }

  /**
   * @param selectedOptions
   *          the selectedOptions to set
   */
  public void setSelectedOptions(HashSet<String> selectedOptions) {
    mSelectedOptions = selectedOptions;
  }

  public void addSelectedOption(String pOption) {
    mSelectedOptions.add(pOption);
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String displayName) {
    mDisplayName = displayName;
  }

  public String getServerName() {
    return mServerName;
  }

  public void setServerName(String serverName) {
    mServerName = serverName;
  }

  public List<String> getAddEarFiles() {
    return mAddEarFiles;
  }

  /**
   * Stores the caller's list itself, so later changes to it, or additions through addAddEarFile,
   * affect the same list.
   */
  public void setAddEarFiles(List<String> addEarFiles) {
    mAddEarFiles = addEarFiles;
  }

  public void addAddEarFile(String pAddEarFile) {
    mAddEarFiles.add(pAddEarFile);
  }

  public String getContextRootsFile() {
    return mContextRootsFile;
  }

  public void setContextRootsFile(String contextRootsFile) {
    mContextRootsFile = contextRootsFile;
  }

  public String getDynamoEnvProperties() {
    return mDynamoEnvProperties;
  }

  public void setDynamoEnvProperties(String dynamoEnvProperties) {
    mDynamoEnvProperties = dynamoEnvProperties;
  }

  public String getPrependJars() {
    return mPrependJars;
  }

  public void setPrependJars(String prependJars) {
    mPrependJars = prependJars;
  }

  public void setLayers(String pLayers) {
    // Replaces the whole layer list from space-separated text, without duplicate checks and
    // without marking the layer option selected.
    String[] layers = StringUtils.splitStringAtCharacter(pLayers, ' ');
    mLayers = new ArrayList<String>();
    for (String layer : layers) {
      mLayers.add(layer);  
    }
  }
  
  public void addLayer(String pLayer) {
    boolean exists = false;
    for (String layer : mLayers) {
      // Duplicates are matched ignoring case and the first spelling kept wins, so adding A after a
      // leaves the list unchanged.
      if (pLayer.equalsIgnoreCase(layer)) {
        exists = true;
        break;
      }
    }

    if (!exists)
      mLayers.add(pLayer);
  }
  
  /**
   * Clears both the selection and the stored layers, so getLayerParamString then returns an empty
   * string.
   */
  public void removeLayers() {
    mSelectedOptions.remove(LAYER);
    mLayers.clear();
  }

}
