/*
 * Copies each configured JDBC driver jar into the lib directory of a Tomcat home through the
 * file.copy Ant target, running the target once per jar and collecting one success line per copied
 * file in mMessage. canExecute gates execute by checking the driver paths, the Tomcat home and the
 * server instance name, and undo is not supported.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

public class TomcatCopyJdbcDriverJarTask extends AntTask
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatCopyJdbcDriverJarTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  public static final String ANT_TARGET = "file.copy";

  String[] mDriverPaths;
  File mTomcatHome;
  String mServerInstanceName;

  @Override
  public boolean canExecute()
  {
    // Checks the driver paths first, then that the Tomcat home exists, then the instance name; a
    // null home and a missing home get the same invalid-path message.
    if(mDriverPaths == null || mDriverPaths.length == 0) 
    {
      mMessage = "driverPaths property must have at least one entry";
      return false;
    }
    if (mTomcatHome != null && mTomcatHome.exists())
    {
      if (mServerInstanceName != null && !"".equals(mServerInstanceName))
      {
        return true;
      }
      mMessage = "serverInstanceName property can not be null";
      return false;
    }
    mMessage = " invalid Tomcat path";
    return false;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // Cleared so the result lists only this run's copies and not an earlier canExecute message.
    mMessage = "";
    for (String driverPath : mDriverPaths)
    {
      File jdbcJar = new File(driverPath);
      String jarFileName = jdbcJar.getName();
      
      // copy the jar into the Tomcat lib directory
      String targetpath = mTomcatHome.getAbsolutePath() + "/lib/" + jarFileName;
      Properties antTaskProperties = new Properties();
      antTaskProperties.put("src.file", driverPath);
      antTaskProperties.put("dest.file", targetpath);
      // A new wrapper holding this jar's properties is set for each jar before its target runs.
      setAntExecutionWrapper(new AntExecutionWrapper(getAntFile(), ANT_TARGET, antTaskProperties));
      // If a copy throws, the loop stops, and later jars are neither copied nor reported.
      executeAntTarget(ANT_TARGET, antTaskProperties);
      mMessage = mMessage +  getMsgResource("CopyFileTask.copySuccessMessage", driverPath, targetpath) + "\n";
    }
  }

  @Override
  public boolean canUndo()
  {
    // Copies are not tracked, so undo is refused and the undo method does nothing.
    return false;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // no op
  }



  public File getTomcatHome()
  {
    return mTomcatHome;
  }

  public void setTomcatHome(File pTomcatHome)
  {
    mTomcatHome = pTomcatHome;
  }

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  public String[] getDriverPaths()
  {
    return mDriverPaths;
  }

  public void setDriverPaths(String[] pDriverPaths)
  {
    mDriverPaths = pDriverPaths;
  }

}
