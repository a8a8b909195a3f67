package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;

/**
 * Password Component for the TextUI.
 */
public class PasswordComponent extends TextComponent {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/component/PasswordComponent.java#2 $$Change: 651448 $";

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
  public PasswordComponent(CimConsole pConsole, Task pTask, Property pProperty) {
    super(pConsole, pTask, pProperty);
  }

  /**
   * Render the component and perform any needed action necessary. This allows
   * the user to enter in a string that is masked with * characters.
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
        // The default is shown as one * per character, so only its length is visible.
        prompt.append(getPasswordAsMask(getValue()));
        prompt.append("]]");
      }
      prompt.append(" > ");

      inWaiter.setPrompt(prompt.toString());
      // Typed characters are echoed as *.
      inWaiter.setMask(Constants.PASSWORD_MASK_CHAR);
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

      if (!pGlobalActionManager.isExecuted()) {
        // Now we need to prompt for the password again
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

      // An empty entry keeps the current password and skips the confirmation prompt.
      if (mInputValue.equals("")) {
        mInputValue = getValue();
        break;
      }

      // Password input, now prompt to be sure its what they intended
      setValue(mInputValue);
      // The confirmation reads through a second waiter. Its callback overwrites mInputValue with
      // the second entry.
      do {
        inWaiter = InputWaiter.getInputWaiter(mConsole);
        inWaiter.addInputListener(this);

        prompt = new StringBuffer();
        mConsole.println(" ");
        prompt.append("   Re-enter Password");
        prompt.append(" > ");

        inWaiter.setPrompt(prompt.toString());
        inWaiter.setMask(Constants.PASSWORD_MASK_CHAR);
        inWaiter.start();

        try {
          inWaiter.join();
        } catch (InterruptedException e1) {
          throw new CimRuntimeException("Error reading user intpu from console.",
              e1);
        }

        // check if this was a command
        pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
        // a command that is not navigation re-prints the confirmation prompt
      } while (pGlobalActionManager.isExecuted() &&
          !pGlobalActionManager.isNavigation());
      // Navigation during confirmation leaves with the first entry already stored as the value.
      if (!pGlobalActionManager.isExecuted()) {
        retry = false;
      } else if (pGlobalActionManager.isExecuted() &&
          pGlobalActionManager.isNavigation()) {
        break;
      }

      // The comparison is exact and case-sensitive.
      if (getValue().equals(mInputValue)) {
        // Matched the password, now leave
        retry = false;
      } else {
        // Did not match, now loop through again.
        retry = true;
        setValue(null);
        this.println("Passwords didn't match. Please try again.");
      }
    }
  }

  /**
   * converts a passwordstring to masked chars.
   * 
   * @return - one * per character of the password.
   */
  private String getPasswordAsMask(String pPassword) {
    // For example, "abc" becomes "***".
    StringBuffer maskBuff = new StringBuffer();
    for (int i = 0; i < pPassword.length(); i++) {
      maskBuff.append(Constants.PASSWORD_MASK_CHAR);
    }
    return maskBuff.toString();
  }

  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString,
        mConsole.getTerminalWidth()));
  }

}
