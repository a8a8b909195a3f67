/*
 * Builds a runAssembler command line from the configured server instance, extra arguments, ear
 * location, layer arguments and module list, then runs it through a platform-specific Ant target
 * that receives the command line and paths as Ant properties. Callers fill the properties through
 * the setters and check canExecute(), which records its reason in mMessage when it refuses.
 * execute() then logs, reports progress, runs the target and leaves a result message. A
 * BuildException from Ant is passed to handleException instead of propagating directly.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.SessionContext;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Runs runAssembler through an ant target to build an application ear.
 */
public class RunAssemblerExecutorTask
  extends AntTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/RunAssemblerExecutorTask.java#2 $$Change: 651448 $";
  
  /**
   * Set once when the class loads, from Util.sIsWindows, to either the Windows batch target or the
   * shell script target; every instance then runs that same target.
   */
  static String ANT_TARGET;
  
  private String[] mModuleNames;
  private String mEarFileName;
  private String mPath;
  private String mServerInstanceName;
  private String mArgs = "";
  private String mLayerArg = "";
  private String mServerInstanceTitle;
  private List<String> mClassPaths = null;

  // Initialize appropriate ANT_TARGET based on running environment
  static {
    if (Util.sIsWindows) {
      ANT_TARGET = "exec.runAssembler.bat.file.windows";
    } else {
      ANT_TARGET = "exec.runAssembler.sh.file.nonwindows";
    }
  }
    
  public boolean canExecute()
  {
    // The checks run in order and stop at the first failure, so mMessage names only the first
    // missing property.
    if (Util.isNullOrBlank(mModuleNames)) {
      mMessage = "moduleName property must have at least one moduleName";
      return false;
    }
    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = "serverInstanceName property must not be null";
      return false;
    }    
    if (Util.isNullOrBlank(mEarFileName)) {
      mMessage = "property earFileName can not be null";
      return false;
    }
    if (Util.isNullOrBlank(mPath)) {
      mMessage = "the path where the ear file would be stored cannot be null";
      return false;
    }
    if (mModuleNames == null || mModuleNames.length == 0) {
      mMessage = "property moduleNames must have at least one module";
    }
    return true;
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    String debugMessage = "Executing runAssembler for " + mServerInstanceName;
    getLogger().logInfo(debugMessage, this);
    if( pProgressMonitor != null ) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }
    
    // runAssembler arguments:  -server <servername> <args> <ear path> <layerArgs> -m <module name> <module name> ...
    String commandArgs="";
    
    // append server argument
    commandArgs += "-server " + mServerInstanceName + " " + mArgs + " ";
    
    // append ear file location
    if(!Util.isNullOrBlank(mEarFileName)){
      // The path is joined to the file name with nothing between them, so it must end with a
      // separator: /opt/ears/ and store.ear give /opt/ears/store.ear.
      commandArgs += mPath + mEarFileName + " " ;
    }
    
    // append layer and overlay arguments
    commandArgs += getLayerArg() + " " ;
    
    // append module names
    if( mModuleNames != null ) {
      commandArgs += "-m ";
      for( String moduleName : mModuleNames ) {
        commandArgs += moduleName;
        commandArgs += " ";
      }
    }
    // Worked example: server prod, args -liveconfig, path /opt/ears/, ear store.ear, a blank layer
    // arg and modules A and B give -server prod -liveconfig /opt/ears/store.ear  -m A B, with a
    // doubled space where the layer arg is blank and a trailing space.
    getLogger().logInfo("runAssembler " + commandArgs, this);
    
    //get ant task properties
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("cim.runAssembler.arg", commandArgs);
    // cim.classpath joins the class path list into one path-separated string for the Ant build.
    antTaskProperties.put("cim.classpath", Util.convertStringArrayToPathSeparatedString(mClassPaths));
    //the target location of runAssembler exploded ear
    if(Util.isNullOrBlank(mEarFileName)){
      // Without an ear file name the output location is passed as cim.tomcat.home, the target
      // directory for the exploded ear; with a name it is set to empty, and the ear goes to the
      // location given in the command line.
      antTaskProperties.put("cim.tomcat.home", getPath());
    } else {
      antTaskProperties.put("cim.tomcat.home", "");
    }
    
    try {
      //execute ant task, with this run's arguments (a wrapper of an earlier run holds the old ones)
      setAntExecutionWrapper(new AntExecutionWrapper(getAntFile(), ANT_TARGET, antTaskProperties));
      executeAntTarget(ANT_TARGET, antTaskProperties);
    }
    catch(BuildException be) {
      handleException("GenericAntExecutionTask.exception", be);
    }
    // Set after the try block, so this message is also written when a build failure went to
    // handleException, unless that call throws.
    mMessage = "Ear created at " + mPath + mEarFileName;
  }

  public boolean canUndo()
  {
    if (Util.isNullOrBlank(mPath, mEarFileName)) {
      return false;
    }
    return true;
  }

  public void undo(IProgressMonitor pProgress) throws TaskException
  {
    
  }

  public String[] getModuleNames()
  {
    return mModuleNames;
  }

  public void setModuleNames(String[] pModuleNames)
  {
    this.mModuleNames = pModuleNames;
  }

  public String getEarFileName()
  {
    return mEarFileName;
  }

  public void setEarFileName(String pEarFileName)
  {
    this.mEarFileName = pEarFileName;
  }

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    this.mServerInstanceName = pServerInstanceName;
  }

  public String getPath()
  {
    return mPath;
  }

  public void setPath(String pPath)
  {
    this.mPath = pPath;
  }
  
  public String getArgs()
  {
    return mArgs;
  }

  public void setArgs(String args)
  {
    mArgs = args;
  }
  
  /**
   * @return Returns the layerArg.
   */
  public String getLayerArg()
  {
    return mLayerArg;
  }
  
  /**
   * @param pLayerArg The layerArg to set.
   */
  public void setLayerArg(String pLayerArg)
  {
    mLayerArg = pLayerArg;
  }
  
  public String getServerInstanceTitle()
  {
    return mServerInstanceTitle;
  }
  
  public void setServerInstanceTitle(String pServerInstanceTitle)
  {
    mServerInstanceTitle = pServerInstanceTitle;
  }
  
  public List<String> getClassPaths()
  {
    return mClassPaths;
  }
  
  public void setClassPaths(List<String> pClassPaths)
  {
    mClassPaths = pClassPaths;
  }
  
}
