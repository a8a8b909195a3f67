package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.JLineInputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;

/**
 * File Component for the TextUI.
 */
public class FileComponent extends TextComponent {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/component/FileComponent.java#2 $$Change: 651448 $";

  /**
   * Constructor
   * 
   * @param pConsole
   *          - the console.
   * @param pTask
   *          - the task for this component.
   * @param pProperty
   *          - the property which holds the Input for this component.
   */
  public FileComponent(CimConsole pConsole, Task pTask, Property pProperty) {
    super(pConsole, pTask, pProperty);
  }

  /**
   * Render the component and perform any needed action necessary. This allows
   * the user to enter in a file path.
   */
  @Override
  public void renderComponent(GlobalActionManager pGlobalActionManager) {
    boolean retry = true;
    while (retry) {
      // start a thread waiting for the next input (user typing in something.
      InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
      inWaiter.addInputListener(this);

      StringBuffer prompt = new StringBuffer();
      mConsole.println(" ");
      prompt.append("   " + getLabel());

      // Show the default value
      if (getValue() != null && !getValue().equals("")) {
        prompt.append(" [[");
        prompt.append(getValue());
        prompt.append("]]");
      }
      prompt.append(" > ");

      inWaiter.setPrompt(prompt.toString());
      // Tab completion offers file paths.
      inWaiter.setCompleterType(JLineInputWaiter.CompleterType.FILE);
      inWaiter.start();

      // Once it has been started, wait for the thread to
      // finish, then we have our input.
      try {
        inWaiter.join();
      } catch (InterruptedException e1) {
        throw new CimRuntimeException("Error reading user intpu from console.",
            e1);
      }

      // check if this was a command
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);

      // If the input is not a command, the loop ends after this pass. A non-navigation command
      // redraws the prompt. Navigation leaves without changing the value.
      if (!pGlobalActionManager.isExecuted()) {
        // Not a command, no need to ask again
        retry = false;
      } else {
        if (pGlobalActionManager.isExecuted() &&
            !pGlobalActionManager.isNavigation()) {
          continue; // was a pGlobalActionManager, and not navigation? re-print
        }
        if (pGlobalActionManager.isExecuted() &&
            pGlobalActionManager.isNavigation()) {
          break;
        }
      }

      // An empty entry keeps the current value, which is the default shown in [[ ]].
      if (mInputValue.equals("")) {
        mInputValue = getValue();
        break;
      }

      // Backslashes are stored as forward slashes, e.g. C:\a\b becomes C:/a/b.
      setValue(Util.replaceBackSlashesWithForwardSlashes(mInputValue));

      // The path is offered to the global actions again. Navigation leaves at once. Otherwise
      // retry is already false and the loop ends.
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
      if (pGlobalActionManager.isExecuted() &&
          pGlobalActionManager.isNavigation()) {
        break;
      }
    }
  }

  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString,
        mConsole.getTerminalWidth()));
  }

}
