package atg.cim.productconfig.appserver;

/**
 * This class contains version values used for verifying the application server installations are ones that can be used.
 */
public class AppServerValidVersion {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/AppServerValidVersion.java#2 $$Change: 651448 $";
  
  /**
   * Versions are kept as strings, so callers work with text such as "10.3", not numbers.
   */
  public static final String JBOSS_VERSION = "5.0";
  public static final String JBOSS_VERSION_10p1 = "5.1.0";
  public static final String WEBLOGIC_VERSION = "10.3";
  public static final String WEBSPHERE_VERSION = "7.0.0";
  public static final String TOMCAT_VERSION = "6.0";
  
}
