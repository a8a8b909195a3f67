/*
 * Exposes application server port numbers and a JNDI name prefix to callers. provide fetches the
 * shared AppServerPorts instance and caches it in mPorts. Every port getter reads from that cached
 * object, so provide must run before any of them, otherwise they throw NullPointerException. The
 * JNDI prefix depends only on the app server type currently selected in ProductContext.
 */
package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.AppServerPorts;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * Provides the app server ports
 */
public class AppServerPortsProvider extends Provider {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/common/AppServerPortsProvider.java#2 $$Change: 651448 $";//$NON-NLS-1$

    // access to ports object
    AppServerPorts mPorts = null;

    /** 
     * Returns true always
     * @return true
     */
    public boolean canProvide() {
        return true;
    }

    /* (non-Javadoc)
     * @see atg.cim.worker.IProvider#provide()
     */
    public void provide() throws ProviderException {    
        mPorts = AppServerPorts.getInstance();
    }

    public String getHttpPort() {
        return mPorts.getHttpPort();
    }

    public String getHttpsPort() {
        return mPorts.getHttpsPort();
    }

    public String getRmiPort() {
        return mPorts.getRmiPort();
    }
    
    public String getDrpPort() {
        return mPorts.getDrpPort();
    }

    public String getSiteHttpPort()
    {
        return mPorts.getSiteHttpPort();
    }
    
    /**
     * JBoss yields "java:/", Tomcat yields "java:comp/env/", and any other selection yields "", so
     * names are left unprefixed there. Being static, it works without an instance and without
     * calling provide.
     */
    public static String getJndiAppServerPrefix() {
        
        String prefix = "";
        
        if (AppServer.JBOSS.equals(ProductContext.getAppServerSelection().getType())) 
            prefix ="java:/";
        else if(AppServer.TOMCAT.equals(ProductContext.getAppServerSelection().getType()))
            prefix ="java:comp/env/";
        
        return prefix;
    }
    
    /**
     * Instance accessor that delegates to the static prefix lookup.
     */
    public String getJndiPrefix()
    {
        return getJndiAppServerPrefix();
    }

}
