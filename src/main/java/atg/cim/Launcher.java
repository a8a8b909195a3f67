package atg.cim;

import atg.cim.flow.CimFlowCreator;
import atg.cim.util.Util;

import java.io.File;

/**
 * Launcher class that gets run from the launcher utility. It sets the CIM
 * mode from system properties and starts the CIM flow.
 * 
 */
public class Launcher
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/Launcher.java#2 $$Change: 651448 $";

  /**
   * Main method
   */
  public static void main(String args[])
  {
    // Any exception from setup or either flow prints its stack trace and exits with status 1.
    // Success exits with 0, ending the JVM even if other threads are still running.
    try
    {
      Launcher launcher = new Launcher();
      launcher.init(args);
      // Runs after init, which exits when cim.home is empty, so only a configured home reaches the
      // environment.
      launcher.setSessionContextProperties();
      launcher.startCimFlow();
      System.exit(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Sets application context properties
   */
  private void setSessionContextProperties()
  {
    SessionContext.addToEnvironment(Constants.ATG_CIM_HOME, SessionContext.getCimHome());
    SessionContext.addToEnvironment(Constants.FILE_SEPARATOR, File.separator);
    SessionContext.addToEnvironment(Constants.DYNAMO_ROOT, SessionContext.getDynamoRoot());
  }

  /**
   * Initialize the launcher with appropriate set of arguments
   */
  void init(String args[])
  {
    // Set default Mode Type
    SessionContext.setMode(Constants.CONSOLE_MODE);

    // Check if headless is true
    String headlessMode = System.getProperty(Constants.ATG_CIM_HEADLESS);
    if ((headlessMode != null) && headlessMode.equals("true"))
    {
      SessionContext.setMode(Constants.HEADLESS_MODE);

      // Get the Headless Input file name
      String headlessInputFileName = System.getProperty(Constants.ATG_CIM_HEADLESS_INPUTFILENAME);
      if ((headlessInputFileName == null) || headlessInputFileName.equals(""))
      {
        System.out.println(Util.getMsgResource("launcher.headlesspathrequired"));
        System.exit(1);
      }

      // Check if file exists
      File file = new File(headlessInputFileName);
      // A relative name resolves against the working directory.
      if (!file.exists())
      {
        System.out.println(Util.getMsgResource("launcher.headlessfiledoesnotexist", headlessInputFileName));
        System.exit(1);
      }

      // Set the Input file as a session property
      SessionContext.setHeadlessInputFileAbsPath(headlessInputFileName);
    }

    String mockMode = System.getProperty(Constants.ATG_CIM_MOCK);
    // Checked after headless, so mock wins when both are "true", though the headless input file is
    // still validated and stored.
    if ((mockMode != null) && mockMode.equals("true"))
    {
      SessionContext.setMode(Constants.MOCK_MODE);
    }

    // Validate cimHome
    String cimHome = SessionContext.getCimHome();
    if ((cimHome == null) || cimHome.equals(""))
    {
      System.out.println(Util.getMsgResource("launcher.cim_home_mustbeconfigured"));
      System.exit(1);
    }

    // Check batch recording
    String recordBatch = System.getProperty(Constants.ATG_CIM_RECORD);
    if (!Util.isNullOrBlank(recordBatch))
    {
       // Any case of "true" enables recording, while "yes" or "1" disable it. When
       // Util.isNullOrBlank rejects the value, the session default stays.
       boolean record = Boolean.parseBoolean(recordBatch);
       SessionContext.setRecordingBatch(record);
    }
  }

  /**
   * Start CIM
   */
  @SuppressWarnings("deprecation")
  void startCimFlow() throws Exception
  {
    // If it is headless mode
    if (SessionContext.getMode() == Constants.HEADLESS_MODE)
    {
      // Only headless mode takes this flow; console and mock both use the default flow below.
      CimFlowCreator fmc = new CimFlowCreator();
      fmc.startHeadlessCimFlow();
      fmc = null;
    }
    else
    {
      CimFlowCreator fmc = new CimFlowCreator();
      fmc.startDefaultCimFlow();
      fmc = null;
    }
  }

}
