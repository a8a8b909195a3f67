package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Module represents an DAS/App Assembler module.
 * 
 *  
 *
 */
public class Module implements Serializable, Comparable {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/Module.java#2 $$Change: 651448 $";

  /**
   * Constructor.
   */
  public Module() {
  }

  /**
   * Constructor.
   */
  public Module(String pName) {
    mName = pName;
  }

  /**
   * Constructor.
   */
  public Module(String pName, List<String> pBeforeModuleIdsList) {
    this(pName);
    // Keeps the caller's list itself, not a copy.
    mBeforeModuleIds = pBeforeModuleIdsList;
  }

  /**
   * Copy constructor.  
   * 
   * @param pModule
   *            The module to copy.
   */
  public Module(Module pModule) {
    this();

    if (pModule != null) {
      if (pModule.getName() != null) {
        mName = pModule.getName();
      }
      if (pModule.getBeforeModuleIds() != null) {
        // The before-IDs list is copied, so editing either module's list leaves the other alone.
        mBeforeModuleIds = new ArrayList<String>(pModule.getBeforeModuleIds());
      }
    }
  }

  /**
   * Get the name of the module.
   * 
   * @return The name of the module.
   */
  public String getName() {
    return mName;
  }

  /**
   * Assign the name of the module.
   * 
   * @param pName
   *            The name of the module.
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * Determine if this module is custom or pre-configured.
   * 
   * @return true if this module is custom, false if preconfigured.
   */
  public boolean isCustom() {
    return mCustom;
  }

  /**
   * Assign if this module is custom or pre-configured.
   * 
   * @param pCustom
   *            true if this module is custom, false if preconfigured.
   */
  public void setCustom(boolean pCustom) {
    mCustom = pCustom;
  }

  @Override
  public int compareTo(Object o)
  {
    // Null and non-Module arguments always sort as greater than this module.
    if (o == null) return (-1);

    if (o instanceof Module) {
      Module mod = (Module) o;
      // Compares the other's name to this one, so sorting is by descending name: "B" comes before
      // "A". Only the name is compared. A null name on either side throws NullPointerException.
      return mod.getName().compareTo(getName());
    } else
      return (-1);
  }

  @Override
  public String toString() {
    // May return null when no name was set.
    return getName();
  }

  // FIELDS
  private static final long serialVersionUID = -1971238036719554167L;
  private String mName;

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((mBeforeModuleIds == null) ? 0 : mBeforeModuleIds.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (mCustom ? 1231 : 1237);
    result = prime * result + ((mName == null) ? 0 : mName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Compares exact classes, so an instance of a subclass is never equal to a plain Module.
    if (getClass() != obj.getClass())
      return false;
    Module other = (Module) obj;
    if (mBeforeModuleIds == null) {
      if (other.mBeforeModuleIds != null)
        return false;
    }
    else if (!mBeforeModuleIds.equals(other.mBeforeModuleIds))
      return false;
    if (mCustom != other.mCustom)
      return false;
    if (mName == null) {
      if (other.mName != null)
        return false;
    }
    else if (!mName.equals(other.mName))
      return false;
    return true;
  }
  private boolean mCustom = false;
  /**
   * Null until set; equals, hashCode and the copy constructor all allow null.
   */
  private List<String> mBeforeModuleIds = null;

  /**
   * Get the names of modules that whose JAR files need to be added before this module.
   * 
   * @return Names of modules that whose JAR files need to be added before this module.
   */
  public List<String> getBeforeModuleIds() {
    return mBeforeModuleIds;
  }

  /**
   * Assign the names of modules that whose JAR files need to be added before this module.
   * 
   * @param pBeforeModuleIds
   *            Names of modules that whose JAR files need to be added before this module.
   */
  public void setBeforeModuleIds(List<String> pBeforeModuleIds) {
    mBeforeModuleIds = pBeforeModuleIds;
  }

  /**
   * Assign the names of modules that whose JAR files need to be added before this module.
   * 
   * @param pBeforeModuleIdsString
   *            Names of modules that whose JAR files need to be added before this module separated
   *            by ",".
   */
  public void setBeforeModuleIdsString(String pBeforeModuleIdsString) {
    // Splits on "," with no trimming: "A, B" gives "A" and " B". Arrays.asList returns a
    // fixed-size list, so add and remove on it throw. A null string throws NullPointerException.
    mBeforeModuleIds = Arrays.asList(pBeforeModuleIdsString.split(","));
  }
}
