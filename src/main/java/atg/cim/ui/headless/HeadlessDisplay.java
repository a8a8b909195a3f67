package atg.cim.ui.headless;

import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Step;
import atg.cim.runner.Runner;
import atg.cim.ui.IUIDisplay;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.nucleus.GenericService;

import java.io.File;

/**
 * UI equivalent for headless mode. We don't want this to be a major chunk of
 * code.
 * 
 */
public class HeadlessDisplay extends GenericService implements IUIDisplay {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/headless/HeadlessDisplay.java#2 $$Change: 651448 $";
	/**
	 * Set by init from the shared CimConsole. The output methods below write to System.out
	 * directly, not to this console.
	 */
	CimConsole console;

	GlobalActionManager mGlobalActionManager = new GlobalActionManager();
	
	/**
	 * @see IUIDisplay#init()
	 */
	public void init() {
		console = CimConsole.getConsole();
		
		// listen for console input so global actions can be handled
		final InputWaiter waiter = InputWaiter.getInputWaiter(console);
		
		// The waiter is started only when it is not already running, since Thread.start on a
		// started thread throws IllegalThreadStateException.
		if (!waiter.isAlive()) waiter.start();
		
		// Registers whichever manager is set at this moment. A later setGlobalActionManager does
		// not change the listener already attached.
		waiter.addInputListener(mGlobalActionManager);
	        
	}
	
	/**
	 * @see IUIDisplay#processStep(atg.cim.model.Step,
	 *      atg.cim.runner.Runner)
	 */
	public boolean processStep(Step step, Runner runner) {
		// steps are not displayed in headless mode.
		return true;
	}

	/**
	 * @see IUIDisplay#showErrorMessage(java.lang.String, IValueReplacer)
	 */
	public void showErrorMessage(String msg, IValueReplacer pValueReplacer) {
		// Error text goes to standard output, followed by a pointer to the log file and a blank
		// line.
		System.out.println(pValueReplacer.getMsgResource(
				"headless.error", msg));
		System.out.println(pValueReplacer
				.getMsgResource("headless.checklogfileinstruction"));
		System.out.println();
	}

	/**
	 * @see IUIDisplay#showIntro(IValueReplacer)
	 */
	public void showIntro(IValueReplacer pValueReplacer) {
		System.out.println("");
		System.out
				.println(" --------------------------------------------");
		
		System.out.println(" *");
		System.out.println(" * " + pValueReplacer.getMsgResource("headless.welcome"));
		System.out.println(" *");
		System.out.println("  " + pValueReplacer.getMsgResource("headless.executing",SessionContext.getHeadlessInputFileAbsPath()));
		
		// The log path is joined with no separator between home and "log", so the CIM home must
		// end with one: "/opt/cim/" gives "/opt/cim/log/cim.log".
		System.out.println("  " + pValueReplacer.getMsgResource("headless.viewlog",SessionContext.getCimHome()+"log"+File.separator+"cim.log"));
		
		System.out.println();
	}
	
	public void showExit(IValueReplacer pValueReplacer) {
		System.out.println("");
		System.out.println("");
	}

	
	

	/**
	 * @see IUIDisplay#showMessage(java.lang.String, IValueReplacer)
	 */
	public void showMessage(String msg, IValueReplacer pValueReplacer) {
		//ignore all sub steps for UI purposes. The log would've got the info.
	}

	/**
	 * @see IUIDisplay#completeLongRunningTask()
	 */
	public void completeLongRunningTask() {
	}

	/**
	 * @see IUIDisplay#incrementTaskProgress(int)
	 */
	public void incrementTaskProgress(int worked) {
	}

	/**
	 * @see IUIDisplay#waitOnLongRunningTask(java.lang.String,
	 *      int)
	 */
	public void waitOnLongRunningTask(String taskName, int totalWork) {
	}

	public CimConsole getConsole() {
		return console;
	}

	public void setConsole(CimConsole console) {
		this.console = console;
	}

	/**
	 * @return Returns the globalActionManager.
	 */
	public GlobalActionManager getGlobalActionManager() {
		return mGlobalActionManager;
	}
	/**
	 * @param globalActionManager The globalActionManager to set.
	 */
	public void setGlobalActionManager(GlobalActionManager globalActionManager) {
		mGlobalActionManager = globalActionManager;
	}
	
	/**
	 * @see IUIDisplay#getDisplayWidth()
	 */
	public int getDisplayWidth() {
		// Fixed width, since headless output is not measured against a terminal.
		return Constants.DEFAULT_SCREEN_WIDTH;
	}

	public void println(String pString) {
		System.out.println(pString);
	}

	public void print(String pString) {
		System.out.print(pString);
	}
}
