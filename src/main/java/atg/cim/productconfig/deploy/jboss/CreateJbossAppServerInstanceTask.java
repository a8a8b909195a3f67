/*
 * Creates a new JBoss server instance by copying a template server directory under the JBoss
 * server folder with an Ant target. canExecute requires a server instance name and an existing
 * JBoss directory. execute then reads the template name from the app server selection and copies
 * that template to a folder named after the instance's app server name. The task cannot be undone.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

public class CreateJbossAppServerInstanceTask extends AntTask
{

  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/CreateJbossAppServerInstanceTask.java#2 $$Change: 651448 $";
  public final static String DEFAULT_SERVER_NAME = "default"; 
  
  
  /**
   * Set through the setters. mJbossPath is joined directly with "server/", so it must end with a
   * slash.
   */
  String mJbossPath;
  String mServerInstanceName;

  
  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank( mServerInstanceName) ) {
      mMessage = "serverInstanceName property can not be null";
      return false;
    }
    
    if (Util.isNullOrBlank( mJbossPath )) {
      mMessage = "jbossPath property can not be null";
      return false;
    }
    File jbossPath = new File( mJbossPath );
    if (!jbossPath.isDirectory()) {
      mMessage = "invalid jbossPath property : " + mJbossPath;
      return false;
    }
    return true;
  }

  @Override
  public void execute( IProgressMonitor pProgressMonitor ) throws TaskException
  {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    
    String templateName = appServerSelection.getProps().getProperty( "jbossTemplate" );
    
    // Without a jbossTemplate property the task copies nothing and leaves mMessage unchanged.
    if (templateName != null) {
      // getServerInstanceName() must be a key of the selected server instances map, because the
      // lookup result is used directly.
      String serverName =  ProductContext.getProductSelection().getSelectedServerInstances().get( getServerInstanceName() ).getAppServerServerName();
      if (pProgressMonitor != null) {
        pProgressMonitor.beginTask( "Creating JBoss server instance " + serverName, IProgressMonitor.UNKNOWN );
      }
 
      Properties parameterToAntScript = new Properties();  
      
      String targetName = "dir.copy";
      
      // For jbossPath /opt/jboss/, template default and server name atg, this copies
      // /opt/jboss/server/default to /opt/jboss/server/atg.
      parameterToAntScript.put( "dir.copy.source", mJbossPath+"server/"+templateName);      
      
      parameterToAntScript.put( "dir.copy.destination", mJbossPath+"server/"+ serverName );
      
      mMessage = getMsgResource( "CreateJbossAppServerInstanceTask.creationMessage", mJbossPath+"server/"+ serverName );
      
      executeAntTarget( targetName, parameterToAntScript );
      
      // Reached only when executeAntTarget returns normally; otherwise the creation message set
      // before the run remains.
      mMessage = getMsgResource( "CreateJbossAppServerInstanceTask.creationSuccessMessage", mJbossPath+"server/"+ serverName );
    } 
    
  }

  @Override
  public boolean canUndo()
  {
    return false;
  }

  /*
   * Can not undo task
   */
  @Override
  public void undo( IProgressMonitor pProgressMonitor ) throws TaskException
  {
    
  }


  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  public void setServerInstanceName( String pServerInstanceName ) {
    mServerInstanceName = pServerInstanceName;
  }

  public String getJbossPath() {
    return mJbossPath;
  }
  
  
  public void setJbossPath( String pJbossPath ) {
    mJbossPath = pJbossPath;
  }

}
