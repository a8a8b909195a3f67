/*
 * Abstract base holding a template's parts: string-keyed tables of providers, select providers,
 * tasks and validators, an ordered step list, and a name-to-value property table. Subclasses must
 * supply generate() and fill the protected collections directly. The table getters hand back the
 * live tables, while getSteps returns a copy. The property table stays null until setProperties or
 * addProperty first creates it, and getProperty answers null for every name until then.
 */
package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class Template
    implements ITemplate {


    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/Template.java#2 $$Change: 651448 $";

    protected Hashtable              <String, atg.cim.model.Provider>       mProviders        = new Hashtable              <String, atg.cim.model.Provider>( );
    protected Hashtable              <String, atg.cim.model.SelectProvider> mSelectProviders  = new Hashtable              <String, atg.cim.model.SelectProvider>( );
    protected List                   <Step>                                 mSteps            = new ArrayList                <Step>( );
    protected Hashtable              <String, atg.cim.model.Task>           mTasks            = new Hashtable              <String, atg.cim.model.Task>( );
    protected Hashtable              <String, atg.cim.model.Validator>      mValidators       = new Hashtable              <String, atg.cim.model.Validator>( );
    protected Hashtable              <String, Object>                       mProperties = null;





    public void addTemplateCompleteStep( String pStepId ) {

        // The step gets empty strings for its two other fields, has its pre-step validator
        // attached, and is then appended after every step added so far.
        Step exitTemplate = ModelFactory.getBasicStep( pStepId, "", "" );
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator( exitTemplate );
        mSteps.add( exitTemplate );
    }

    protected CIMFileLogger getLogger() {

        return SessionContext.getLogger( );
    }

    public Hashtable<String, atg.cim.model.Provider> getProviders() {

        return mProviders;
    }

    public Hashtable<String, atg.cim.model.SelectProvider> getSelectProviders() {

        return mSelectProviders;
    }

    public Step[] getSteps() {

        // Copies into a new array sized to the list, so changes to the returned array leave mSteps
        // unchanged.
        return mSteps.toArray( new Step[ mSteps.size( ) ] );
    }

    public Hashtable<String, atg.cim.model.Task> getTasks() {

        return mTasks;
    }

    public Hashtable<String, atg.cim.model.Validator> getValidators() {

        return mValidators;
    }

    public void setProperties( List<Property> pProperties ) {

       // Replaces the whole table, dropping values from earlier addProperty calls; a repeated name
       // keeps its last value, and a null name or value makes Hashtable throw
       // NullPointerException.
       mProperties = new Hashtable<String, Object>();
       for (Property prop : pProperties) {
           mProperties.put( prop.getName(), prop.getValue() );
       }
    }

    public Object getProperty(String pPropName) {
        if (mProperties != null) {
            return mProperties.get( pPropName );
        }
        return null;
    }

    public void addProperty(Property pProperty) {
        if (mProperties == null)
        	mProperties = new Hashtable<String, Object>();
        mProperties.put( pProperty.getName(), pProperty.getValue() );
        
    }
}
