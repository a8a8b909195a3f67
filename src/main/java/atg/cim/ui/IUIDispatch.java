package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;

/**
 * 
 * The service interface exposed by the UI Dispatcher class which is wired by
 * nucleus. The various ui displays use this to perform stdio operations.
 * 
 */

public interface IUIDispatch {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/IUIDispatch.java#2 $$Change: 651448 $";
	
	
	/**
	 * Must run before every other method. The mode follows DisplayFactory.createDisplay: 1
	 * headless, 2 swing, anything else text.
	 */
	public void init(int mode);
	public void displayWelcome(IValueReplacer pValueReplacer);
	public void displayGoodbye(IValueReplacer pValueReplacer);
	/**
	 * The result comes from the active display; the headless display always returns true.
	 */
	public boolean processStep(Step step, Runner runner) throws StepException;
	public void displayMessage(String msg, IValueReplacer pValueReplacer);
	public void displayErrorMessage(java.lang.String msg, IValueReplacer valueReplacer);
	/**
	 * The headless display ignores this call and the two progress calls after it.
	 */
	public void waitOnLongRunningTask(String msg, int totalWork);
	public void incrementTaskProgress(int worked);
	public void completeLongRunningTask();
	public int getDisplayWidth();
	
	//These will behave differently depending on the impl.
	public void println(String pString);
	
	public void print(String pString);
	
}
