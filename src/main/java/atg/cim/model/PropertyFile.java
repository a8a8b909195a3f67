/*
 * Models one property file as a file name, an optional comment and an ordered list of property
 * groups. Groups are only ever added, either through addPropertyGroup or directly on the list that
 * getPropertyGroups returns. The copy constructor gives the new file a list of its own.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyFile implements Serializable {

  // Constants
  //----------
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/PropertyFile.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = -8901192531838998985L;

  // Instance Members
  //-----------------
  private String mFileName = null;
  /**
   * Final and created once, so getPropertyGroups always hands out this same live list, never null.
   */
  private final List<PropertyGroup> mPropertyGroups = new ArrayList<PropertyGroup>();
  private String mComment = null;
  
  // Getters/Setters
  //----------------
  public String getFileName() {
    return mFileName;
  }
  
  public void setFileName(String pFileName) {
    mFileName = pFileName;
  }
  
  public List<PropertyGroup> getPropertyGroups() {
    return mPropertyGroups;
  }
  
  public boolean addPropertyGroup(PropertyGroup pPropertyGroup) {
    // Appends at the end and allows duplicates; ArrayList.add always returns true.
    return mPropertyGroups.add(pPropertyGroup);
  }
  
  public String getComment() {
    return mComment;
  }
  
  public void setComment(String pComment) {
    mComment = pComment;
  }

  public PropertyFile(String pFileName) {
    mFileName = pFileName;
  }
  
  public PropertyFile() {
  }
  
  /**
   * A null source yields an empty file with null name and comment.
   */
  public PropertyFile(PropertyFile pPropertyFile) {
    this();
    if (pPropertyFile != null) {
      if (pPropertyFile.getFileName() != null) {
        mFileName = pPropertyFile.getFileName();
      }
      if (pPropertyFile.getComment() != null) {
        mComment = pPropertyFile.getComment();
      }
      if (pPropertyFile.getPropertyGroups() != null){
        for (PropertyGroup propertyGroup : pPropertyFile.getPropertyGroups()) {
          // Each group is rebuilt through PropertyGroup's copy constructor, in source order, so
          // the two files never share a group list.
          mPropertyGroups.add(new PropertyGroup(propertyGroup));
        }
      }
    }
  }
  
  @Override
  public String toString() {
    // Appends Object's toString so two files with the same name can still be told apart in logs.
    return "Property File: " + mFileName + " (" + super.toString() + ")";
  }

}
