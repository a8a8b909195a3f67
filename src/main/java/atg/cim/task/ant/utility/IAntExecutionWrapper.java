package atg.cim.task.ant.utility;

import org.apache.tools.ant.BuildException;

/**
 * Interface for a class that wraps the execution of Ant by CIM. Provides method
 * specification to execute Ant target.
 * 
 */

public interface IAntExecutionWrapper {

	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ant/utility/IAntExecutionWrapper.java#2 $$Change: 651448 $";

	/**
	 * Execute the target listed in the build.xml file associated with this
	 * wrapper. This is used when a target output properties are not required as
	 * result of the target execution.
	 */
	public void executeAntTarget() throws BuildException;

	/**
	 * Execute the target listed in the build.xml file, and retrieve the value
	 * of the specified property.
	 */
	public String executeAntTargetwithOutput(String prop) throws BuildException;
}
