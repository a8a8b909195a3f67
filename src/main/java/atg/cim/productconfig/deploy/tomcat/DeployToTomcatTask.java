/*
 * Runs the inherited assembler flow against Tomcat after checking that a server instance name, a
 * Tomcat path and at least one module are set. It directs that flow to the cim-ant.xml build file
 * in the plugin's ant directory.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.SessionContext;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;

public class DeployToTomcatTask extends RunAssemblerExecutorTask
{

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/DeployToTomcatTask.java#2 $$Change: 651448 $";



  @Override
  public boolean canExecute()
  {
    // The checks run in this order and stop at the first failure, leaving its reason in mMessage.
    if (Util.isNullOrBlank(getServerInstanceName()))
    {
      mMessage = "serverInstanceName property must not be null";
      return false;
    }
    if (Util.isNullOrBlank(getPath()))
    {
      mMessage = "the path to Tomcat cannot be null";
      return false;
    }
    if (getModuleNames() == null || getModuleNames().length == 0)
    {
      mMessage = "property moduleNames must have at least one module";
      return false;
    }
    return true;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // The plugin path is joined without an added separator, so it must already end with one; the
    // ant file is set before super.execute so that the run uses it.
    setAntFile(new File(SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml"));
    super.execute(pProgressMonitor);
  }

}
