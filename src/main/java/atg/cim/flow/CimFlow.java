/*
 * Nucleus component that drives a CIM session in one of two modes. startupFlow builds a
 * BaseRunner, initializes it and runs it, and turns any exception thrown while running into a
 * logged error and an on-screen message. headlessFlow hands the work to a HeadlessExecutorImpl and
 * lets its TaskException reach the caller.
 */
package atg.cim.flow;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.headless.HeadlessExecutorImpl;
import atg.cim.runner.BaseRunner;
import atg.cim.worker.TaskException;
import atg.nucleus.GenericService;

/**
 * CIM Process Flow
 * <p>
 * This is the default execution flow for Commerce Integration Manager (CIM). 
 * It is resolved as the /cim/framework/CimFlow nucleus component.
 */
public class CimFlow extends GenericService {

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/flow/CimFlow.java#2 $$Change: 651448 $"; 
	
	/**
	 * Run the standard CIM user interface. 
	 */
	public void  startupFlow () {
		BaseRunner baseRunner = new BaseRunner();
		// init is called outside the try block, so an exception during initialization is not
		// caught here and reaches the caller.
		baseRunner.init();
		
		try {
			baseRunner.run();			
			
		} catch (Exception e) {
			
			SessionContext.getLogger().logError("An enhandled exception has occured.", e, this);
			// A blank console line separates the error message from earlier output.
			System.out.println();
			SessionContext.getUIDispatch().displayErrorMessage("An enexpected error has occured. Please view the log. ("+e.getMessage()+")",null);
			
		}
	}	
	
	public void  shutdownFlow () {
		
	}
	
	/**
	 * Run batch tasks.
	 * @throws TaskException
	 */
	public void headlessFlow() throws TaskException {
		
		HeadlessExecutorImpl batchRunner = new HeadlessExecutorImpl();
		
		batchRunner.populateAndExecuteHeadlessTasks();
	}

	/**
	 * Shows the message in the UI, then logs the message and each stack frame as separate lines,
	 * and does the same for the direct cause only, one level deep.
	 */
	private void handleCimRuntimeException(CimRuntimeException e){

		SessionContext.getUIDispatch().displayErrorMessage(e.getMessage(), null);

		logError(" ");
		logError(e.getMessage());

		for (StackTraceElement element : e.getStackTrace()) {
			logError(element.toString());
		}

		Throwable thrown = e.getCause();

		if (thrown != null) {
			logError(" ");
			logError("Caused by: ");
			logError(thrown.getMessage());

			for (StackTraceElement element : thrown.getStackTrace()) {
				logError(element.toString());
			}
		}	
	}	
}
