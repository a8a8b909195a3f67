package atg.cim.flow;

import atg.cim.SessionContext;
import atg.cim.worker.TaskException;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.io.File;

/**
 * A utility class that provides the top level start up method for CIM.
 * <p>
 * 1) Sets the configuration paths 
 * <br>
 * 2) Initializes the classloader and start Nucleus 
 * <br>
 * 3) Resolves the CIM Flow Component 
 *   <p>
 *   For standard CIM UI, the startupFlow() method will be invoked on the  
 *   CIM Flow component. For headless execution, headlessFlow() will be called 
 *   on the CIM Flow component.
 * <p>
 */
public class CimFlowCreator {
	
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/flow/CimFlowCreator.java#2 $$Change: 651448 $"; 
	
	public CimFlowCreator(){	
	}
	
	/**
	 * Starts up the default CIM flow to perform a typical interactive install session.
	 */
	public void startDefaultCimFlow() {
		
		// Order matters: config paths are registered, then Nucleus is started with the CIM class
		// loader, then the flow component is resolved.
		setConfigPath();

		ClassLoader classLoader = SessionContext.getCimClassLoader();
		
		Nucleus nucleus = SessionContext.startNucleus(classLoader);
		
		// start up the CIM Flow
		CimFlow cimFlow = (CimFlow)nucleus.resolveName("/cim/framework/CimFlow");		
		
		//Start up logic
		cimFlow.startupFlow();
				
		//Shutdown logic
		cimFlow.shutdownFlow();		
	}

	public void startHeadlessCimFlow() throws TaskException, ServiceException {
		
		setConfigPath();
		
		ClassLoader classLoader = SessionContext.getCimClassLoader();
		
		Nucleus nucleus = SessionContext.startNucleus(classLoader);	
		
		CimFlow cimFlow = (CimFlow)nucleus.resolveName("/cim/framework/CimFlow");
		
		try{
			
			// Any failure is logged, shown as a banner on stderr and rethrown as TaskException
			// wrapping the cause.
			cimFlow.headlessFlow();
		
		}catch(Exception e){
			//Log the error, report it and stop execution.
            SessionContext.getLogger().logError(e, this);
            System.err.println();
            System.err.println("**********");
            System.err.println("Error Executing Batch File");
            System.err.println(e);
            System.err.println("**********");
            System.err.println();
            throw new TaskException("Error exececuting batch file", e);
		}finally{
			// Stops the store as QuitAction does, so what the tasks saved is written to its files.
			nucleus.stopService();
		}
	}

	/**
	 * Add config paths to classloader.  Try to add jar first.  If the jar is not
	 * found then default to exploded dir.
	 */
	private void setConfigPath(){
		
		//First add the dbsetup config .jar
		File dbsetupFile = new File(SessionContext.getDBSetupHome() + "config" + "/config.jar");
		
		if(dbsetupFile.exists()){
			SessionContext.addConfigPath(dbsetupFile.getAbsolutePath());
		}else{
			SessionContext.addConfigPath(dbsetupFile.getParentFile().getAbsolutePath());
		}
		
		//Second add the core CIM config .jar
		String configPath = SessionContext.getCimHome() + "config" + "/config.jar"; 
		
		File configFile = new File(configPath);
				
		if(configFile.exists()){
			SessionContext.addConfigPath(configFile.getAbsolutePath());
		}else{
			SessionContext.addConfigPath(configFile.getParentFile().getAbsolutePath());
		}
				
		//Now add the localconfig path
		String localconfigpath = SessionContext.getCimHome() + "localconfig" + "/";
		
		// localconfig is added without checking that it exists.
		SessionContext.addConfigPath(localconfigpath);						
	}
}
