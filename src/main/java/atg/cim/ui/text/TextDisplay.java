/*
 * Renders the console text interface: the intro and exit banners, step titles, global-action
 * hints, step details, input prompts, navigation choices, messages and a dotted progress bar.
 * processStep drives one step: it runs the PREINPUT validations, prompts for each task property
 * through a text component and re-prompts until executePostInputValidations lets it go on, runs
 * the PRENAVIGATION validations, then stores the chosen navigation option on the step. init must
 * run first, because every output method writes through the console field it sets. Long-running
 * work is shown by calling waitOnLongRunningTask, then incrementTaskProgress any number of times,
 * then completeLongRunningTask, which share the progress fields.
 */
package atg.cim.ui.text;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.StepException;
import atg.cim.ValidatorExecutionException;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.IGlobalAction;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.runner.Runner;
import atg.cim.ui.IUIDisplay;
import atg.cim.ui.text.component.ChoiceComponent;
import atg.cim.ui.text.component.FileComponent;
import atg.cim.ui.text.component.NavComponent;
import atg.cim.ui.text.component.PasswordComponent;
import atg.cim.ui.text.component.TextComponent;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.CaseInsensitiveHashtable;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * Console based display: renders the intro banner, step titles, inputs,
 * navigation choices and progress bars as plain text.
 */
public class TextDisplay
        extends GenericService
        implements IUIDisplay {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/TextDisplay.java#2 $$Change: 651448 $";
    /**
     * Characters at which addWordWrap may break a line; the break comes just after the delimiter.
     * The list is static and is filled only by the constructor, so wrapping uses the same
     * characters in every instance.
     */
    private static List<Character> sLineDelimiters = new ArrayList<Character>();
    private static final String PROGRESS_BAR_START       = "  |";
    private static final String PROGRESS_BAR_END         = "|";
    private static final String PROGRESS_BAR_INCREMENT   = ". ";

    /**
     * Set only by init; the display methods write to this console and take their wrap width from
     * its terminal width.
     */
    CimConsole console;

    public TextDisplay() {
        sLineDelimiters.add(Character.valueOf(' '));
        sLineDelimiters.add(Character.valueOf(';'));
        sLineDelimiters.add(Character.valueOf('/'));
        sLineDelimiters.add(Character.valueOf('\\'));
    }
    
    /**
     * Number of bar increments drawn per unit of work: 1.0 unless the bar had to shrink to fit the
     * display width.
     */
    private double mProgressBarScale = 1.0;
    /**
     * Running total of the work reported through incrementTaskProgress since the last
     * positive-total waitOnLongRunningTask call.
     */
    private int mProgressWorkDone = 0;
    private int mProgressTotalWork = -1;
    /**
     * Number of increments already printed on the progress line, so that each update prints only
     * the new ones.
     */
    private int mCurrentProgressBarSize = 0;

    /**
     * Must be called before any other method here; until then console is null.
     */
    public void init() {
        console = CimConsole.getConsole();
    }

    /**
     * The welcome line comes from the value replacer's message resources when a replacer is given;
     * otherwise a built-in default is used.
     */
    public void showIntro(IValueReplacer pValueReplacer) {
        String welcome1 = "Configuration Manager";

        if (pValueReplacer != null) {
            welcome1 = pValueReplacer.getMsgResource("textui.welcome1");
        }

        for (int i = 0; i < 5; i++) {
            console.println();
        }

        String spaces = getSpaces(5);
        console.println(spaces + "                     +----+ ");
        console.println(spaces + "         _           | () | ");
        console.println(spaces + "  __ _  | |_    __ _ +----+ ");
        console.println(spaces + " / _` | | __|  / _` |       ");
        console.println(spaces + "| (_| | | |_  | (_| |       ");
        console.println(spaces + " \\__,_|  \\__|  \\__, |       ");
        console.println(spaces + "               |___/        ");
        console.println(spaces + welcome1);
        console.println("");
        console.println("");
    }

    /**
     * Each of the three closing lines is indented by four spaces and can be replaced from message
     * resources. They are printed through println, so long lines are word-wrapped to the terminal
     * width.
     */
    public void showExit(IValueReplacer pValueReplacer) {
        String spaces = getSpaces(4);
        String goodbye1 = spaces + "Thank you for using ";
        String goodbye2 = spaces + "ATG Configuration Manager";
        String goodbye3 = spaces + "Copyright (C) 2007-2011 Art Technology Group, Inc. All Rights Reserved";

        if (pValueReplacer != null) {
            goodbye1 = spaces + pValueReplacer.getMsgResource("textui.goodbye1");
            goodbye2 = spaces + pValueReplacer.getMsgResource("textui.goodbye2");
            goodbye3 = spaces + pValueReplacer.getMsgResource("textui.goodbye3");
        }

        for (int i = 0; i < 3; i++) {
            console.println();
        }
        println(goodbye1);
        console.println("");
        println(goodbye2);
        console.println("");
        println(goodbye3);
        console.println("");
        console.println("");
    }

    /**
     * Pads the upper-cased title with dashes out to the terminal width: seven dashes before it and
     * the rest after. For example, an 80-column terminal and the title "setup" give 7 dashes,
     * "SETUP" and 80-7-5 = 68 dashes. A title too long for the width yields a negative suffix
     * length, and then no trailing dashes are added.
     */
    private void showStepTitle(String pTitle,
                               Runner pRunner) {
        String title = pRunner.getValueReplacer().replaceValues(pTitle);
        console.println();
        if (!title.equals("")) {
            String prefix = buildDashesString(7);
            int suffixLength = console.getTerminalWidth() - prefix.length() - title.length();
            String suffix = buildDashesString(suffixLength);
            console.println(prefix + title.toUpperCase() + suffix);
        }
    }

    /**
     * Same layout as showStepTitle, but it uses '=' characters to mark the main menu.
     */
    private void showMainMenuStepTitle(String pTitle,
                                       Runner pRunner) {
        String title = pRunner.getValueReplacer().replaceValues(pTitle);
        console.println();
        if (!title.equals("")) {
            String prefix = buildEqualsString(7);
            int suffixLength = console.getTerminalWidth() - prefix.length() - title.length();
            String suffix = buildEqualsString(suffixLength);
            console.println(prefix + title.toUpperCase() + suffix);
        }
    }

    /**
     * Builds one hint line from the H, M and Q actions in that fixed order, so any missing key is
     * just left out. The table is case-insensitive, so lower-case keys also match. Two blank lines
     * follow to separate the hint from the step body.
     */
    private void showStepGlobalActions(CaseInsensitiveHashtable pActions) {
        StringBuilder line = new StringBuilder();
        line.append("enter ");
        if (pActions.containsKey("H")) {
            IGlobalAction action = (IGlobalAction) pActions.get("H");
            line.append(action.getDisplayText() + ", ");
        }

        if (pActions.containsKey("M")) {
            IGlobalAction action = (IGlobalAction) pActions.get("M");
            line.append(action.getDisplayText() + ", ");
        }

        if (pActions.containsKey("Q")) {
            IGlobalAction action = (IGlobalAction) pActions.get("Q");
            line.append(action.getDisplayText() + " ");
        }

        println(line.toString());

        console.println("");
        console.println("");

    }

    /**
     * Details that are blank after value replacement print nothing, not even the spacing line.
     */
    private void showStepDetail(String pDetail,
                                Runner pRunner) {
        String detail = pRunner.getValueReplacer().replaceValues(pDetail);
        if (!Util.isNullOrBlank(detail)) {
            println(detail);
            console.println("");
        }
    }

    /**
     * Returns true only when the step ran to the end and a navigation option was chosen and stored
     * on the step. Returns false when a PREINPUT or PRENAVIGATION validation stops the step, or
     * when the user runs a navigating global action at any prompt. Validator execution errors
     * become StepException; a missing bean property becomes CimRuntimeException.
     */
    public boolean processStep(Step pStep,
                               Runner pRunner)
            throws StepException {

        // The title and its global-action hint are shown only for a step whose title is not blank.
        if (pStep.getTitle() != null && !Util.isNullOrBlank(pStep.getTitle().getValue())) {
            String title = pStep.getTitle().getValue();
            // the main menu gets its own title style
            if (pStep.getId().equals("DisplayMainMenu")) {
                showMainMenuStepTitle(title, pRunner);
            } else {
                showStepTitle(title, pRunner);
            }

            if (title != null && !"".equals(title)) {
                // show the available global action commands
                showStepGlobalActions(pRunner.getGlobalActionManager().getActions());
            }
        }

        if (pStep.getDetail() != null) {
            showStepDetail(pStep.getDetail().getValue(), pRunner);
        }

        // execute pre input validations;
        boolean continueProcessingStep = false;
        try {
            // Returns false when a validator asks to stop the step; in that case no input is
            // prompted.
            continueProcessingStep = pRunner.getStepExecutor().executeValidations(pStep, "PREINPUT");
        } catch (ValidatorExecutionException ex) {
            throw new StepException("Error Executing Pre Input Validation", pStep.getId(), ex);
        }
        // stop processing the step if the validations asked for it
        if (!continueProcessingStep) {
            return false;
        }

        // handle each task
        for (Task task : pStep.getTasks()) {
            // Copies the configured property values onto the task bean before prompting, so each
            // prompt below shows the bean's current value as its default.
            pRunner.getValueReplacer().setValuesOnBeanFromXmlFile(task.getBean(), task.getProperties());
            // handle each property

            for (Property property : task.getProperties()) {
                Input input = property.getInput();
                if (input != null) {
                    pRunner.getValueReplacer().replaceValues(input.getDisplayLabel());
                    try {
                        // single choice input
                        if (input.getType() == Input.SELECT) {
                            ChoiceComponent choiceComponent = new ChoiceComponent(console, task, property, pRunner.
                                    getValueReplacer());
                            choiceComponent.setLabel(input.getDisplayLabel().getValue());
                            choiceComponent.renderComponent(pRunner.getGlobalActionManager());
                            // exit if there was a user global action.
                            if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().
                                    isNavigation()) {
                                return false;
                            }

                            Object inputValue = pRunner.
                                    getSelectProviderStore().
                                    getPropertyValueFromSelectProvider(input.getSelectProvider(),
                                                                       property.getName(),
                                                                       pRunner.getValueReplacer());
                            DynamicBeans.setPropertyValue(task.getBean(), property.getName(), inputValue);
                        } else {
                            // handle all other inputs
                            TextComponent txtComponent = null;
                            if (input.getType() == Input.PASSWORD) {
                                txtComponent = new PasswordComponent(console, task, property);
                            } else if (input.getType() == Input.PATH) {
                                txtComponent = new FileComponent(console, task, property);
                            } else {
                                txtComponent = new TextComponent(console, task, property);
                            }

                            txtComponent.setLabel(input.getDisplayLabel().getValue());

                            // The bean's current value, after value replacement, becomes the
                            // prompt's default. A null value gives an empty default.
                            String obj = DynamicBeans.getPropertyValueAsString(task.getBean(), property.getName());
                            if (obj != null) {
                                txtComponent.setValue(pRunner.getValueReplacer().replaceValues(obj));
                            } else {
                                txtComponent.setValue("");
                            }

                            boolean continueProcessing = false;
                            // Re-renders the same component until the post-input validations stop
                            // asking for the input to be redone. Each pass gives the user a new
                            // chance and may print validator messages.
                            while (!continueProcessing) {
                                txtComponent.renderComponent(pRunner.getGlobalActionManager());
                                if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().
                                        isNavigation()) {
                                    return false;
                                }
                                continueProcessing = executePostInputValidations(input.getValidators(),
                                        txtComponent.
                                                getValue(), pRunner.getValueReplacer());
                                logDebug("continue processing is " + continueProcessing);
                            }

                            // The accepted text is kept on the Input model and also converted onto
                            // the bean property from its string form.
                            input.
                                    setUserInput(txtComponent.getValue());

                            DynamicBeans.setPropertyValueFromString(task.getBean(), property.getName(),
                                                                    txtComponent.
                                                                    getValue());
                        }
                    } catch (PropertyNotFoundException e) {
                        throw new CimRuntimeException("Property " + property.getName() + " not found on " +
                                                      task.getClassName(),
                                                      e);
                    }
                }
            }
        }

        // execute pre nav commands
        try {
            continueProcessingStep = pRunner.getStepExecutor().executeValidations(pStep, "PRENAVIGATION");
        } catch (ValidatorExecutionException e) {
            throw new StepException("Error Executing Pre Navigation Validation", pStep.getId(), e);
        }

        // stop processing the step if the validations asked for it
        if (!continueProcessingStep) {
            return false;
        }

        // display the nav commands
        NavComponent nav = new NavComponent(console, pStep, pRunner.getValueReplacer());
        nav.renderComponent(pRunner.getGlobalActionManager());

        //exit the step processing if there was a global command
        if (pRunner.getGlobalActionManager().isExecuted() && pRunner.getGlobalActionManager().isNavigation()) {
            return false;
        }

        // The NavComponent's choice index points into the step's navigation options list, so the
        // list order must match the order the options were shown in.
        NavigationOption option = pStep.getNavigationOptions().get(nav.getChoiceIndex());
        pStep.setChosenNavigationOption(option);

        return true;
    }

    /**
     * Returns false as soon as any REDO_INPUT command runs, whether from a pass or a fail outcome.
     * Validators after that point are not run, and commands after it in the same list are skipped.
     * An empty validator list returns true. Command types other than DISPLAY_TEXT and REDO_INPUT
     * are ignored. Each validator must implement ITextInputValidator and report canValidate;
     * otherwise a CimRuntimeException is thrown.
     */
    public boolean executePostInputValidations(List<ValidatorHolder> pValidationHolders,
                                               String pTextToValidate,
                                               IValueReplacer pValueReplacer) {
        boolean continueProcessing = true;
        // for each validator on the step that is a PostInput Validator.
        for (ValidatorHolder validatorHolder : pValidationHolders) {
            Validator cimValidator = validatorHolder.getValidator();
            //execute the actual validator
            pValueReplacer.setValuesOnBeanFromXmlFile(cimValidator.getBean(), cimValidator.getProperties());
            IValidator validator = cimValidator.getBean();
            // Only validators of the worker Validator type receive the value replacer.
            if (validator instanceof atg.cim.worker.Validator) {
                ((atg.cim.worker.Validator) validator).setValueReplacer(pValueReplacer);
            }
            if (validator instanceof ITextInputValidator) {
                ITextInputValidator textInputValidator = (ITextInputValidator) validator;
                textInputValidator.setTextToValidate(pTextToValidate);
            } else {
                throw new CimRuntimeException("Validator " + validatorHolder.getId() + " at " +
                                              cimValidator.getClassName() + " must implement ITextInputValidator.");
            }

            if (validator.canValidate()) {
                try {
                    boolean pass = validator.validate();

                    if (pass) {
                        logDebug(validatorHolder.getId() + " passed POSTINPUT validation");
                        for (Command stepCmd : validatorHolder.getOnPassCommands()) {
                            if (stepCmd.getType().equals("DISPLAY_TEXT")) {
                                showMessage(stepCmd.getValue(), pValueReplacer);
                            } else if (stepCmd.getType().equals("REDO_INPUT")) {
                                continueProcessing = false;
                                break;
                            }
                        }
                        //break out if the input has to be redone
                        if (continueProcessing == false) {
                            return continueProcessing;
                        }
                    } else {
                        // failed
                        logDebug(validatorHolder.getId() + " failed POSTINPUT validation");
                        for (Command stepCmd : validatorHolder.getOnFailCommands()) {
                            if (stepCmd.getType().equals("DISPLAY_TEXT")) {
                                showMessage(stepCmd.getValue(), pValueReplacer);
                            } else if (stepCmd.getType().equals("REDO_INPUT")) {
                                continueProcessing = false;
                                break;
                            }
                        }
                        if (continueProcessing == false) {
                            return continueProcessing;
                        }
                    }

                } catch (ValidatorException e) {
                    throw new CimRuntimeException("Validation error " + validatorHolder.getId(), e);
                }
            } else {
                // this validator can't validate
                throw new CimRuntimeException("Validator " + validatorHolder.getId() + " can not validate. ");
            }
        }

        return continueProcessing;
    }

    /**
     * The "  >> " prefix and value replacement are applied only when a replacer is given. Nothing
     * is printed when the raw message is null or empty, even if replacement would have produced
     * text.
     */
    public void showMessage(String pMessage,
                            IValueReplacer pValueReplacer) {
        StringBuffer displayMsg = new StringBuffer();

        if (pValueReplacer != null) {
            displayMsg.append("  >> ");
        }

        String message = pMessage;

        if (pValueReplacer != null) {
            message = pValueReplacer.replaceValues(pMessage);
        }

        displayMsg.append(message);
        if (pMessage != null && !pMessage.equals("")) {
            console.
                    println(" ");
            println(displayMsg.
                    toString());
        }
    }

    /**
     * The value replacer is not used; the message is printed as given, after the " Error : "
     * prefix.
     */
    public void showErrorMessage(String pMessage,
                                 IValueReplacer pValueReplacer) {
        println(" Error : " + pMessage);
    }

    /**
     * Prints the task message with the log file path and opens the bar. For a positive total it
     * also draws a full-length dotted guide, closes that line, and opens a second bar line that
     * incrementTaskProgress fills in below the guide. A total of zero or less only opens the bar,
     * and the progress fields keep their earlier values.
     */
    public void waitOnLongRunningTask(String pTaskMsg,
                                      int pTotalWork) {
        console.println("");
        println("  " + pTaskMsg +
                ".  View log file at " + SessionContext.getCimHome() +
                "log" + "/cim.log");
        console.print(PROGRESS_BAR_START);
        if (pTotalWork > 0) {
            mCurrentProgressBarSize = 0;
            mProgressBarScale = 1.0;
            mProgressTotalWork = pTotalWork;
            mProgressWorkDone = 0;
            // Each work item takes one increment of two characters. For example, 50 items give 100
            // plus 4 = 104 columns. On an 80-column display that is too wide, so the count becomes
            // floor((80-1-3-1)/2) = 37 increments and the scale becomes 37/50 = 0.74.
            int barLength = (pTotalWork * PROGRESS_BAR_INCREMENT.length())
                    + PROGRESS_BAR_START.length()
                    + PROGRESS_BAR_END.length();
            int barWorkItems = pTotalWork;
            if (barLength > this.getDisplayWidth()) {
                barWorkItems = (int) Math.floor(
                        (double)(this.getDisplayWidth() - 1
                                 - PROGRESS_BAR_START.length()
                                 - PROGRESS_BAR_END.length())
                        / (double)PROGRESS_BAR_INCREMENT.length());
                // The scale converts work units to drawn increments; with the values in the
                // comment above, 0.74.
                mProgressBarScale = (double)barWorkItems / pTotalWork;
            }
            for (int i = 0; i < barWorkItems; i++) {
                console.print(PROGRESS_BAR_INCREMENT);
            }
            console.println(PROGRESS_BAR_END);
            console.print(PROGRESS_BAR_START);
        }
    }

    /**
     * Converts the running work total to increments with the floor of work times scale, and prints
     * only the difference from what is already drawn. With scale 0.74, reporting 3 units gives
     * floor(2.22) = 2 increments. One more unit gives floor(2.96) = 2, which prints nothing; a
     * fifth unit gives floor(3.70) = 3, which prints one.
     */
    public void incrementTaskProgress(int worked) {
        mProgressWorkDone += worked;
        int newProgressBarSize = (int) Math.floor((double)mProgressWorkDone * mProgressBarScale);
        for (int i = 0; i < newProgressBarSize - mCurrentProgressBarSize; i++) {
            console.print(PROGRESS_BAR_INCREMENT);
        }
        // This is the same as setting the current size to newProgressBarSize.
        mCurrentProgressBarSize += newProgressBarSize - mCurrentProgressBarSize;
    }

    /**
     * Only closes the progress line; it does not draw any increments still missing for unfinished
     * work.
     */
    public void completeLongRunningTask() {
        console.println(PROGRESS_BAR_END);
    }

    /**
     * A count of zero or less returns an empty string, which showStepTitle relies on when the
     * title fills the width.
     */
    public static String getSpaces(final int pCount) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append(" ");
        }
        return str.toString();
    }

    protected String buildDashesString(final int pCount) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append("-");
        }
        return str.toString();
    }

    private String buildEqualsString(final int pCount) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < pCount; i++) {
            str.append("=");
        }
        return str.toString();
    }

    /**
     * Return a string that is word-wrapped to the specified length (so line length not exceeded).
     *
     * @param pString a String to be word wrapped
     * @param pLineLength the length of a single line
     * @param pIndent an number, to prefix subsequent lines after the first line with this, for flow formatting
     * @return the string with word-wrap added
     */
    public static String addWordWrap(final String pString,
                                     final int pLineLength,
                                     final int pIndent) {
        // Null or blank input, text that already fits, and mock mode all return the input
        // unchanged.
        if (Util.isNullOrBlank(pString)) {
            return pString;
        }

        if (pString.length() <= pLineLength) {
            return pString;
        }

        if (Constants.MOCK_MODE == SessionContext.getMode()) {
            return pString;
        }

        // Don't wrap exactly on the line length.  If a line is that length and there is a new-line directly after
        // the last character, we don't want to add an extra one.
        final int lineLengthTrim = pLineLength - 2;

        StringBuffer buf = new StringBuffer();

        // Create an array of string lines, split on any newline characters
        // (checking both \n and CIM's Constants.LINE_SEPARATOR)
        String[] lines = pString.split(Constants.LINE_SEPARATOR + "|\n");
        for (int j = 0; j < lines.length; j++) {
            String line = lines[j];

            // For each source line, the inner loop scans backward from index lineLengthTrim for a
            // delimiter and cuts just after it, so a chunk can hold up to lineLengthTrim+1
            // characters. For example, with pLineLength 10 (trim 8), "alpha beta gamma" is cut at
            // the space at index 5, giving "alpha ". The remaining "beta gamma" is cut at its
            // space at index 4, giving "beta ". That leaves "gamma", which fits. The result is
            // "alpha ", "beta " and "gamma" on three lines.
            while (line.length() > lineLengthTrim) {
                //try to wrap at particular ending characters
                for (int i = lineLengthTrim; i >= 0; i--) {

                    if (sLineDelimiters.contains(line.charAt(i))) {
                        buf.append(line.subSequence(0, i + 1));
                        buf.append(Constants.LINE_SEPARATOR);
                        // Continuation lines get pIndent leading spaces, which count toward their
                        // length on the next pass of the loop.
                        line = getSpaces(pIndent) + line.substring(i + 1);
                        break;
                    }

                    // no delimiter found: break the word at the line length
                    if (i == 0) {
                        buf.
                                append(line.
                                        subSequence(0,
                                                    lineLengthTrim));
                        buf.append(Constants.LINE_SEPARATOR);
                        line = line.substring(lineLengthTrim);
                        break;
                    }
                }
            }

            buf.append(line);

            // Don't insert a newline at the end of the string
            if (j != lines.length - 1) {
                buf.
                        append(Constants.LINE_SEPARATOR);
            }
        }
        return buf.toString();
    }

    /**
     * Return a string that is word-wrapped to the specified length (so line length not exceeded).
     *
     * @param pString a String to be word wrapped
     * @param pLineLength the length of a single line
     * @return the string with word-wrap added
     */
    public static String addWordWrap(final String pString,
                                     final int pLineLength) {
        return addWordWrap(pString, pLineLength, 0);
    }

    public int getDisplayWidth() {
        return console.getTerminalWidth();
    }

    /**
     * Every message printed through this helper is wrapped to the current terminal width.
     */
    public void println(final String pString) {
        console.println(addWordWrap(pString, console.getTerminalWidth()));
    }

    /**
     * Same wrapping as println, but without ending the line.
     */
    public void print(final String pString) {
        console.print(addWordWrap(pString, console.getTerminalWidth()));
    }
}
