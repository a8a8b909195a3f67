package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AppAssembler options to be applied to a server instance.
 * 
 *  
 * 
 */
public class ModifyServerInstance implements Serializable {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/ModifyServerInstance.java#2 $$Change: 651448 $";

	/**
	 * Constructor.
	 */
	public ModifyServerInstance() {
	}

	/**
	 * Copy constructor.  
	 * 
	 * @param pModifyServerInstance
	 *            The ModifyServerInstance to copy.
	 */
	public ModifyServerInstance(ModifyServerInstance pModifyServerInstance) {
		this();

		// A null source yields an empty instance instead of throwing.
		if (pModifyServerInstance != null) {
			if (pModifyServerInstance.getId() != null) {
				mId = pModifyServerInstance.getId();
			}
			// The null check matters because setAddAppAssemblerOptions can store null.
			if (pModifyServerInstance.getAddAppAssemblerOptions() != null) {
				for (AppAssemblerOption appAssemblerOption : pModifyServerInstance.getAddAppAssemblerOptions()) {
					// Each option is copied, so editing the copy's options leaves the source
					// alone.
					mAddAppAssemblerOptions.add(new AppAssemblerOption(appAssemblerOption));
				}
			}
		}
	}

	/**
	 * Get the ID of the server instance to apply this ModifyServerInstance to.
	 * 
	 * @return id of the server instance to apply this ModifyServerInstance to.
	 */
	public String getId() {
	  return mId;
	}

	/**
	 * Assign the ID of the server instance to apply this ModifyServerInstance to.
	 * 
	 * @param id
	 *            ID of the server instance to apply this ModifyServerInstance to.
	 */
	public void setId(String id) {
	  mId = id;
	}

	/**
	 * Add an AppAssembler option to be applied to a server instance.
	 * 
	 * @param pName
	 *            The name of the AppAssembler option to add.
	 * 
	 * @param pValue
	 *            The value of the AppAssembler option to add.
	 */
	public void addAddAppAssemblerOption(String pName, String pValue) {
		// Appends without checking for an existing option of the same name; duplicates are kept.
		AppAssemblerOption option = new AppAssemblerOption();

		option.setName(pName);
		option.setValue(pValue);
		mAddAppAssemblerOptions.add(option);
	}

	public void setAddAppAssemblerOptions(List<AppAssemblerOption> addAppAssemblerOptions) {
		// Keeps the caller's list itself, not a copy. A null list makes addAddAppAssemblerOption
		// throw NullPointerException.
		mAddAppAssemblerOptions = addAppAssemblerOptions;
	}

	/**
	 * Get the list of AppAssembler options to be applied to a server instance.
	 * 
	 * @return List of AppAssembler options to be applied to a server instance.
	 */
	public List<AppAssemblerOption> getAddAppAssemblerOptions() {
	  // Returns the live list; changes made through it change this instance.
	  return mAddAppAssemblerOptions;
	}

	// FIELDS
  private static final long serialVersionUID = -3667649113977384997L;

	String mId;
	List<AppAssemblerOption> mAddAppAssemblerOptions = new ArrayList<AppAssemblerOption>();
}
