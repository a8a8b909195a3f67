/*
 * Quits the whole wizard. Every execute overload ends in the no-argument execute, which clears the
 * input-wait flag, shows the goodbye text through the runner's value replacer, stops the global
 * Nucleus if it is running, and then exits the JVM with status 0.
 */
package atg.cim.globalaction;

import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.runner.Runner;
import atg.cim.ui.text.InputWaiter;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

/**
 *  WizardAction for quiting out of entire wizard.
 */
public class QuitAction  extends CommandAction
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/QuitAction.java#2 $$Change: 651448 $";
  public QuitAction(Runner theRunner)
  {
    super(new Command("QUIT"),theRunner);
  }


  public void execute()
  {
      InputWaiter.setWaitForInput(false);
      SessionContext.getUIDispatch().displayGoodbye(getRunner().getValueReplacer());
      try {
          // Checked first so stopService runs only on a live Nucleus; a ServiceException is just
          // printed, so the exit below still happens.
          if (Nucleus.getGlobalNucleus().isRunning())
          {
              Nucleus.getGlobalNucleus().stopService();
          }
      } catch (ServiceException e)
      {
          e.printStackTrace();
      }
      System.exit(0);
  }
   public void execute(Step pStep)
    {
      execute();
    }

    public void execute (Task pTask,Property pProperty)
    {
      execute();
    }

    public String getDisplayText () {
      return "[q]uit to exit";
    }

     public boolean isNavigation() {
      return true;
    }

}
