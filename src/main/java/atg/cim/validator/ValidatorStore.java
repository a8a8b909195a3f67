package atg.cim.validator;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorLibrary;
import atg.cim.worker.IValidator;
import atg.cim.xml.ValidatorDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * provides storage and retrival functionality for validators.
 */
public class ValidatorStore {

    public static String CLASS_VERSION =
                         "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/validator/ValidatorStore.java#2 $$Change: 651448 $";

    /**
     * Starts empty. loadValidators replaces this reference with the library built by the digester.
     */
    ValidatorLibrary mValidatorLibrary = new ValidatorLibrary();
    ValidatorDigester mValidatorDigester = new ValidatorDigester();

    /**
     * parses the validator xml module file and populates the internal collection
     * of validators
     *
     * @param pValidatorXmlFile the validator.xml file
     */
    public void loadValidators(File pValidatorXmlFile) {
        // A null or nonexistent file leaves the current library untouched and raises nothing.
        if (pValidatorXmlFile == null) return;
        if (!pValidatorXmlFile.exists()) return;

        try {
            
           //parse the validator file
           SessionContext.getLogger().logDebug("loading validators from " + pValidatorXmlFile.getAbsolutePath(), this);
           mValidatorDigester.parseXml(pValidatorXmlFile);

           // Assigns the digester's library, so setValidators afterwards acts on that object.
           mValidatorLibrary = mValidatorDigester.getValidatorLibrary();

        } catch (IOException e) {
            // A FileNotFoundException, such as a file removed after the exists() check, is only
            // logged. Any other IOException aborts.
            if (!(e instanceof FileNotFoundException)) {
                throw new CimRuntimeException("Error trying to parse " + pValidatorXmlFile.getAbsolutePath(), e);
            } else {
                SessionContext.getLogger().logInfo("validators.xml file not found at " + pValidatorXmlFile.getAbsolutePath() + " . No module validators to load. Continuing.", this);
            }

        } catch (IllegalArgumentException e) {
            throw new CimRuntimeException(e);
        }
    }

    /**
     * retrieves the validator based on the pValidatorId and, when its bean is first
     * loaded, sets the property values on it through the value replacer.
     *
     * @param pValidatorId the id of the validator in validators.xml
     * @param pValueReplacer the dynamic string replacer
     * @param pParentValidatorStore the parent store
     * @return the loaded validator with any replacements made
     */
    public Validator getValidator(String pValidatorId, IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {
        return getValidator(false, pValidatorId, pValueReplacer, pParentValidatorStore);
    }
    
    /**
     * retrieves a copy of the validator based on the pValidatorId with a freshly
     * instantiated bean and sets the property values on it through the value replacer.
     *
     * @param pValidatorId the id of the validator in validators.xml
     * @param pValueReplacer the dynamic string replacer
     * @param pParentValidatorStore the parent store
     * @return the loaded validator
     */
    public Validator getAbstractValidator(String pValidatorId, IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {
        return getValidator(true, pValidatorId, pValueReplacer, pParentValidatorStore);
    }
    
    /**
     * looks the validator up in this store, falling back to the parent store.
     *
     * @param pReLoadBean whether to copy the validator and instantiate a new bean
     * @param pValidatorId the id of the validator in validators.xml
     * @param pValueReplacer the dynamic string replacer
     * @param pParentValidatorStore the parent store
     * @return the loaded validator
     */
    private Validator getValidator(boolean pReLoadBean, String pValidatorId, IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {
        ValidatorStore parentValidatorStore = null;
        if (pValidatorId == null || "".equals(pValidatorId)) throw new CimXmlRuntimeException("Null or blank validatorId.  Check cim.xml file.  Each validator should have an id attribute.");
        // Passing this store as its own parent counts as having no parent, which keeps the
        // fallback from recursing into itself.
        if (this != pParentValidatorStore) parentValidatorStore = pParentValidatorStore;
        Validator validator = null;
        
        //there are no Validators for this module
        if (mValidatorLibrary.getValidators() == null) {
            if (parentValidatorStore != null) {
                // The recursive call passes a null parent, so the lookup climbs at most one level.
                // The parent never consults a parent of its own.
                return parentValidatorStore.getValidator(pReLoadBean, pValidatorId, pValueReplacer, null);
            } else {
                throw new CimRuntimeException("No Validators available for this runner. Attempting to retrieve " + pValidatorId);
            }
            
            //check this validator store
        } else {
            
            validator = mValidatorLibrary.getValidators().get(pValidatorId);
            if (validator != null) {
                SessionContext.getLogger().logDebug("retreived validator " + pValidatorId + " from module library", this);
                
                //if we are supposed to reload the bean then work on a copy of the validator
                if(pReLoadBean) validator = validator.copy();
                
                //if we are supposed to reload the bean then when we retrieve it from the module store re-instantiate the bean itself
                if(pReLoadBean || validator.getBean() == null) {
                    loadValidator(validator);//loads the bean and sets it into the validator
                    // Values are applied only right after a bean is instantiated, so
                    // pValueReplacer must be non-null whenever a bean gets loaded.
                    pValueReplacer.setValuesOnBeanFromXmlFile(validator.getBean(), validator.getProperties());
                }
                return validator;
            }

            //no validator, try going up
            if (parentValidatorStore != null) {
                return parentValidatorStore.getValidator(pReLoadBean, pValidatorId, pValueReplacer, null);
            } else {
                throw new CimRuntimeException("Validator not found : " + pValidatorId + ".  Check the validators.xml file.");
            }
        }
    }

    /**
     * will return the value for the property indicated by pPropertyName on the validator identified
     * by pValidatorId.  This makes sure that the parent validator store is checked.
     *
     * @param pValidatorId the id of the validator
     * @param pPropertyName the property name
     * @param pValueReplacer the dynamic string replacer
     * @param pParentValidatorStore the parent store
     * @return the property value, or null if the id or property name is null or blank
     */
    public Object getPropertyValueFromValidator(String pValidatorId, String pPropertyName, IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {
        // Blank ids or property names give null here, whereas getValidator throws for a blank id.
        if (pValidatorId == null || pValidatorId.equals("")) return null;
        if (pPropertyName == null || pPropertyName.equals("")) return null;
        Object valueToReturn = null;
        Validator validator = getValidator(pValidatorId, pValueReplacer, pParentValidatorStore);
        // getValidator has already instantiated the bean if it had none.
        Object bean = validator.getBean();//when the above getValidator is called, this will be set
        try {
            valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
        } catch (PropertyNotFoundException e) {
            throw new CimRuntimeException("Property " + pPropertyName + " not found on task " + pValidatorId + " " + validator.getClassName(), e);
        }
        if(valueToReturn != null) {
            SessionContext.getLogger().logDebug("got value from validator " + pValidatorId + " as " + valueToReturn.toString(), this);
        } else {
            SessionContext.getLogger().logDebug("got value from validator " + pValidatorId + " as null", this);
        }
        return valueToReturn;				
    }
    
    /**
     * instantiates the validator bean and sets it into the validator
     *
     * @param validator the validator
     */
    private void loadValidator(Validator validator) {
        String className = validator.getClassName();
        if (className == null || className.equals("")) {
            throw new CimRuntimeException("Class attribute can not be null for validator " + validator.getId() + ". Check the validators.xml file.");
        }
        ClassLoader classLoader = SessionContext.getCimClassLoader();
        Object validatorBean;
        try {
            // Resolved through SessionContext's CIM class loader. newInstance needs an accessible
            // no-argument constructor.
            Class clazz = classLoader.loadClass(className);
            validatorBean = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            throw new CimRuntimeException("Unable to load class " + className + " for validator id " + validator.getId(), e);
        } catch (InstantiationException e) {
            throw new CimRuntimeException("Unable to load class " + className + " for validator id " + validator.getId(), e);
        } catch (IllegalAccessException e) {
            throw new CimRuntimeException("Unable to load class " + className + " for validator id " + validator.getId(), e);
        }

        // The type is checked only after instantiation. An instance that is not an IValidator is
        // discarded and the call fails.
        if (!(validatorBean instanceof IValidator)) {
            throw new CimRuntimeException("bean " + validator.getClassName() + " must implement IValidator");
        }
        validator.setBean((IValidator)validatorBean);
    }

    /**
     * Replaces the validator table of the library currently held, which may be the one assigned by
     * loadValidators.
     */
    public void setValidators(Hashtable<String, Validator> pValidators) {
        this.mValidatorLibrary.setValidators(pValidators);
    }

    public Hashtable<String, Validator> getValidators() {
        return mValidatorLibrary.getValidators(); 
    }
    
    /**
     * Gets the value of validatorLibrary
     *
     * @return the value of validatorLibrary
     */
    public ValidatorLibrary getValidatorLibrary()  {
        return this.mValidatorLibrary;
    }
}
