/*
 * Global action listed as "[R]  Redo" and flagged as navigational. All three execute overloads
 * pass to the no-argument execute, whose body is empty, so running it changes no state held in
 * this class.
 */
package atg.cim.globalaction;

import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;

public class RedoAction implements IGlobalAction
{
   public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/RedoAction.java#2 $$Change: 651448 $";

    private static final String REDO = "R";

    public RedoAction()
    {
    }

    public void execute()
    {
    }

    public void execute(Step pStep)
    {
      this.execute();
    }

    public void execute(Task pTask, Property pProperty)
    {
      this.execute();
    }

    public String getDisplayText()
    {
      return "[R]  Redo";
    }

    public boolean isNavigation() {
        return true;
    }
}
