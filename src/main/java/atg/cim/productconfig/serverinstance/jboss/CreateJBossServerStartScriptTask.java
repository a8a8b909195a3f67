/*
 * Writes two JBoss start scripts into a server instance's home directory: a Windows batch file and
 * a /bin/sh script. Each script calls JBoss's run script from the configured application server
 * path and passes the instance's JBoss server name to -c, forwarding any extra arguments.
 * canExecute checks that the instance name and the app server "path" property are set. execute
 * then looks up the ServerInstance in the product selection, builds both script bodies and hands
 * each to writeFile. For example, path "/opt/jboss" and server name "atg" give the shell body
 * "#!/bin/sh\n/opt/jboss/bin/run.sh -c atg $*". Undo is not supported.
 */
package atg.cim.productconfig.serverinstance.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ServerInstance;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CreateJBossServerStartScriptTask extends Task
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/CreateJBossServerStartScriptTask.java#2 $$Change: 651448 $";
  
  private static final String WINDOWS_START_SCRIPT_NAME = "startServerOnJBoss.bat";
  private static final String NON_WINDOWS_START_SCRIPT_NAME = "startServerOnJBoss.sh";
  /**
   * A script body is built as prefix + JBoss bin path + contents + server name + suffix. The
   * Windows prefix opens a quote that the contents constant closes right after "run.bat", so a bin
   * path containing spaces stays one token.
   */
  private static final String WINDOWS_START_SCRIPT_CONTENTS_PREFIX = "call \"";
  private static final String WINDOWS_START_SCRIPT_CONTENTS = "run.bat\" -c ";
  private static final String WINDOWS_START_SCRIPT_CONTENTS_SUFFIX = " %*";
  /**
   * The shebang with its newline must come first so the generated file runs under /bin/sh when
   * executed directly.
   */
  private static final String NON_WINDOWS_START_SCRIPT_CONTENTS_PREFIX = "#!/bin/sh\n";
  private static final String NON_WINDOWS_START_SCRIPT_CONTENTS = "run.sh -c ";
  private static final String NON_WINDOWS_START_SCRIPT_CONTENTS_SUFFIX = " $*";
  
  
  /**
   * Used both as the key into the selected server instances and to locate the instance home
   * directory, so it must be set before canExecute or execute is called.
   */
  private String mServerInstanceName = null;
  
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute()
  {
    // A null or blank instance name fails the check and leaves the reason in mMessage.
    if (Util.isNullOrBlank(mServerInstanceName))
    {
      mMessage = "Server Instance Name cannot be null";
      return false;
    }
    // The app server path comes from the "path" entry of the app server selection's properties;
    // execute builds the bin directory from this same value.
    if (Util.isNullOrBlank(ProductContext.getAppServerSelection().getProps().getProperty("path")))
    {
      mMessage = "Application Server Path cannot be null";
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo()
  {
    // undo is a no-op, so this task reports that it cannot be undone.
    return false;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    // An unknown instance name is reported as a TaskException wrapping a NullPointerException,
    // before any file is touched.
    ServerInstance srvInstance = ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName);
    if (srvInstance == null)
      throw new TaskException("Could not find Server Instance Name " + mServerInstanceName, 
                              new NullPointerException("Could not find Server Instance Name " + mServerInstanceName));

    // The JBoss server name becomes the -c argument of run.bat and run.sh, so a blank value is
    // rejected here rather than producing an unusable script.
    if (Util.isNullOrBlank(srvInstance.getAppServerServerName()))
      throw new TaskException("JBoss server instance name cannot be null", 
                              new NullPointerException("JBoss server instance name cannot be null"));
    
    // The trailing "/bin/" lets the run script name be appended directly; "/opt/jboss" becomes
    // "/opt/jboss/bin/".
    String jbossPath = ProductContext.getAppServerSelection().getProps().getProperty("path") + "/bin/";
    // No separator is added between this home path and the script file names below.
    String scriptPath = PropertyFileCreationUtils.getServerInstanceHome(mServerInstanceName);
    
    String scriptFileName = null;
    String scriptFileContents = null;
    
    // Windows
    scriptFileName = scriptPath + CreateJBossServerStartScriptTask.WINDOWS_START_SCRIPT_NAME;
    // With path "/opt/jboss" and server name "atg" this yields: call "/opt/jboss/bin/run.bat" -c
    // atg %*
    scriptFileContents = CreateJBossServerStartScriptTask.WINDOWS_START_SCRIPT_CONTENTS_PREFIX +
                         jbossPath + CreateJBossServerStartScriptTask.WINDOWS_START_SCRIPT_CONTENTS +
                         srvInstance.getAppServerServerName() + CreateJBossServerStartScriptTask.WINDOWS_START_SCRIPT_CONTENTS_SUFFIX;
    writeFile(scriptFileName, scriptFileContents);
    
    // Everything Else
    scriptFileName = scriptPath + CreateJBossServerStartScriptTask.NON_WINDOWS_START_SCRIPT_NAME;
    scriptFileContents = CreateJBossServerStartScriptTask.NON_WINDOWS_START_SCRIPT_CONTENTS_PREFIX +
                         jbossPath + CreateJBossServerStartScriptTask.NON_WINDOWS_START_SCRIPT_CONTENTS +
                         srvInstance.getAppServerServerName() + CreateJBossServerStartScriptTask.NON_WINDOWS_START_SCRIPT_CONTENTS_SUFFIX;
    // Both scripts are written regardless of the current platform. writeFile logs failures instead
    // of throwing, so execute returns normally even if a write failed.
    writeFile(scriptFileName, scriptFileContents);
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    // Do nothing.
  }
  
  /**
   * Utility method for writing out a file.
   * <br>If the parent directory does not exist, it will be created.
   * <br>If the file does not exist, it will be created.
   * @param pFileName The file name.
   * @param pFileContents The contents to write.
   */
  protected void writeFile(String pFileName, String pFileContents)
  {
    FileWriter writer = null;
    File scriptFile = new File(pFileName);
    try
    {
      // Make sure the directory exists
      if (!scriptFile.getParentFile().exists())
        if (!scriptFile.getParentFile().mkdirs())
          throw new IOException("Can not create directory " + scriptFile.getParentFile().toString());

      // Make sure the file exists.
      if (!scriptFile.exists())
        if (!scriptFile.createNewFile())
          throw new IOException("Can not create file " + scriptFile.toString());
      
      // Make the script executable in Unix
      scriptFile.setExecutable(true);
      
      // Write the contents out to the file
      writer = new FileWriter(scriptFile);
      // The FileWriter is opened without append, so an existing script's previous contents are
      // replaced rather than extended.
      writer.write(pFileContents);
    }
    catch (IOException e)
    {
      // Failures while creating the directory, creating the file or writing are all logged against
      // the instance name and not rethrown, so the caller cannot tell that the script is missing.
      SessionContext.getLogger().logError("Error Creating Start JBoss Script for Server Instance " + mServerInstanceName, e, this);
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          // Closing in finally flushes the written text; a failure to close is logged separately
          // with the file name.
          writer.close();
        }
        catch (IOException e)
        {
          SessionContext.getLogger().logError("Error closing file " + pFileName, e, this);
        }    
      }
    }
  }

}
