/*
 * Lists the application server kinds the installer can target, each with a short name used for
 * lookup and display and a longer description. A static table, built when the enum loads, maps
 * each short name back to its constant, so a stored name such as "Tomcat" becomes TOMCAT through
 * getByName.
 */
package atg.cim.productconfig.appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the available app server types.
 *
 */
public enum AppServer {
  JBOSS("JBoss", "JBoss Application Server"),
  WEBLOGIC_OFFLINE("Weblogic Offline", "Oracle Weblogic Offline (Developer Mode only,  uses autodeploy)"),
  WEBLOGIC_ONLINE("Weblogic Online", "Oracle Weblogic Online (Either Production or Developer Mode)"),
  WEBSPHERE("Websphere", "IBM Websphere Application Server"),
  TOMCAT("Tomcat", "Apache Tomcat (Development Only)") ,
  RAW ("Raw", "Raw Ear Output Mode") ;
  
  private final String mName;
  private final String mDescription;
  
  AppServer (String pName, String pDescription) {
    mName = pName;
    mDescription = pDescription;
  }
  
  public String getName () {
    return mName;
  }
  
  public String getDescription () {
    return mDescription;
  }
  
  private static Map<String, AppServer> sAppServerNames = null;
  
  static { 
    // The table can be filled here because enum constants are created before static initializers
    // run, so values() already holds all six.
    sAppServerNames = new HashMap<String, AppServer> ();
    for (AppServer serverType : AppServer.values()) {
      sAppServerNames.put(serverType.mName, serverType); 
    }
  }
  
  /**
   * The short name must match exactly, including case, so "tomcat" or an unknown name returns
   * null.
   */
  public static AppServer getByName (String pName) {
    return sAppServerNames.get(pName);
  }
  
  public String toString () {
    return mName;
  }
}
