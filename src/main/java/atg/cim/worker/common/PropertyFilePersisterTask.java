package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.PropertyGroup;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * This Class is used to persist properties file information to the base product
 * selection.
 * 
 * 
 */
public class PropertyFilePersisterTask extends
		MapPropertyFileCreatorTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/common/PropertyFilePersisterTask.java#2 $$Change: 651448 $";
	private String mServerInstanceTypeId = null;

	/**
	 * @return the mServerInstanceTypeId
	 */
	public String getServerInstanceTypeId() {
		return mServerInstanceTypeId;
	}

	/**
	 * @param pServerInstanceTypeId
	 *            the mServerInstanceTypeId to set
	 */
	public void setServerInstanceTypeId(String pServerInstanceTypeId) {
		this.mServerInstanceTypeId = pServerInstanceTypeId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.common.MapPropertyFileCreatorTask#canExecute()
	 */
	@Override
	public boolean canExecute() {

		// Checked before the inherited checks because execute stores the property file under this
		// id.
		if (Util.isNullOrBlank(this.mServerInstanceTypeId)) {
			mMessage = "Server Instance Type Id can not be null";
			return false;
		}

		return super.canExecute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.common.MapPropertyFileCreatorTask#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		// Nothing is written to disk here. The data is recorded in the product selection, and the
		// properties file path must be set because it becomes the file name.
		PropertyFile propFile = new PropertyFile();
		propFile.setFileName(this.getPropertiesFile().toString());
		propFile.setComment(this.getComment());

		PropertyGroup basePropGroup = new PropertyGroup("base");

		// go thru the props of the map and add them in String format into the
		// property file
		for (Object propName : this.getProps().keySet()) {

			Object propValue = this.getProps().get(propName);
			Property persistProp = new Property();
			persistProp.setName(propName.toString());
			// Every value is stored as its toString, so a null value cannot be stored.
			persistProp.setStringValue(propValue.toString());
			basePropGroup.addProperty(persistProp);
		}

		// set the classname
		if (!Util.isNullOrBlank(this.getClassName())) {
			Property classProp = new Property();
			// Stored under the name "className" in the base group, not as the $class key used when
			// writing a file.
			classProp.setName("className");
			classProp.setStringValue(this.getClassName());
			basePropGroup.addProperty(classProp);
		}

		// add the prop group to the property File
		propFile.addPropertyGroup(basePropGroup);

		// now add the property file to the product selection
		ProductSelection prodSelection = ProductContext.getProductSelection();
		prodSelection.addServerInstanceTypePropertyFile(
				this.mServerInstanceTypeId, propFile);

		// set the product selection back into the context
		ProductContext.setProductSelection(prodSelection);

	}

	/**
	 * get and put handle "serverInstanceTypeId" here, so that key sets this field instead of going
	 * to the superclass handling.
	 */
	public Object get(Object pKey) {

		// handle the special ones

		if ("serverInstanceTypeId".equals(pKey)) {
			return this.getServerInstanceTypeId();
		}

		// else
		return super.get(pKey);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.common.MapPropertyFileCreatorTask#put(java.lang.Object,
	 * java.lang.Object)
	 */
	public Object put(Object pKey, Object pValue) {

		// handle the special ones
		if ("serverInstanceTypeId".equals(pKey)) {

			Object old = this.mServerInstanceTypeId;
			// pValue must not be null. The previous id is returned, as Map.put returns the
			// previous value.
			this.setServerInstanceTypeId(pValue.toString());

			return old;
		} else {
			return super.put(pKey, pValue);
		}

	}
}
