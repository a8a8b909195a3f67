/*
 * A Command subclass that carries a list of Property objects through a getter and setter, with no
 * other behaviour of its own.
 */
package atg.cim.model;

import java.util.List;

/**
 * Data for property according to apply command
 * 
 */
public class PropertiesCommand extends Command {
  

    // Constants
    //----------
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/PropertiesCommand.java#2 $$Change: 651448 $";

    // Instance Members
    //-----------------
    private List<Property> mProperties = null;

    // Constructors
    //-------------
    public PropertiesCommand()
    {
    }

    // Instance methods
    //-----------------

    public List<Property> getProperties() {
      // Returns null until setProperties has been called.
      return mProperties;
    }

    public void setProperties(List<Property> pProperties) {
      // Keeps the caller's list itself, so later changes made through either reference show in
      // both.
      mProperties = pProperties;
    }

}
