package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.task.ant.utility.IAntExecutionWrapper;

import java.io.File;
import java.util.Properties;

/**
 * Base for tasks that run a target of an Ant build script. A wrapper is built for each call with
 * that call's script, target and properties, unless one was set in advance.
 */
public abstract class AntTask
  extends atg.cim.worker.Task {
   public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/AntTask.java#2 $$Change: 651448 $";
   
  private static final long serialVersionUID = -7655292273980632044L;
  /**
   * The default script is cim-ant.xml under the ant directory of the CIM base plugin path. Strings
   * are joined directly, so that base path must end with a separator.
   */
  File mAntFile = new File(SessionContext.getCimBasePluginPath()
      + "ant" + "/" + "cim-ant.xml");
  
  IAntExecutionWrapper mAntExecutionWrapper;
  
  private transient IAntExecutionWrapper mBuiltWrapper;
  
  /**
   * This method executes a given target inside the ant build script
   * 
   * @param pTarget
   *          -- the target inside the cim-ant.xml to be executed
   * @param antTaskProperties
   *          -- the ojbect containing all the properties to be used within the
   *          ant target
   * @throws TaskException
   */
  public void executeAntTarget ( String pTarget,
                                 Properties antTaskProperties )
                                 throws TaskException {

    // A wrapper set in advance is kept; otherwise one is built for this target, properties and
    // file.
    if ( getAntExecutionWrapper() == null || getAntExecutionWrapper() == mBuiltWrapper ) {

      setAntExecutionWrapper( mBuiltWrapper = new AntExecutionWrapper( getAntFile(), pTarget,
          antTaskProperties ) );
    }
    getAntExecutionWrapper().executeAntTarget();
  }
  
  /**
   * This method executes a given target inside the given ant build script
   * 
   * @param pTarget
   *          -- the target inside the ant file to be executed
   * @param antTaskProperties
   *          -- the ojbect containing all the properties to be used within the
   *          ant target
   * @param pAntFile
   *          -- the ant build script
   * @throws TaskException
   */
  public void executeAntTarget ( String pTarget,
                                 Properties antTaskProperties, File pAntFile )
                                 throws TaskException {

    // pAntFile goes to the wrapper without the existence check that getAntFile() makes.
    if ( getAntExecutionWrapper() == null || getAntExecutionWrapper() == mBuiltWrapper ) {

      setAntExecutionWrapper( mBuiltWrapper = new AntExecutionWrapper( pAntFile, pTarget,
          antTaskProperties ) );
    }
    getAntExecutionWrapper().executeAntTarget();
  }

  /**
   * This method executes a given target inside the ant build script and
   * returns the value of the given output property
   * 
   * @param pTarget
   *          -- the target inside the cim-ant.xml to be executed
   * @param antTaskProperties
   *          -- the ojbect containing all the properties to be used within the
   *          ant target
   * @param pOutputProperty
   *          -- the property holding the output
   * @throws TaskException
   */
  public String executeAntTargetwithOutput ( String pTarget,
                                 Properties antTaskProperties, String pOutputProperty )
                                 throws TaskException {

    if ( getAntExecutionWrapper() == null || getAntExecutionWrapper() == mBuiltWrapper ) {

      setAntExecutionWrapper( mBuiltWrapper = new AntExecutionWrapper( getAntFile(), pTarget,
          antTaskProperties ) );
    }
    // The result is whatever the wrapper reports for pOutputProperty after running.
    return getAntExecutionWrapper().executeAntTargetwithOutput(pOutputProperty);
  }
  
  /**
   * This method executes a given target inside the given ant build script and
   * returns the value of the given output property
   * 
   * @param pTarget
   *          -- the target inside the ant file to be executed
   * @param antTaskProperties
   *          -- the ojbect containing all the properties to be used within the
   *          ant target
   * @param pOutputProperty
   *          -- the property holding the output
   * @param pAntFile
   *          -- the ant build script
   * @throws TaskException
   */
  public String executeAntTargetwithOutput ( String pTarget,
                                 Properties antTaskProperties, String pOutputProperty,
                                 File pAntFile )
                                 throws TaskException {

    if ( getAntExecutionWrapper() == null || getAntExecutionWrapper() == mBuiltWrapper ) {

      setAntExecutionWrapper( mBuiltWrapper = new AntExecutionWrapper( pAntFile, pTarget,
          antTaskProperties ) );
    }
    return getAntExecutionWrapper().executeAntTargetwithOutput(pOutputProperty);
  }
  
  public IAntExecutionWrapper getAntExecutionWrapper() {

    return mAntExecutionWrapper;
  }


  public File getAntFile () throws TaskException {

    // Fails before any wrapper is built if no script is set or the file is missing. This
    // overwrites mMessage.
    if ( mAntFile == null || !mAntFile.exists() ) {

      mMessage = getMsgResource(
          "CreateDynamoServerInstanceTask.scritpFileNotFound", "" + mAntFile );
      throw new TaskException( mMessage, new RuntimeException( mMessage ) );
    }
    return mAntFile;
  }


  /**
   * A wrapper set in advance is used as is, and the default script is never looked up.
   */
  public void setAntExecutionWrapper (
                                       IAntExecutionWrapper antExecutionWrapper ) {

    mAntExecutionWrapper = antExecutionWrapper;
  }


  public void setAntFile ( File pAntFile ) {

    mAntFile = pAntFile;
  }
}
