/*
 * Global action that halts the current task run. Every execute overload calls the no-argument
 * execute, which sets continueExecuting to false on the TaskExecutor supplied through
 * setTaskExecutor.
 */
package atg.cim.globalaction;

import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.task.TaskExecutor;
import atg.nucleus.GenericService;

public class SkipAction extends GenericService
                          implements IGlobalAction
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/SkipAction.java#2 $$Change: 651448 $";
    private static final String SKIP = "S";
    /**
     * Must be set through setTaskExecutor before any execute call; while it is still null, execute
     * throws a NullPointerException.
     */
    TaskExecutor mTaskExecutor;

    /**
     * Create a new SkipAction
     */
    public SkipAction()
    {
    }

    public void execute()
    {
      mTaskExecutor.setContinueExecuting(false);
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
      return "[S]  Skip";
    }

    public boolean isNavigation() {
        return true;
    }


    public TaskExecutor getTaskExecutor() {
      return mTaskExecutor;
    }

    public void setTaskExecutor(TaskExecutor pTaskExecutor) {
      mTaskExecutor = pTaskExecutor;
    }
}
