/*
 * Stores a user's JBoss server or template choice in the shared ProductContext selections. The
 * template class sets it up with either jbossServer or jbossTemplate, plus serverInstanceName. The
 * value "cim_create_server" turns on server creation. Any other server name turns creation off and
 * is stored on the selected server instance. A template name is trimmed and saved in the app
 * server properties. The task cannot be undone.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class JbossServerSelectionTask extends Task
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerSelectionTask.java#2 $$Change: 651448 $";

  private String mServerInstanceName;
  private String mjbossServer;
  private String mjbossTemplate;

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  public boolean canExecute()
  {
    // Runs unless both fields are non-blank; for example server "atg" with no template returns
    // true, and both set returns false.
    if (!Util.isNullOrBlank(mjbossServer) && !Util.isNullOrBlank(mjbossTemplate))
    {
      return false;
    }// end if
    return true;
  }// end canExecute()

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    AppServerSelection appServerSelection = 
        ProductContext.getAppServerSelection();
    ProductSelection productSelection = ProductContext.getProductSelection();

    // Matches the "cim_create_server" id used by the navigation provider and the selection
    // template.
    if ("cim_create_server".equals(mjbossServer))
    {
      appServerSelection.getProps().
        put("createServer", "true");
    }// end if
    // else turn off server creation and store the selected jboss server
    else
    {
      // Both a server choice and a template choice turn off server creation.
      appServerSelection.getProps().
        put("createServer", "false");

      // A template-only task leaves the server instance untouched; mServerInstanceName must name a
      // selected instance when a server is given.
      if (mjbossServer != null)
      {
        ServerInstance serverInstance = 
          productSelection.getSelectedServerInstances().get(mServerInstanceName);
        serverInstance.setAppServerServerName(mjbossServer);
        mMessage = "Server set to " + mjbossServer;
      }// end if

      if (mjbossTemplate != null)
      {
        appServerSelection.getProps().
          put("jbossTemplate", mjbossTemplate.trim());
        // When both fields are set, this message replaces the server message.
        mMessage =  "Template set to " + mjbossTemplate;
      }// end if
    }// end else

    // Writes back the same selection objects fetched above, so the changes made to them are
    // committed to the context.
    ProductContext.setAppServerSelection(appServerSelection);
    ProductContext.setProductSelection(productSelection);

    logDebug();
  }// end execute()

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  public boolean canUndo()
  {
    return false;
  }// end canUndo()

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException
  {
  }// end undo()

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }// end getServerInstanceName()
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }// end setServerInstanceName()
  public String getjbossServer()
  {
    return mjbossServer;
  }// end getjbossServer()
  public void setjbossServer(String pJbossServer)
  {
    mjbossServer = pJbossServer;
  }// end setjbossServer()
  public String getjbossTemplate()
  {
    return mjbossTemplate;
  }// end getjbossTemplate()
  public void setjbossTemplate(String pJbossTemplate)
  {
    mjbossTemplate = pJbossTemplate;
  }// end setjbossTemplate()
}// end declaration
