package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;

/**
 *
 * This interface defines actions that the user can perform
 * within the context of a Runner. The action may be something
 * like quiting the wizard, redoing a setting or even just stopping
 * what could be considered an inifinate loop. This interface provides
 * the execute() method that causes the action to be executed.
 */
public interface IGlobalAction
{
    /**
     * Interface fields are implicitly public static final. Implementing classes such as RedoAction
     * and SkipAction declare their own CLASS_VERSION, which hides this one rather than overriding
     * it. The value read therefore depends on the static type used to name it.
     */
    public static final String  CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/IGlobalAction.java#2 $$Change: 651448 $";



    /**
     * Perform an action that may not rely on the current position within the wizard.
     */
     public void execute () throws CommandException;

    /**
     * Perform an action based upon the current position within the wizard.
     * This method accepts the current Step object within wizard for which an
     * action should be performed.
     */
    public void execute (Step pStep) throws CommandException;

    /**
     * Perform an action based upon the current position within the wizard.
     * This method accepts the current Task and Property objects within wizard for which an
     * action should be performed.
     */
    public void execute (Task pTask,Property pProperty) throws CommandException;

    /**
     * Returns the text to display for the action.
     */
    public String getDisplayText();


    /**
     * Returns true if this action is considered navigational.
     * Navigational actions are dealt with differently. At the moment,
     * they are not given the current position within the wizard at the
     * time this global action is executed.
     */
    public boolean isNavigation();

}
