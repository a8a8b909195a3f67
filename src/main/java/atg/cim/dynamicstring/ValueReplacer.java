package atg.cim.dynamicstring;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.DisplayObject;
import atg.cim.model.Property;
import atg.cim.runner.Runner;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the base core of the dynamic support for property names, values and UI elements.
 * In config files, ${key} syntax is used to dynamically replace key with a dynamic value.
 * The method getDynamicValue(key) is called to obtain the dynamic value. The dynamic
 * value will already exist in SessionContext.lookup or come from a provider, a task,
 * a select provider or a validator.
 * <p>
 * There are several kinds of "values" used in CIM configuration files. The are resource keys,
 * static values and dynamic values.
 * <ul>
 * <li>Resource keys are resolved via a resource bundle and used for display text.</li>
 * <li>Static values will appear in the xml file when they are just a simple string.
 * If there is text inbetween >< brackets then it is a static value. Example:
 * <property name=foo> staticValue </property></li>
 * <li>Dynamic values are values that must be obtained at runtime.
 * Example: <property name=foo description="${VENDOR_NDX.company_name}" /> </li>
 * </ul>
 */
@SuppressWarnings("rawtypes")
public class ValueReplacer implements IValueReplacer {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/dynamicstring/ValueReplacer.java#2 $$Change: 651448 $";

	/**
	 * Bundles are static, so every ValueReplacer shares them; each is loaded on first use with the
	 * default locale.
	 */
	static ResourceBundle sFrameworkResourceBundle;
	
	static ResourceBundle sPluginResourceBundle;
	
	Runner mRunner;
	
	static String sPluginResourceBundleFileName;
	
	public ValueReplacer(Runner pRunner) {
		
		mRunner = pRunner;
	}

	private ResourceBundle getFrameworkResourceBundle() {
		if(sFrameworkResourceBundle == null) {
			sFrameworkResourceBundle = ResourceBundle.getBundle("atg.cim.Resources", Locale.getDefault());
		}

		return sFrameworkResourceBundle;
	}

	private ResourceBundle getPluginResourceBundle() {
		// When atg.cim.BaseResources is absent the field stays null, so getBundle is tried again
		// on each later call.
		if(sPluginResourceBundle == null) {			
			sPluginResourceBundleFileName = "atg.cim.BaseResources";
			
			try {
				sPluginResourceBundle = ResourceBundle.getBundle(sPluginResourceBundleFileName, Locale.getDefault());
			} catch (MissingResourceException e) {
				sPluginResourceBundle = null;			
			}
		}

		return sPluginResourceBundle;
	}

	/**
	 * Get the string from the resources bundle with optional values replacements.
	 * @param pMessageKey
	 * @param pArgs
	 * @return String resource String 
	 */
	public String getMsgResource(String pMessageKey, Object... pArgs) {
		
		// Lookup order is plugin bundle first, then framework bundle. The framework bundle is
		// consulted only when the plugin gave null or an empty string.
		String val = null;
			
		if(getPluginResourceBundle() != null) {
			try {
				val = ResourceUtils.getMsgResource(pMessageKey, 
													"atg.cim.Resources",
													getPluginResourceBundle(), pArgs);
			} catch(MissingResourceException mre) {
				//Don't log or special processing
			}
		}		
		
		if(val == null || val.equals("")) {
			try {
				val = ResourceUtils.getMsgResource(pMessageKey, 
													"atg.cim.Resources",
													getFrameworkResourceBundle(), pArgs);
			} catch(MissingResourceException mre) {
				//Don't log or special processing
			}
		}
		
		// A key missing from both bundles is logged and returned as the text itself, so callers
		// never get null.
		if(val == null) {
			SessionContext.getLogger().logWarning("Missing Resource: " + pMessageKey, this);
			val = pMessageKey;
		}
		
		return val;
	}
	
	public String replaceValues(String pStr) {
		return injectDynamicValues(pStr);
	}

	//pString should be in the format: Some Text ${myComponent.myProperty} -- hi there ${foo.faa}. and so on
	String injectDynamicValues(String pString) {
	
		// Null and empty input are returned unchanged.
		if(pString == null || "".equals(pString)){
			return pString;
		}
		
		// Product-level replacement runs before any ${...} scanning.
		String orgString = ProductValueReplacer.replaceValue(pString);
		StringBuffer returnStr = new StringBuffer();
		
		// Example: "a ${X.y} b" becomes "a " + getDynamicValue("X.y") + " b". Inserted values go
		// to returnStr and are not scanned again, so they are never expanded twice.
		while(orgString.indexOf("${") > -1){
		
			int index = orgString.indexOf("${");
			String start = orgString.substring(0, index);
			orgString = orgString.substring(index, orgString.length());
			returnStr.append(start);
			
			if(orgString.indexOf("}") > -1){
				int dynIndex = orgString.indexOf("}");
				String dynamicPart = orgString.substring(0, dynIndex + 1);
				// The key is the text between "${" and the first "}", so "${}" yields an empty key
				// and "${a${b}}" yields key "a${b" followed by a literal "}".
				String key = dynamicPart.substring("${".length(), dynIndex);
				String replacement = getDynamicValue(key);
				returnStr.append(replacement);
				orgString = orgString.substring(dynIndex + 1, orgString.length());
			}else{
				returnStr.append(orgString);
				orgString = "";
			}
						
		}
		
		returnStr.append(orgString);
		
		return returnStr.toString();
		
	}

	/**
	 * Returns the dynamic value of a given input string in the form of 
	 * NDXNAME.attribute.  
	 * @param pLookup: Should be in the format COMPONENT_NDX.property
	 * @return String Dynamic value replacement for a ${} key
	 */
	public String getDynamicValue(String pLookup) {

		// Sources are tried in order: session context, provider, finished task, select provider,
		// validator. Each is asked only while the result is still null or empty, and their
		// CimRuntimeExceptions are ignored.
		String replacement = "";
		
		try{
			
			// Any failure here, including a non-String value, leaves replacement as "".
			replacement = (String)SessionContext.lookup(pLookup);
						
		}catch(Exception e){
			// ignore the case where the object is not in the session context
		}
		
		String id = "";
		String propName = "";
		
		// Split at the first dot: "VENDOR_NDX.company_name" gives id "VENDOR_NDX" and propName
		// "company_name"; "a.b.c" gives "a" and "b.c". With no dot, both stay empty.
		if(pLookup.indexOf(".") > -1){
			id = pLookup.substring(0, pLookup.indexOf("."));
			propName = pLookup.substring(pLookup.indexOf(".") + 1, pLookup.length());
		}
		
		//Try to get value from a provider
		if(replacement == null || replacement.equals("")){
			try{
				
				Object obj = mRunner.getProviderStore().getPropertyValueFromProvider(id, propName, this, mRunner.getBaseRunner().getProviderStore());
				if(obj != null){
					replacement = obj.toString();
				}
				
			}catch(CimRuntimeException e){

			}
		}

		//Try to get value from a task that has run
		if(replacement == null || replacement.equals("")){
			try{
				//Try to get the value using the runner (this handles the case where we're looking up a task property that's not in sessioncontext or a plugin provider)
				Object obj = mRunner.getPropertyValueFromTask(id, propName);
				if(obj != null){
					replacement = obj.toString();
				}
			}catch(CimRuntimeException e){
				
			}
		}
		
		if(replacement == null || replacement.equals("")){
			try{
				Object obj = mRunner.getSelectProviderStore().getPropertyValueFromSelectProvider(id, propName, this);
				if(obj != null){
					replacement = obj.toString();
				}
			}catch(CimRuntimeException e){
				
			}
		}

		if(replacement == null || replacement.equals("")){
			try{
				
				Object obj = mRunner.getValidatorStore().getPropertyValueFromValidator(id, propName, this, mRunner.getBaseRunner().getValidatorStore());
				if(obj != null){
					replacement = obj.toString();
				}
				
			}catch(CimRuntimeException e){
			}
		}

		//If nothing found then leave the string untouched
		if(replacement != null){
			return replacement;
		}else{
			return "${" + pLookup + "}";
		}

	}

	
	
	/**
	 * Set bean value using the name and value provided by the user. This method will be used when a user provide bean name
	 * and value in the stringvalue attribute in the xml.
	 * 
	 * @throws CimRuntimeException if the property is not found
	 */
	public void setDynamicBeanValue(Object pBean, String pPropertyName, String pVal) {
		setDynamicBeanValue(pBean,pPropertyName,pVal,null);			
	}
	
	
	/**
	 * pVal must be non-null. A "nucleus:" prefix sets the resolved component (path trimmed); any
	 * other value is converted from its string form. PropertyNotFoundException is rethrown as
	 * CimRuntimeException.
	 */
	public void setDynamicBeanValue(Object pBean, String pPropertyName, String pVal, Property pProperty) {


		
		try{
											
			if(pVal.startsWith("nucleus:")) {
				
				String componentPath = pVal.substring("nucleus:".length(), pVal.length());
				Object component = SessionContext.getNucleus().resolveName(componentPath.trim());
				DynamicBeans.setPropertyValue(pBean, pPropertyName, component);

			} else {
			
				DynamicBeans.setPropertyValueFromString(pBean, pPropertyName, pVal); 
			}
			
		}catch(PropertyNotFoundException e){
			throw new CimRuntimeException("Dynamic Bean error ", e);
		}
		
	}

	/**
	 * Attempt to do a replacement of a string in the property
	 * from file. If a value is set, its dynamic values are injected;
	 * otherwise the value is resolved from the resource key, with
	 * dynamic values injected into the resource params.
	 * 
	 */
	public void replaceValues(DisplayObject pObj){
		
		if (pObj == null) {
			return;
		}
		else if(pObj.getValue() != null && !pObj.getValue().equals("")){
			
			pObj.setValue(injectDynamicValues(pObj.getValue()));
		
		}else if(pObj.getResourceKey() != null && !pObj.getResourceKey().equals("")){
			
			if(pObj.getResourceParams() != null && !pObj.getResourceParams().equals("")){		
				// Params are split on commas and each is expanded before formatting, e.g.
				// "${A.b},x" gives two arguments.
				String[] params = StringUtils.splitStringAtCharacter(pObj.getResourceParams(), ',');
				
				for(int i = 0; i < params.length; i++){
					params[i] = injectDynamicValues(params[i]);
				}
				
				pObj.setValue(getMsgResource(pObj.getResourceKey(), (Object[])params));
			}else{
				pObj.setValue(getMsgResource(pObj.getResourceKey()));
			}
		}
		
	}
	
	/**
	 * Populate the bean value form cim xml file
	 * @param pBean Actual bean to be populated
	 * @param pProperties set of properties that must be defined in the bean
	 */
	@Override
	public void setValuesOnBeanFromXmlFile(Object pBean, List<Property> pProperties) {

		// stringValue wins over value; the string is trimmed and expanded before being set.
		// Properties with neither are skipped.
		for (Property property : pProperties) {

			if(property.getStringValue() != null){

				String val = replaceValues(property.getStringValue().trim());
				setDynamicBeanValue(pBean, property.getName(), val, property);

			} else if(property.getValue() != null) {

				try{

					DynamicBeans.setPropertyValue(pBean, property.getName(), property.getValue());

				}catch(PropertyNotFoundException e){
					throw new CimRuntimeException("Dynamic Bean error ", e);
				}
			}

		}


	}

}
