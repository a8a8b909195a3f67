/*
 * Common base for tasks, providers, select providers and validators: it keeps a value replacer
 * used to resolve message keys and a current message string, and routes logging through the
 * session logger. Each log level has a form taking explicit text and a no-argument form that logs
 * the stored mMessage, so callers set the message first. getMessage here also satisfies ITask and
 * IValidator for subclasses. Message lookup falls back to the raw key when no replacer is set.
 */
package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.logging.CIMFileLogger;

public abstract class Worker {
  public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/Worker.java#2 $$Change: 651448 $";

  private IValueReplacer mValueReplacer;
  /**
   * Shared with subclasses, which write it directly, as AntTask does before throwing when its
   * script is missing.
   */
  protected String       mMessage;
  
    protected CIMFileLogger getLogger() {
        return SessionContext.getLogger( );
    }

    /**
     * @return the mValueReplacer
     */
    public IValueReplacer getValueReplacer() {

        return mValueReplacer;
    }

    /**
     * @param pValueReplacer the mValueReplacer to set
     */
    public void setValueReplacer( IValueReplacer pValueReplacer ) {

        mValueReplacer = pValueReplacer;
    }

    /**
     * @return the mMessage
     */
    public String getMessage() {

        return mMessage;
    }

    /**
     * @param pMsg the mMessage to set
     */
    public void setMessage( String pMsg ) {

        mMessage = pMsg;
    }

    public void logDebug( String pMessage ) {

        getLogger( ).logDebug( pMessage, this );
    }
    
    protected void logDebug() {
    	
    	getLogger( ).logDebug( mMessage, this );
    }

    public void logError( String pMessage) {

        getLogger( ).logError( pMessage, this );
    }
    
    protected void logError() {
    	
    	getLogger( ).logError( mMessage, this );
    }

    public void logInfo( String pMessage ) {

        getLogger( ).logInfo( pMessage, this );
    }
    
    protected void logInfo() {
    	
    	getLogger( ).logInfo( mMessage, this );
    }

    public void logWarning( String pMessage ) {

        getLogger( ).logWarning( pMessage, this );
    }
    
    protected void logWarning() {
    	
    	getLogger( ).logWarning( mMessage, this );
    }

    public String getMsgResource(String pMessageKey, Object... pArgs) {
        // Without a replacer the key itself comes back and the arguments are ignored, so
        // getMsgResource("k", 5) returns "k".
        if ( mValueReplacer == null )
            return pMessageKey;

        return mValueReplacer.getMsgResource(pMessageKey, pArgs);
    }

    public String getMsgResource(String pMessageKey) {
        if (getValueReplacer() != null)
            return getValueReplacer().getMsgResource(pMessageKey);
        return pMessageKey;
    }


}
