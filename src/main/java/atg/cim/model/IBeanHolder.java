/*
 * Implementations report a class name together with a list of Property values for that class.
 */
package atg.cim.model;

import java.util.List;

public interface IBeanHolder {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/IBeanHolder.java#2 $$Change: 651448 $";

  public String getClassName ();
  
  public List<Property> getProperties ();
}
