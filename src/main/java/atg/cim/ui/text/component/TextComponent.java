package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;

/**
 * Console prompt for one property of a task; it registers itself as the input listener so that
 * readInput receives the typed line.
 */
public class TextComponent implements IInputListener {
  
  /** Class version string. **/
  public static String CLASS_VERSION =
  "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/component/TextComponent.java#2 $$Change: 651448 $";

  String mValue;
  String mLabel;
  int mMode;

  CimConsole mConsole;

  String mInputValue = null;
  
  Task mTask;
  
  Property mProperty;


  public TextComponent(CimConsole pConsole, Task pTask, Property pProperty) {
      mConsole = pConsole;
      mTask = pTask;
      mProperty = pProperty;
  }

  public String getLabel() {
    return mLabel;
  }

  public int getMode() {
    return mMode;
  }

  public String getValue() {
    return mValue;
  }

  /**
   * Prompts until the input is not a global action. A non-navigational global action shows the
   * prompt again, and a navigational one returns without changing the value.
   */
  public void renderComponent(GlobalActionManager pGlobalActionManager) {
    boolean retry = true;

    while (retry) {
      // A new waiter is taken and registered on every pass. readInput stores the line in
      // mInputValue, which is read once join returns.
      InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
      inWaiter.addInputListener(this);
      StringBuffer prompt = new StringBuffer();
      mConsole.println(" ");

      prompt.append("   " + getLabel());

      // The current value is shown in double brackets as the default only when it is non-empty.
      if (getValue() != null && !getValue().equals(""))
      prompt.append(" [[").append(getValue()).append("]]");

      prompt.append(" > ");
      String promptStr = TextDisplay.addWordWrap(prompt.toString(), mConsole.getTerminalWidth());
      // Wrapping comes first because the long-line check measures only the last wrapped line.
      promptStr = addNewLineForLongPropt(promptStr, mConsole.getTerminalWidth());
      inWaiter.setPrompt(promptStr);
      inWaiter.start();
      try {
        inWaiter.join();
      } catch (InterruptedException e1) {
        throw new CimRuntimeException("Error reading user input from console", e1);
      }
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);

      if (!pGlobalActionManager.isExecuted()) {
        // user input was not a global action
        retry = false;
      } else if (pGlobalActionManager.isExecuted() && !pGlobalActionManager.isNavigation()) {
        // global action was executed but it was not a navigational action such as quit
        // code will continue upstream to redraw current page with same task
        continue;
      } else if (pGlobalActionManager.isExecuted() && pGlobalActionManager.isNavigation()) {
        // user selected a global action that caused a page redraw or application end
        return;// no need to process input further
      }

      // An empty entry keeps the current value. With a default of "8080", pressing Enter leaves
      // "8080" in place.
      if (mInputValue.equals("")) {
        mInputValue = getValue();
      }
      setValue(mInputValue);
    }
  }

  public void setLabel(String pLabel) {
    mLabel = pLabel;
  }

  public void setMode(int pMode) {
    mMode = pMode;
  }

  public void setValue(String pVal) {
    mValue = pVal;
  }

  public void readInput(String pInput) {
    mInputValue = pInput;
  }

  /**
   * Helper method for printing line to screen
   * @param pString the text to print
   */
  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString, mConsole.getTerminalWidth()));
  }

  /**
   * Moves the " > " marker onto its own line when the last prompt line is long.
   */
  private String addNewLineForLongPropt(String pString, int pLineLength) {
    String[] lines = pString.split("\n");
    String returnVal = pString;
    // The limit is three quarters of the terminal width: 60 characters on an 80-column terminal.
    // The substring cuts exactly the three characters of " > ", so the prompt must end with that
    // marker.
    if (lines[lines.length-1].length() > (pLineLength * 0.75)) {
      returnVal = pString.substring(0, pString.length() - " > ".length()) + "\n" + " > ";
                        
    }
    return returnVal;
  }

}
