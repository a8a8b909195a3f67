package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.productconfig.productselector.ProductSelectionContext;
import atg.cim.runner.Runner;
import atg.cim.runner.TemplateRunner;

/**
 * This class implements an action that allows the user to terminate
 * all running TemplateRunner instances sucessfully.  This action
 * is useful in cases where the user has enterred the wizard through
 * multiple template definitions and now wishes to back out of those
 * definitions and return to the main menu.
 */
public class MainMenuAction extends CommandAction
{

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/MainMenuAction.java#2 $$Change: 651448 $";

    /**
     * Constructor.
     *
     * @param pRunner
     */
    public MainMenuAction( Runner pRunner )
    {
        // WIZARD_COMPLETE becomes this action's command. getCommand() returns it, and it is what
        // any runner that is not a TemplateRunner receives.
        super( new Command("WIZARD_COMPLETE"), pRunner );
    }


    /**
     * Return to the main menu, completing the current runner and,
     * for template runners, all parent template runners.
     */
    public void execute() throws CommandException
    {
        SessionContext.getLogger().logDebug("Executing MainMenuAction",getRunner());
        // Only send TEMPLATE_COMPLETE if this is a TemplateRunner;
        // otherwise send the wizard complete command.
        if ( ( getRunner() instanceof TemplateRunner ) )
        {
            getRunner().addCommand( new Command( "TEMPLATE_COMPLETE" ) );
            getRunner().getCommandExecutor().executeCommands();
            // Parents are completed only after this runner's own TEMPLATE_COMPLETE has run, so
            // completion moves from the innermost template outward.
            terminateParents( getRunner() );
        }
        else {
            getRunner().addCommand(getCommand());
            getRunner().getCommandExecutor().executeCommands();
       }
       // Runs on both branches, after all commands have executed.
       ProductSelectionContext.setInProductSelection(false);
    }


    public String getDisplayText(){
        return "[m]ain menu";
    }

    /**
     * Navigational, so per IGlobalAction it is not given the current position.
     */
    public boolean isNavigation() {
        return true;
    }

    /**
     * Walks up the parent chain. Each TemplateRunner ancestor gets TEMPLATE_COMPLETE, and the
     * first non-template ancestor gets WIZARD_COMPLETE, which ends the recursion. Every runner
     * passed in must have a parent: a null parent falls to the else branch and fails there.
     */
    private void terminateParents( Runner pRunner )
        throws CommandException
    {
        if ( pRunner.getParentRunner() instanceof TemplateRunner )
        {
            pRunner.getParentRunner().addCommand(  new Command( "TEMPLATE_COMPLETE" ) );
            pRunner.getParentRunner().getCommandExecutor().executeCommands();
            terminateParents( pRunner.getParentRunner() );
        }
        else
        {
            pRunner.getParentRunner().addCommand(getCommand());
            pRunner.getParentRunner().getCommandExecutor().executeCommands();
        }

    }


}
