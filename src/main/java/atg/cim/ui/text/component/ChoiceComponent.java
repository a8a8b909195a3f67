package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choice Component for the TextUI.
 */
public class ChoiceComponent implements IInputListener {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/component/ChoiceComponent.java#2 $$Change: 651448 $";


  /** Hotkey of the Done command. **/
  public static final String DONE_HOTKEY = "D";

  String mLabel;
  CimConsole mConsole;
  List<SelectProviderOption> mChoices;
  String mInputValue = null;
  Task mTask = null;
  Property mProperty;
  IValueReplacer mValueReplacer; 

  InputWaiter mInputWaiter = null;

  /**
   * Constructor
   * 
   * @param pConsole
   *          - the console
   * @param pTask
   *          - the task for this component.
   * @param pProperty
   *          - the property which holds the Input for this component.
   * @param pValueReplacer
   * 			- the valueReplacer used by the UI.
   */
  public ChoiceComponent(CimConsole pConsole, Task pTask, Property pProperty,
      IValueReplacer pValueReplacer) {
    mConsole = pConsole;
    mTask = pTask;
    mProperty = pProperty;
    mChoices = pProperty.getInput().getChoices();
    mValueReplacer = pValueReplacer;
  }

  /**
   * Render the component and perform any needed action necessary.
   */
  public void renderComponent(GlobalActionManager pGlobalActionManager) {
    // Runs once before the loop. Selectable options without a hotkey get a number, and preset
    // hotkeys that clash with a global action, with D, or with each other throw a
    // CimRuntimeException before anything is drawn.
    checkHotKeys(mChoices, pGlobalActionManager);

    boolean validEntry = false;
    while (!validEntry) {

      // start a thread waiting for the next input (user typing in something.
      InputWaiter inWaiter = getInputWaiter();
      // Each pass gets a new copy from getInputWaiter, because every waiter is started and joined
      // only once.
      inWaiter.addInputListener(this);

      // Now build a list of input choices to print to
      // the console
      mConsole.println();
      println("  " + getLabel());
      mConsole.println();
      for (int i = 0; i < mChoices.size(); i++) {
        SelectProviderOption opt = mChoices.get(i);
        String displayStr = null;
        if (Util.isNullOrBlank(opt.getDescription())) {
          displayStr = opt.getLabel();
        } else {
          displayStr = opt.getLabel() + " : " + opt.getDescription();
        }

        if (!opt.isSelectable()) {
          // A non-selectable option loses its hotkey, so it is drawn without brackets.
          opt.setHotkey("");
          println("       " + displayStr);
        } else if (opt.isSelected()) {
          println(" *[" + opt.getHotkey() + "]  " + displayStr);
        } else {
          println("  [" + opt.getHotkey() + "]  " + displayStr);
        }
      }

      /*
       * Now deal with the max and min occurs specified by the source.
       * If there are exactly minOccurs choices, all of them are selected.
       * The Done entry and the input prompt depend on min and max occurs.
       */
      int maxOccurs = mProperty.getInput().getISelectProvider().getMaxOccurs();
      int minOccurs = mProperty.getInput().getISelectProvider().getMinOccurs();
      // When the number of choices equals minOccurs, every option is forced back to selected on
      // each pass. In that case toggling an option off has no lasting effect.
      if (mChoices.size() == minOccurs) {
        for (SelectProviderOption opt : mChoices) {
          opt.setSelected(true);
        }
      }

      // Done is shown in every mode except exactly-one. In exactly-one mode, one hotkey both
      // selects and confirms.
      if ((maxOccurs != 1) || (minOccurs != 1)) {
        println("  [D]  Done");
      }
      mConsole.println();

      // A maxOccurs of -1 means unlimited. Other non-negative bounds give a range, e.g. min 2 and
      // max 3 give "Select 2 to 3 > ".
      if ((minOccurs == 0) && (maxOccurs == 1)) {
        inWaiter.setPrompt("Select zero or one > ");
      } else if ((minOccurs == 1) && (maxOccurs == 1)) {
        inWaiter.setPrompt("Select one > ");
      } else if ((minOccurs == 0) && (maxOccurs == -1)) {
        inWaiter.setPrompt("Select zero or more > ");
      } else if ((minOccurs == 1) && (maxOccurs == -1)) {
        inWaiter.setPrompt("Select one or more > ");
      } else if ((minOccurs >= 0) && (maxOccurs >= 0)) {
        inWaiter.setPrompt("Select " + minOccurs + " to " + maxOccurs + " > ");
      } else {
        inWaiter.setPrompt("Select > ");
      }
      inWaiter.start();

      // Once it has been started, wait for the thread to
      // finish, then we have our input.
      try {
        inWaiter.join();
      } catch (InterruptedException e1) {
        throw new CimRuntimeException("Error reading user input from console.",
            e1);
      }

      // check if this was a command
      pGlobalActionManager.readInput(mInputValue, mTask, mProperty);
      if (pGlobalActionManager.isExecuted()) {
        if (pGlobalActionManager.isNavigation()) {
          break;
        }
        continue;
      }

      if ((mProperty.getInput().getISelectProvider().getMaxOccurs() == 1) &&
          (mProperty.getInput().getISelectProvider().getMinOccurs() == 1)) {

        // An empty entry skips straight to the count check, so Enter accepts the current selection
        // if exactly one option is selected.
        if (!mInputValue.equals("")) {
          // the user selected something, validate it to be sure it
          // actually is a valid option
          List<String> userSel = parseUserInput(mInputValue);
          if (userSel.size() != 1) {
            this.println("Only one input allowed");
            continue;
          }
          String input = userSel.get(0);

          // find out if that selection was valid
          for (SelectProviderOption opt : mChoices) {
            // Every option's flag is overwritten, and the hotkey match ignores case. An unknown
            // hotkey clears all options and is reported just below.
            if (opt.getHotkey().equalsIgnoreCase(input)) {
              opt.setSelected(true);
            } else {
              opt.setSelected(false);
            }
          }

          boolean isAtLeastOne = false;
          for (SelectProviderOption opt : mChoices) {
            if (opt.isSelected()) {
              isAtLeastOne = true;
              break;
            }
          }

          if (!isAtLeastOne) {
            this.println("Make a valid selection");
            continue;
          }
        }
      } else {

        // In multi mode, any entry other than D (either case) toggles the listed hotkeys and
        // redraws. Only D reaches the count check. The match ignores case here. For example,
        // "1 3" toggles options 1 and 3, and "1 1" leaves option 1 unchanged.
        if (!mInputValue.equalsIgnoreCase("D")) {
          // Now flip the selections for input values. The
          // validity of them will be checked below.
          List<String> userSel = parseUserInput(mInputValue);
          for (String input : userSel) {
            for (SelectProviderOption opt : mChoices) {
              if (opt.getHotkey().equalsIgnoreCase(input)) {
                flipSelected(opt);
              }
            }
          }
          continue;
        }

      }
      /*
       * Now check that the number of items selected is between the min and max
       * occurs specified by the item. If it is, then try the selection on the
       * SelectProvider, and if all goes well we're done. Otherwise print a
       * warning and try again.
       */
      int selCount = 0;
      for (SelectProviderOption opt : mChoices) {
        if (opt.isSelected()) {
          selCount++;
        }
      }

      // The count must be at least minOccurs, and at most maxOccurs unless maxOccurs is negative.
      // For example, with min 1 and max 2, three selections print the range message and the list
      // is redrawn.
      if ((mProperty.getInput().getISelectProvider().getMinOccurs() <= selCount)
          &&
          ((selCount <= mProperty.getInput().getISelectProvider().getMaxOccurs()) || (mProperty
              .getInput().getISelectProvider().getMaxOccurs() < 0))) {
        try {
          // The selection is handed to the provider only after the bounds pass. A
          // ProviderException ends rendering with a CimRuntimeException.
          mProperty.getInput().getISelectProvider().setUserSelection(mChoices);
          validEntry = true;
        } catch (ProviderException e) {
          throw new CimRuntimeException(
              "Error setting Selection from SelectProvider", e);
        }
        /*
         * If maxOccurs is < 0, it means unlimited
         */
      } else {
        if (mProperty.getInput().getISelectProvider().getMaxOccurs() < 0) {
          println("Selection must be greater than " +
              mProperty.getInput().getISelectProvider().getMinOccurs() +
              " item(s).");
        } else {
          println("Selection must be between " +
              mProperty.getInput().getISelectProvider().getMinOccurs() +
              " and " +
              mProperty.getInput().getISelectProvider().getMaxOccurs() +
              " item(s).");
        }
        continue;
      }
    }

  }

  /**
   * Return the label of this component.
   * 
   * @return - the label.
   */
  public String getLabel() {
    return mLabel;
  }

  /**
   * Set the label of this component.
   * 
   * @param pLabel
   *          - the label to set.
   */
  public void setLabel(String pLabel) {
    this.mLabel = pLabel;
  }

  /**
   * Callback from the thread waiting for user input.
   */
  public void readInput(String pInput) {
    mInputValue = pInput;
  }

  /**
   * Accessor.
   * 
   * @return - the InputWaiter
   */
  public InputWaiter getInputWaiter() {
    // The template is created lazily from the console unless one was injected through
    // setInputWaiter. Callers always receive a copy of it.
    if (mInputWaiter == null) {
      mInputWaiter = InputWaiter.getInputWaiter(mConsole);
    }
    return mInputWaiter.copyInstance();
  }

  /**
   * Mutator.
   * 
   * @param pInputWaiter
   *          - the InputWaiter to set.
   */
  public void setInputWaiter(InputWaiter pInputWaiter) {
    mInputWaiter = pInputWaiter;
  }


/**
 * seenHotKeys holds uppercased hotkeys of selectable options only. A numbered key is checked only
 * against options before it, so a preset hotkey on a later option that repeats an assigned number
 * throws as a duplicate.
 */
private void checkHotKeys(List<SelectProviderOption> optList,
      GlobalActionManager globMan) {
    List<String> seenHotKeys = new ArrayList<String>(optList.size());
    for (SelectProviderOption opt : optList) {
      if (Util.isNullOrBlank(opt.getHotkey())) {
        // Selectable options without a hotkey get a number as hotkey.

        // Find a hotkey that isn't being used
        int i = 1;
        // The loop also ends when the option is not selectable, so such options keep a blank
        // hotkey. The lowest unused number is taken, e.g. with "1" already seen the next option
        // gets "2".
        while (Util.isNullOrBlank(opt.getHotkey()) && (opt.isSelectable())) {
          String hotKey = Integer.valueOf(i).toString();
          if (!seenHotKeys.contains(hotKey)) {
            opt.setHotkey(hotKey);
            break;
          }
          i++;
        }
      } else {
        // Check to see if there is overlap between the predefined
        // hotkeys used by GlobalActions
        if (globMan.getCommand(opt.getHotkey()) != null) {
          throw new CimRuntimeException("SelectProvider hotkey " +
              opt.getHotkey() + " overlaps with a GlobalAction.");
        }

        // Don't let any hotkeys be D for done
        if (opt.getHotkey().equalsIgnoreCase(DONE_HOTKEY)) {
          throw new CimRuntimeException("SelectProvider hotkey " +
              opt.getHotkey() + " overlaps with a Done command.");
        }

        // Check to see if it has already been used for a
        // SelectProviderOption
        if (seenHotKeys.contains(opt.getHotkey().toUpperCase())) {
          throw new CimRuntimeException("SelectProvider hotkey " +
              opt.getHotkey() + " overlaps with another SelectProviderOption.");
        }
      }

      // Only selectable options reserve their hotkey. Non-selectable ones are never checked for
      // duplicates.
      if (opt.isSelectable()) {
        seenHotKeys.add(opt.getHotkey().toUpperCase());
      }
    }
  }

  /**
   * This method parses the user input for processing. The user input will be
   * separated on a space then a list will be populated with each of the word in
   * the order they were typed in.
   **/
  private List<String> parseUserInput(String pInput) {
    // Splits on single spaces only. The result is a fixed-size list backed by the array.
    String[] strArray = pInput.split(" ");
    return Arrays.asList(strArray);
  }

  /**
   * Flip the state of the pOpt from selected to deselected or vice versa;
   * 
   * @param pOpt
   *          the option to flip.
   */
  private void flipSelected(SelectProviderOption pOpt) {
    if (pOpt.isSelected()) {
      pOpt.setSelected(false);
    } else {
      pOpt.setSelected(true);
    }
  }

  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString,
        mConsole.getTerminalWidth()));
  }

}
