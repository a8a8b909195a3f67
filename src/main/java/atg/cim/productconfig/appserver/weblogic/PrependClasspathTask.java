/*
 * Reuses the classpath-updating task in prepend mode and supplies a platform-specific marker line;
 * main builds one with a sample addition and domain path, reports when canExecute refuses, and
 * calls execute either way.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.productconfig.deploy.weblogic.UpdateClasspathTask;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;

/**
 * Prepends the specified jars to the weblogic classpath
 */
public class PrependClasspathTask
  extends UpdateClasspathTask
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/weblogic/PrependClasspathTask.java#2 $" +
    "$Change: 651448 $";
  
  public PrependClasspathTask()
  {
    // Selects prepending in the inherited classpath update.
    setPrepend(true);
  }
  
  @Override
  public String getDefaultCommentLine()
  {
    // Windows scripts mark comments with rem and others with #, so the marker stays a comment in
    // either kind of script.
    if(Util.sIsWindows)
    {
      return "rem Value prepending by ATG CIM";
    }
    return "# Value prepended by ATG CIM";
  }
  
  /**
   * For testing only
   * @param pArgs
   * @throws TaskException
   */
  public static void main(String[] pArgs)
    throws TaskException
  {
    PrependClasspathTask cpt = new PrependClasspathTask();
    cpt.setClassPathAdditions("/tmper");
    cpt.setDomainPath("/home/devuser/work/dists/bea10/user_projects/domains/base_domain");
    if(!cpt.canExecute())
    {
      System.out.println("Could not execute task.");
    }
    // Runs even when canExecute returned false, passing null as the argument.
    cpt.execute(null);    
  }
}
