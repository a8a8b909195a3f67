package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Runs the assembler with the ear deployed into the JBoss server instance's
 * deploy directory.
 */
public class DeployEarToJbossTask extends RunAssemblerExecutorTask
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/DeployEarToJbossTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;


  /**
   * points the path at the server instance's deploy directory, then runs the assembler
   */
  @Override
  public void execute( IProgressMonitor pProgressMonitor ) throws TaskException
  {
    
    // serverInstanceName is the lookup key. The deploy directory uses the instance's app server
    // server name.
    String serverName =  ProductContext.getProductSelection().getSelectedServerInstances().get( getServerInstanceName() ).getAppServerServerName();
    
    
    // getPath() has to end with a separator. For example, "/opt/jboss/server/" with server "atg"
    // gives "/opt/jboss/server/atg/deploy/". The path is set before the assembler runs so that it
    // uses this path.
    setPath( getPath() + serverName + "/deploy/");
    
    // call the super class
    super.execute( pProgressMonitor );

  }

}
