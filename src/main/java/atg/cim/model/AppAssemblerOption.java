/*
 * Holds one name/value option pair as plain strings, with a copy constructor that copies both
 * fields from a source option and treats a null source as an empty option.
 */
package atg.cim.model;

import java.io.Serializable;

public class AppAssemblerOption implements Serializable {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/AppAssemblerOption.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	/**
	 * Serialization stream identifier; keep it fixed so saved options stay readable.
	 */
	private static final long serialVersionUID = -5548378334136508414L;

	String mName;
	String mValue;
	
	public AppAssemblerOption(){}
	
	public AppAssemblerOption(AppAssemblerOption pAppAssemblerOption){
		
		this();
		
		if(pAppAssemblerOption != null){
			if(pAppAssemblerOption.getName() != null) mName = pAppAssemblerOption.getName();
			if(pAppAssemblerOption.getValue() != null) mValue = pAppAssemblerOption.getValue();
		}
	}
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public String getValue() {
		return mValue;
	}
	public void setValue(String value) {
		mValue = value;
	}
}
