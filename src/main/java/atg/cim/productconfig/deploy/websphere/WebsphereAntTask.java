/*
 * Abstract base for WebSphere ant tasks that holds the connection settings given through setters:
 * WAS home path, hostname, port, username, password and a security flag. canExecute checks the
 * home path, then the hostname, then the port, setting mMessage for the first blank one.
 * Subclasses implement execute and read these values through the getters. Undo is not supported.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

public abstract class WebsphereAntTask extends AntTask {

  /** Class version string.  */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereAntTask.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 1L;

  /** Server Hostname */
  private String            mHostname;
  
  /** User Name */
  private String            mUsername;
  
  /** Password */
  private String            mPassword;
  
  /** Port */
  private String            mPort;
  
  /** WasHome Path */
  private String            mWasHomePath;
  
  /** Is WAS Security enabled */
  private boolean           mWasSecurity;

  /**
   * The flag defaults to false, so credentials are left out unless setWasSecurity(true) is called.
   */
  public boolean isWasSecurity() {
    return mWasSecurity;
  }

  public void setWasSecurity(boolean pWasSecurity) {
    mWasSecurity = pWasSecurity;
  }

  /**
   * The checks run in a fixed order and stop at the first failure; with both home path and
   * hostname blank, the message is "WasHomePath can not be null". Blank values fail too, despite
   * the wording. Username and password are not checked.
   */
  public boolean canExecute() {

    if (Util.isNullOrBlank(mWasHomePath)) {
      mMessage = "WasHomePath can not be null";
      return false;
    }
    
    if (Util.isNullOrBlank(mHostname)) {
      mMessage = "Hostname can not be null";
      return false;
    }

    if (Util.isNullOrBlank(mPort)) {
      mMessage = "Port can not be null";
      return false;
    }

    return true;
  }

  public abstract void execute(IProgressMonitor pProgressMonitor) throws TaskException;
  
  /**
   * Undo is not supported, and the undo method below does nothing.
   */
  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgress) throws TaskException {
   
    // Do nothing.    
  }

  public String getHostname() {
    return mHostname;
  }

  public void setHostname(String pHostname) {
    mHostname = pHostname;
  }

  public String getUsername() {
    return mUsername;
  }

  public void setUsername(String pUsername) {
    mUsername = pUsername;
  }

  public String getPassword() {
    return mPassword;
  }

  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }

  public String getPort() {
    return mPort;
  }

  public void setPort(String pPort) {
    mPort = pPort;
  }

  public String getWasHomePath() {
    return mWasHomePath;
  }

  public void setWasHomePath(String pWasHomePath) {
    mWasHomePath = pWasHomePath;
  }
}
