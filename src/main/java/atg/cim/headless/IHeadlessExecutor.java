package atg.cim.headless;

import atg.cim.worker.TaskException;

/**
 * Interface class for HeadlessExecutor
 *
 */
public interface IHeadlessExecutor {

    /**
     * Reads the headless input file and runs its tasks in file order. A read failure or a task
     * that cannot execute raises TaskException.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/headless/IHeadlessExecutor.java#2 $$Change: 651448 $";

    /**
     * Execute tasks from the headless input file.
     */
    public void populateAndExecuteHeadlessTasks() throws TaskException;

}
