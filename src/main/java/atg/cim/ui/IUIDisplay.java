/*
 * The contract each display mode implements: intro and exit banners, step processing, plain and
 * error messages, progress for long-running tasks, the usable width and raw print output.
 * UIDispatchImpl forwards its calls to one instance, and DisplayFactory calls init on that
 * instance before returning it.
 */
package atg.cim.ui;

import atg.cim.StepException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Step;
import atg.cim.runner.Runner;

/**
 * Interface to be implemented for the various UI display modes
 */

public interface IUIDisplay {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/IUIDisplay.java#2 $$Change: 651448 $";
	
	public void init();
	public void showIntro(IValueReplacer pValueReplacer);
	public void showExit(IValueReplacer pValueReplacer);
	public boolean processStep(Step step, Runner runner) throws StepException;
	public void showMessage(String msg, IValueReplacer pValueReplacer);
	public void showErrorMessage(String msg, IValueReplacer valueReplacer);
	public void waitOnLongRunningTask(String msg, int totalWork);
	public void incrementTaskProgress(int worked);
	public void completeLongRunningTask();
	public int getDisplayWidth();
	
	//These will behave differently depending on the impl.
	public void println(String pString);
	
	public void print(String pString);
}
