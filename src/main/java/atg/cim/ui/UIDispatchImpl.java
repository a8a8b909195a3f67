/*
 * Forwards UI requests to a single IUIDisplay chosen by mode. The display factory must be injected
 * through setDisplayFactory, and init(mode) must be called before any other method, because every
 * other method dereferences uiDisplay, which starts out null. Most methods pass straight through,
 * with displayWelcome mapped to showIntro and displayGoodbye to showExit.
 */
package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

/**
 * Acts as a dispatcher for ui requests to the IUIDisplay object created by
 * the configured DisplayFactory.
 * 
 */
public class UIDispatchImpl extends GenericService implements IUIDispatch {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/UIDispatchImpl.java#2 $$Change: 651448 $";
	/**
	 * Null until init runs, and replaced on each later init call.
	 */
	IUIDisplay uiDisplay = null;
	DisplayFactory mDisplayFactory;

	/**
	 * @see IUIDispatch#init(int)
	 */
	public void init(int mode) {
		// Whatever the factory returns is stored as is; its name lookup can also produce null.
		uiDisplay = mDisplayFactory.createDisplay(mode);
	} // end of init()

	/**
	 * @see IUIDispatch#displayWelcome(IValueReplacer)
	 */
	public void displayWelcome(IValueReplacer pValueReplacer) {
		uiDisplay.showIntro(pValueReplacer);
	}

	public void displayGoodbye(IValueReplacer pValueReplacer) {
		uiDisplay.showExit(pValueReplacer);
	}

	/**
	 * @see IUIDispatch#processStep(atg.cim.model.Step,
	 *      atg.cim.runner.Runner)
	 */
	public boolean processStep(Step step, Runner runner)	
			throws StepException {
		// The display's boolean result is returned to the runner unchanged.
		return uiDisplay.processStep(step, runner);
	}

	/**
	 * @see IUIDispatch#displayMessage(java.lang.String, IValueReplacer)
	 */
	public void displayMessage(String msg, IValueReplacer pValueReplacer) {
		// Null or blank messages are dropped here, so displays never receive them. Error messages
		// get no such filter.
		if (!Util.isNullOrBlank(msg)) {
			uiDisplay.showMessage(msg, pValueReplacer);
		}
	}

	/**
	 * @see IUIDispatch#displayErrorMessage(java.lang.String, IValueReplacer)
	 */
	public void displayErrorMessage(String msg, IValueReplacer pValueReplacer) {
		uiDisplay.showErrorMessage(msg, pValueReplacer);
	}

	/**
	 * @see IUIDispatch#waitOnLongRunningTask(java.lang.String, int)
	 */
	public void waitOnLongRunningTask(String taskName, int totalWork) {
		uiDisplay.waitOnLongRunningTask(taskName, totalWork);
	}

	/**
	 * @see IUIDispatch#incrementTaskProgress(int)
	 */
	public void incrementTaskProgress(int worked) {
		uiDisplay.incrementTaskProgress(worked);
	}

	/**
	 * @see IUIDispatch#completeLongRunningTask()
	 */
	public void completeLongRunningTask() {
		uiDisplay.completeLongRunningTask();
	}

	/**
	 * @see IUIDispatch#getDisplayWidth()
	 */
	public int getDisplayWidth() {
		// The headless display reports a fixed default width here rather than measuring a
		// terminal.
		return uiDisplay.getDisplayWidth();
	}

	public DisplayFactory getDisplayFactory() {
		return mDisplayFactory;
	}

	public void setDisplayFactory(DisplayFactory factory) {
		mDisplayFactory = factory;
	}

	public void println(String pString) {
		uiDisplay.println(pString);
		
	}

	public void print(String pString) {
		uiDisplay.print(pString);		
		
	}

}
