package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A collection of modifications to a server instance type to be applied to a server instance.
 * 
 *  
 * 
 */
public class ModifyServerInstanceType implements Serializable {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ModifyServerInstanceType.java#2 $$Change: 651448 $";

  /**
   * Constructor.
   */
  public ModifyServerInstanceType() {
  }

  /**
   * Copy constructor.  
   * 
   * @param pModifyServerInstanceType
   *            The ModifyServerInstanceType to copy.
   */
  public ModifyServerInstanceType(ModifyServerInstanceType pModifyServerInstanceType) {
    this();

    // A null source yields an instance with every list empty and no ID.
    if (pModifyServerInstanceType != null) {
      if (pModifyServerInstanceType.getId() != null) {
        mId = pModifyServerInstanceType.getId();
      }
      // Strings are copied into this object's own lists, in their original order. Later adds on
      // either object do not affect the other.
      if (pModifyServerInstanceType.getAddNamedDatasourceIds() != null) {
        for (String addNamedDatasourceId : pModifyServerInstanceType.getAddNamedDatasourceIds()) {
          mAddNamedDatasourceIds.add(addNamedDatasourceId);
        }
      }
      if (pModifyServerInstanceType.getRemoveNamedDatasourceIds() != null) {
        for (String removeNamedDatasourceId : pModifyServerInstanceType.getRemoveNamedDatasourceIds()) {
          mRemoveNamedDatasourceIds.add(removeNamedDatasourceId);
        }
      }
      // Only the lists are new here. The Module objects are the same instances as the source's, so
      // changing one module changes both.
      if (pModifyServerInstanceType.getPrependModules() != null) {
        for (Module prependModule : pModifyServerInstanceType.getPrependModules()) {
          mPrependModules.add(prependModule);
        }
      }
      if (pModifyServerInstanceType.getRemoveModules() != null) {
        for (String removeModule : pModifyServerInstanceType.getRemoveModules()) {
          mRemoveModules.add(removeModule);
        }
      }
      if (pModifyServerInstanceType.getAppendModules() != null) {
        for (Module appendModule : pModifyServerInstanceType.getAppendModules()) {
          mAppendModules.add(appendModule);
        }
      }
      if (pModifyServerInstanceType.getServerInstancePatternIds() != null) {
        // The source's add-pattern IDs go into this object's add-pattern list.
        for (String addServerInstanceId : pModifyServerInstanceType.getServerInstancePatternIds()) {
          mServerInstancePatternIds.add(addServerInstanceId);
        }
      }
      if (pModifyServerInstanceType.getRemoveServerInstancePatternIds() != null) {
        for (String removeServerInstanceId : pModifyServerInstanceType.getRemoveServerInstancePatternIds()) {
          mRemoveServerInstancePatternIds.add(removeServerInstanceId);
        }
      }
    }
  }

  /**
   * Get the ID of the server instance type to apply this ModifyServerInstanceType to.
   * 
   * @return id of the server instance type to apply this ModifyServerInstanceType to.  Returns
   *            null to apply to all server instances.
   */
  public String getId() {
    return mId;
  }

  /**
   * Assign the ID of the server instance type to apply this ModifyServerInstanceType to.  
   * 
   * @param id
   *            ID of the server instance type to apply this ModifyServerInstanceType to.  Use
   *            null to apply to all server instances.
   */
  public void setId(String id) {
    mId = id;
  }

  /**
   * Get the modules to be prepended to server instances of this type.
   * 
   * @return The modules to be prepended to server instances of this type.
   */
  public List<Module> getPrependModules() {
    // Returns the live list; callers that add to it change this instance.
    return mPrependModules;
  }

  /**
   * Add a module to be prepended to server instances of this type.
   * 
   * @param pPrependModule
   *            A module to be prepended to server instances of this type. 
   */
  public void addPrependModule(Module pPrependModule) {
    mPrependModules.add(pPrependModule);
  }

  public void setPrependModules(List<Module> pPrependModules) {
    // Stores the given list by reference. Null makes addPrependModule throw and the copy
    // constructor skip this list.
    mPrependModules = pPrependModules;
  }

  /**
   * Get the modules to be appended to server instances of this type.
   * 
   * @return The modules to be appended to server instances of this type.
   */
  public List<Module> getAppendModules() {
    return mAppendModules;
  }

  public void setAppendModules(List<Module> pAppendModules) {
    // Stores the given list by reference. Null makes addAppendModule throw and the copy
    // constructor skip this list.
    mAppendModules = pAppendModules;
  }

  /**
   * Add a module to be appended to server instances of this type.
   * 
   * @param pAppendModule
   *            A module to be appended to server instances of this type. 
   */
  public void addAppendModule(Module pAppendModule) {
    // Appends without checking for duplicates; the same module may be listed twice.
    mAppendModules.add(pAppendModule);
  }

  /**
   * Get the modules to be removed from server instances of this type.
   * 
   * @return The modules to be removed from server instances of this type.
   */
  public List<String> getRemoveModules() {
    return mRemoveModules;
  }

  /**
   * Remove a module from server instances of this type.
   * 
   * @param pRemoveModule
   *            The name of the module to be removed.
   */
  public void addRemoveModule(String pRemoveModule) {
    // Only records the name; the prepend and append lists are not touched.
    mRemoveModules.add(pRemoveModule);
  }

  public void setRemoveModules(List<String> pRemoveModules) {
    // Stores the given list by reference. Null makes addRemoveModule throw NullPointerException.
    mRemoveModules = pRemoveModules;
  }

  /**
   * Get the IDs of the named datasources to be added to server instances of this type.
   * 
   * @return The IDs of the named datasources to be added to server instances of this type.
   */
  public List<String> getAddNamedDatasourceIds() {
    return mAddNamedDatasourceIds;
  }

  public void setAddNamedDatasourceIds(List<String> namedDatasourceIds) {
    // Stores the given list by reference. Null makes addAddNamedDatasourceId throw
    // NullPointerException.
    mAddNamedDatasourceIds = namedDatasourceIds;
  }

  /**
   * Add a named datasource to server instances of this type.
   * 
   * @param pNamedDatasourceId
   *            ID of the named datasource to be added to server instances of this type.
   */
  public void addAddNamedDatasourceId(String pNamedDatasourceId) {
    // Appends without a duplicate check. An ID may also sit in the remove list at the same time.
    mAddNamedDatasourceIds.add(pNamedDatasourceId);
  }

  /**
   * Get the IDs of the server instance patterns to apply 
   * 
   * @return The IDs of the server instance patterns to apply 
   */
  public List<String> getServerInstancePatternIds() {
    return mServerInstancePatternIds;
  }

  public void setServerInstancePatternIds(List<String> pServerInstancePatternIds) {
    // Stores the given list by reference. Null makes addServerInstancePatternId throw
    // NullPointerException.
    mServerInstancePatternIds = pServerInstancePatternIds;
  }

  /**
   * Add a server instance pattern to server instances of this type.
   * 
   * @param pServerInstancePatternId
   *            ID of the server instance pattern to be added to server instances of this type.
   */
  public void addServerInstancePatternId(String pServerInstancePatternId) {
    mServerInstancePatternIds.add(pServerInstancePatternId);
  }

  /**
   * Get the IDs of the named datasources to be removed from server instances of this type.
   * 
   * @return The IDs of the named datasources to be removed from server instances of this type.
   */
  public List<String> getRemoveNamedDatasourceIds() {
    return mRemoveNamedDatasourceIds;
  }

  /**
   * Remove a named datasource from server instances of this type.
   * 
   * @param pNamedDatasourceId
   *            ID of the named datasource to be removed from server instances of this type.
   */
  public void addRemoveNamedDatasourceId(String pNamedDatasourceId) {
    // Only records the ID; the add list is left as it is.
    mRemoveNamedDatasourceIds.add(pNamedDatasourceId);
  }

  public void setRemoveNamedDatasourceIds(List<String> pRemoveNamedDatasourceIds) {
    // Stores the given list by reference. Null makes addRemoveNamedDatasourceId throw
    // NullPointerException.
    mRemoveNamedDatasourceIds = pRemoveNamedDatasourceIds;
  }

  /**
   * Get the IDs of the server instance pattern to be removed from server instances of this type.
   * 
   * @return The IDs of the server instance pattern to be removed from server instances of this type.
   */
  public List<String> getRemoveServerInstancePatternIds() {
    return mRemoveServerInstancePatternIds;
  }

  /**
   * Assign the IDs of the server instance pattern to be removed from server instances of this type.
   * 
   * @param pRemoveServerInstancePatternIds
   *            The IDs of the server instance pattern to be removed from server instances of this type.
   */
  public void setRemoveServerInstancePatternIds(List<String> pRemoveServerInstancePatternIds) {
    // Stores the given list by reference. Null makes addRemoveServerInstancePatternId throw
    // NullPointerException.
    mRemoveServerInstancePatternIds = pRemoveServerInstancePatternIds;
  }

  /**
   * Remove a server instance pattern from server instances of this type.
   * 
   * @param pRemoveServerInstancePatternId
   *            ID of the server instance pattern to be removed from server instances of this type.
   */
  public void addRemoveServerInstancePatternId(String pRemoveServerInstancePatternId) {
    // Only records the ID; the add-pattern list is left as it is.
    mRemoveServerInstancePatternIds.add(pRemoveServerInstancePatternId);
  }

  // FIELDS
  private static final long serialVersionUID = 8510740497421185096L;

  String mId;
  /**
   * Every list starts empty, so the add methods work without setup.
   */
  List<String> mAddNamedDatasourceIds = new ArrayList<String>();
  List<String> mRemoveNamedDatasourceIds = new ArrayList<String>();
  List<Module> mPrependModules = new ArrayList<Module>();
  List<Module> mAppendModules = new ArrayList<Module>();
  List<String> mRemoveModules = new ArrayList<String>();
  List<String> mServerInstancePatternIds = new ArrayList<String>();
  private List<String> mRemoveServerInstancePatternIds = new ArrayList<String>();
}
