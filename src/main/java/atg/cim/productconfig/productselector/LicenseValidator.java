/*
 * Checks the license components declared by a set of modules and by every module they depend on.
 * validate expands mModuleNames through the app launcher into the full dependent module list. For
 * each module, validateLicense reads its license attribute and looks up that configuration under
 * the home localconfig directory and, when present, a licenses directory two levels above home. It
 * then instantiates and configures the component and asks it to validate itself. Failure text
 * builds up in mErrorMessageBuffer, which both methods append to and which becomes the message
 * when any module fails; canValidate needs setModuleNames to have supplied a non-empty array.
 */
package atg.cim.productconfig.productselector;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;
import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.PropertyConfigurationFinder;
import atg.nucleus.Validateable;
import atg.nucleus.ValidationException;
import atg.nucleus.logging.LogListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * Purpose: This class would be used to validate the ATG products that have a license file associated with them.
 * The license is expected to be defined as a Nucleus component. One appropriate use of such 
 * license is to validate if an evaluation license is expired.
 */
public class LicenseValidator extends Validator {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/LicenseValidator.java#2 $$Change: 651448 $";

  /** member variables */
  private final CIMFileLogger mLogger = SessionContext.getLogger();

  /**
   * Top-level module names; null or empty makes canValidate return false.
   */
  private String[] mModuleNames;
  
  /**
   * Failure lines gathered during one validate run by validate and validateLicense.
   */
  StringBuilder mErrorMessageBuffer = new StringBuilder();

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Validator#canValidate()
   */
  @Override
  public boolean canValidate() {
    boolean result = false;
    if (getModuleNames() != null && getModuleNames().length > 0) {
      result = true;
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Validator#validate()
   */
  @Override
  public boolean validate() throws ValidatorException {
    boolean validationResult = true;
    // A fresh buffer per run keeps failures from an earlier run out of this run's message.
    mErrorMessageBuffer = new StringBuilder();
    mErrorMessageBuffer.append(getMsgResource("ATGLicenseValidator.failStartMessage") + "\n");
    // Plain concatenation with no separator added, so a root of "/r/" gives "/r/home".
    String dynamoHomePath = SessionContext.getDynamoRoot() + "home";
    // Tracked so an IOException message can name the module being processed when it occurred.
    String currentModuleName = "";
    mLogger.logInfo(
        "Top level module list for license validation : " + StringUtils.makeList(mModuleNames, ","), this);
    try {
      List<String> moduleNames = Arrays.asList(mModuleNames);
      AppLauncher appLauncher = ProductContext.getAppLauncher(moduleNames);
      // The top-level names are expanded into the module list the app launcher resolves from their
      // dependencies, and every module in it is checked.
      List<AppModule> fullModuleList = appLauncher.getDependentModules(moduleNames);

      // for each module, look for ATG-License attribute to fetch the nucleus component
      for (AppModule appModule : fullModuleList) {
        currentModuleName = appModule.getName();
        // The file systems are built for each module; an IOException here goes to the IOException
        // handler below.
        ConfigurationFileSystems  configurationFileSystems = createConfigFileSystem(dynamoHomePath);
        PropertyConfigurationFinder propertyConfigurationFinder = new PropertyConfigurationFinder(
            configurationFileSystems.getFileSystems(), new BeanConfigurator());
        // The loop goes on after a failure, so every failing module adds its lines, and one
        // failure makes the whole result false.
        boolean validModuleLicense = validateLicense(appModule, propertyConfigurationFinder);
        if (!validModuleLicense) {
          validationResult = false;
        }
      }
    } catch (AppLauncherException ale) {
      // A launcher error fails validation and adds the exception message to the buffer, but is not
      // rethrown.
      validationResult = false;
      mErrorMessageBuffer.append(ale.getMessage());
      mLogger.logError(ale,  this);
    } catch (IOException ioe) {
      // An I/O error is handled differently: the message names the current module and a
      // ValidatorException is thrown, so the pass/fail message below is never set.
      mMessage = getMsgResource("ATGLicenseValidator.failMessage",  currentModuleName);
      validationResult = false;
      mErrorMessageBuffer.append("\n" + mMessage);
      throw new ValidatorException(mMessage, ioe);
    }
    // On failure the message is the whole buffer, starting with the fail header line appended at
    // the start of the run.
    if (validationResult) {
      mMessage = getMsgResource("ATGLicenseValidator.passMessage");
    } else {
      mMessage = mErrorMessageBuffer.toString();
    }
    return validationResult;
  }

  /**
   * @param pAppModule
   * @param pConfigurationFinder
   * @return whether the module's license is valid
   */
  private boolean validateLicense(AppModule pAppModule, ConfigurationFinder pConfigurationFinder) {
    String licenseName = null;
    boolean result = true;
    // A module without this attribute has nothing to check and counts as valid.
    licenseName = pAppModule.getAttribute("ATG-License");

    if (licenseName != null) {
      // the ATG-License attribute exists, so load the component named by that attribute
      Configuration config = null;
      try {
        // Either caught exception leaves config null, so the not-found branch below also runs and
        // adds its own line.
        config = pConfigurationFinder.findConfiguration(licenseName, false, null, null);
      } catch (IllegalArgumentException iae) {
        result = false;
      } catch (ClassCastException cce) {
        result = false;
      }
      if (config != null) {
          try {
            logDebug("The configuration for the license " + licenseName + " has been successfully loaded");
            // The module's class paths are added before instantiation so the component's class can
            // be loaded.
            ProductContext.addClassPaths(pAppModule);
            Object obj = config.createNewInstance(null);
            // This path returns at once with its own fail line, skipping the shared fail line at
            // the end so it is not added twice.
            if (obj == null) {
              mErrorMessageBuffer.append("\nUnable to load component");
              mErrorMessageBuffer.append("\n" + getMsgResource("ATGLicenseValidator.failMessage", licenseName));
              return false;
            }
            ValidatorNameResolver resolver = new ValidatorNameResolver(null);
            // The resolver passed in returns null for every name it is asked to resolve.
            config.configureService(obj, resolver, null);
            if (obj instanceof Validateable) {
              Validateable v = (Validateable) obj;
              // The component signals an invalid license by throwing ValidationException, whose
              // message is added to the buffer.
              v.validateService();
            } else {
              mErrorMessageBuffer.append("\nLicense component is not Validatable");
              result = false;
            }
          } catch (ValidationException ve) {
            mErrorMessageBuffer.append("\n" + ve.getMessage());
            SessionContext.getLogger().logError(ve,  this);
            result = false;
          } catch (AppLauncherException e) {
            mErrorMessageBuffer.append("\n" + e.getMessage());
            SessionContext.getLogger().logError(e,  this);
            result = false;
          }
      } else {
        mErrorMessageBuffer.append("\nLicense file not found.");
        result = false;
      }
    } else {
      // the ATG-License attribute does not exist, so there is no license to check
      result = true;
    }
    // Each failing module adds one fail line naming its license.
    if (!result) {
      mErrorMessageBuffer.append( "\n" + getMsgResource("ATGLicenseValidator.failMessage", licenseName));
    }
    return result;
  }

  /**
   * localconfig under home is always included; the licenses directory two levels above home is
   * added only if it exists.
   */
  private ConfigurationFileSystems createConfigFileSystem(String pDynamoHomePath) throws IOException{
    ArrayList<String> configList = new ArrayList<String>();
    configList.add(pDynamoHomePath + "/localconfig");
    File devtoolsLiceseFile = new File(pDynamoHomePath +  "/../../devtools/licenses");
    if(devtoolsLiceseFile.exists()){
      configList.add(devtoolsLiceseFile.getAbsolutePath());
    }
    return new ConfigurationFileSystems(configList.toArray(new String[0]));
  }
  /**
   * Name resolver whose resolveName returns null for every name; the log listener is only stored.
   */
  static class ValidatorNameResolver implements NameResolver {
    public LogListener mLog;

    public ValidatorNameResolver(LogListener pLog) {
      mLog = pLog;
    }

    public Object resolveName(String pName) {
      return null;
    }
  }

  /**
   * @param pModuleNames
   *          the moduleNames to set
   */
  public void setModuleNames(String[] pModuleNames) {
    // The array is stored as given; validate reads it directly.
    mModuleNames = pModuleNames;
  }

  /**
   * @return the moduleNames
   */
  public String[] getModuleNames() {
    return mModuleNames;
  }

}
