/*
 * Collects a configuration directory's files in two hash maps: property files keyed by their file
 * name, and raw contents keyed by a caller-given name. Adding under a name already present
 * replaces the earlier entry.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//------------------------------------------------------------------------------

public class ConfigDirectory 
  implements Serializable
{

  public static String CLASS_VERSION = 
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ConfigDirectory.java#2 $$Change: 651448 $";

  //---------------------------------------------------------------------------
  // ConfigPropertyFiles

  private final Map<String, PropertyFile> mConfigPropertyFiles = new HashMap<>();
  

  public void addConfigPropertyFiles(PropertyFile pPropertyFile) {
    mConfigPropertyFiles.put(pPropertyFile.getFileName(), pPropertyFile);
  }

  public List<PropertyFile> getConfigPropertyFiles() {
    // Builds a fresh list on each call, in hash order, so editing it leaves the map unchanged.
    return new ArrayList<>(mConfigPropertyFiles.values());
  }
  
  //---------------------------------------------------------------------------
  // ConfigFiles

  private final Map<String, String> mConfigFiles = new HashMap<>();
  

  public void addConfigFile(String pFileName, String pFileContents) {
    mConfigFiles.put(pFileName, pFileContents);
  }

  public Map<String, String> getConfigFiles() {
    // The live map is returned, so changes made through it alter this object.
    return mConfigFiles;
  }

  public String getFileContents(String pFileName) {
    // Returns null for a name that was never added.
    return mConfigFiles.get(pFileName);
  }
}
